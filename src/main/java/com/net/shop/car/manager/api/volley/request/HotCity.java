/*
 * Builds the "imicityandhot" request for one page.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class HotCity extends Request {
	/**
	 * page is a String here, so it is put as a JSON string rather than as a number, as GetMessages
	 * does.
	 */
	private String  page;
	
	public HotCity(String  page) {
		super("imicityandhot");
		this.page = page;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
