/*
 * Removes a card from a member by sending card_number and member_id, with isDes set; it takes the
 * card number first, as BindOilCard does, and if writing card_number fails, member_id is not
 * added.
 */
package com.net.shop.car.manager.api.volley.request.oil;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteOilCard extends Request {
	
	private String cardNum;
	private String memberId;
	
	public DeleteOilCard(String cardNum,String memberId) {
		super("imicarddelete");
		isDes=true;
		this.cardNum=cardNum;
		this.memberId=memberId;
	}

	@Override
	public void extensionJSON(JSONObject requestJson) {
		try {
			requestJson.put("card_number", cardNum);
			requestJson.put("member_id", memberId);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
