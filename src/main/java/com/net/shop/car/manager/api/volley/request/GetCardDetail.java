/*
 * Builds the "imicarddetail" request for one card number, which extensionJSON sends under the
 * snake_case key "card_number" although the field is named cardNumber.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：优惠券的详情
 */
public class GetCardDetail extends Request {

	private String cardNumber;

	public GetCardDetail(String cardNumber) {
		super("imicarddetail");
		this.cardNumber = cardNumber;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("card_number", cardNumber);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
