/*
 * Asks for a member's card list by sending only member_id; unlike the bind and delete requests, it
 * does not set isDes.
 */
package com.net.shop.car.manager.api.volley.request.oil;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOilCardList extends Request {
	String MemberId;

	public GetOilCardList(String MemberId) {
		super("imicardlist");
		this.MemberId=MemberId;
	}

	@Override
	public void extensionJSON(JSONObject requestJson) {
		try {
			requestJson.put("member_id", MemberId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
