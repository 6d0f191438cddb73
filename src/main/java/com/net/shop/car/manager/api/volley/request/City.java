/*
 * Builds the "imicity" request for one province: the id given to the constructor is written under
 * "provinceid" by extensionJSON and can be read back through getProvinceid.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：市级接口无需DES加密
 */
public class City extends Request {
	private String provinceid;

	public String getProvinceid() {
		return provinceid;
	}

	public City(String provinceid) {
		super("imicity");
		this.provinceid=provinceid;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject){
		try {
			jsonObject.put("provinceid",provinceid);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
