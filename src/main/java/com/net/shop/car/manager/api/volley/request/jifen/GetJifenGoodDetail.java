/*
 * Adds a member id and good id to a request whose tag is whatever type string the caller passes,
 * so one class serves several request types; a JSONException is logged and stops the remaining key
 * from being added.
 */
package com.net.shop.car.manager.api.volley.request.jifen;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJifenGoodDetail extends Request{

	private String goodId;
	private String memberId;
	
	public GetJifenGoodDetail(String type,String memberId,String goodId) {
		super(type);
		this.goodId = goodId;
		this.memberId = memberId;
	}

	@Override
	public void extensionJSON(JSONObject requestJson) {
		try {
			requestJson.put("memberid", memberId);
			requestJson.put("goodid", goodId);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
