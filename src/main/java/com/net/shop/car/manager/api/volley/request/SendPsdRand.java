/*
 * Sends one mobile number to "imiseachpwdmsg" under the key "mobile". isDes is left unset, unlike
 * ModifyPassword and Register.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPsdRand extends Request {
	private String mobile;

	public SendPsdRand(String mobile) {
		super("imiseachpwdmsg");
		this.mobile = mobile;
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
