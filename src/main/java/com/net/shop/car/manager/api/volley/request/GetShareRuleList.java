/*
 * Builds the "imishare" request, which takes no arguments.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONObject;

/**
 * 获取分享规则列表
 */
public class GetShareRuleList extends Request {
	public GetShareRuleList() {
		super("imishare");
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
	}

}
