/*
 * Builds the "iminewversion" request; it has no inputs, and extensionJSON adds the single fixed
 * key "apptype" with the value "android".
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionUpdateInfo extends Request {

	public GetVersionUpdateInfo() {
		super("iminewversion");
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("apptype", "android");
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}


}
