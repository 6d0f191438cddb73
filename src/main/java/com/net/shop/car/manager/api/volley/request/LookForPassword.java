/*
 * Builds the "imiseachpwd" request with isDes set, sending a mobile number, a password and a check
 * code under "mobile", "password" and "rand".
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LookForPassword extends Request {
	private String  mobile;
	private String password;
	private String rand;//验证码
	
	public LookForPassword(String  mobile,String password,String rand) {
		super("imiseachpwd");
		isDes=true;
		this.mobile=mobile;
		this.password=password;
		this.rand=rand;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject){
		try {
			jsonObject.put("mobile", mobile);
			jsonObject.put("password", password);
			jsonObject.put("rand", rand);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
