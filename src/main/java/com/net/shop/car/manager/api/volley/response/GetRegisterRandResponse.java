/*
 * Checks only that the content under the inherited tag parses as a JSON array, then discards it,
 * so this class stores nothing from it and a parse failure is only logged.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class GetRegisterRandResponse extends Response {

	public GetRegisterRandResponse() {
		super("imiregistermsg");
	}

	@Override
	public String getContentTag() {
		return super.getContentTag();
	}

	@Override
	public void parseContent(String content) {
		try {
			new JSONArray(content);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}

	}
}
