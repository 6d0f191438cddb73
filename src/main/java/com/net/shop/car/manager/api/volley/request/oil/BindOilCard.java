/*
 * Binds a card to a member by sending card number, member id and holder name, with isDes set in
 * the constructor.
 */
package com.net.shop.car.manager.api.volley.request.oil;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindOilCard extends Request {

	private String cardNum;
	private String memberId;
	private String name;

	/**
	 * Card number comes first, then member id, then holder name; swapping the strings still
	 * compiles but sends them under the wrong keys.
	 */
	public BindOilCard(String cardNum, String memberId,String name) {
		super("imicardbind");
		isDes = true;
		this.cardNum = cardNum;
		this.memberId = memberId;
		this.name = name;
	}

	@Override
	public void extensionJSON(JSONObject requestJson) {
		try {
			requestJson.put("card_number", cardNum);
			requestJson.put("member_id", memberId);
			requestJson.put("holder_name", name);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}

	}

}
