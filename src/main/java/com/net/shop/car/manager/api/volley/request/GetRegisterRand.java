/*
 * Builds the "imiregistermsg" request from a mobile number, which extensionJSON sends under
 * "mobile" without any format check.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：获取注册验证码
 */
public class GetRegisterRand extends Request {

	private String  mobile;

	public GetRegisterRand(String  mobile) {
		super("imiregistermsg");
		this.mobile=mobile;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("mobile", mobile);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
