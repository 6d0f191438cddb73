/*
 * Builds the "imisave" request for one seller id, sent under "sellerid".
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWaySaveInfo extends Request {
	
	private String sellId;
	
	public GetWaySaveInfo(String sellId) {
		super("imisave");
		this.sellId=sellId;
	}
	
	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("sellerid", sellId);
		} catch (JSONException e) {
		}
	}

}
