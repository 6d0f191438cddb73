/*
 * Builds the "imipay" request for one member, sending the id under "memberid"; isDes is left
 * untouched, unlike in GetPlaceOrder.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：获取支付方式
 */
public class GetPayType extends Request {
	private String memberId;

	public GetPayType(String  memberId) {
		super("imipay");
		this.memberId = memberId;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("memberid", memberId);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
	
}
