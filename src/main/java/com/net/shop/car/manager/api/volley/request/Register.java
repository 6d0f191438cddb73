/*
 * Carries registration input (mobile, password, rand and referee_tel) to "imiregister" with isDes
 * set; extensionJSON copies the four final fields into the body under the same names.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends Request {

	private final String mobile;
	private final String password;
	private final String rand;
	private final String referee_tel;
	public Register(String mobile, String password, String rand, String referee_tel) {
		super("imiregister");
		this.isDes = true;
		this.mobile = mobile;
		this.password=password;
		this.rand=rand;
		this.referee_tel=referee_tel;
		
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		// The puts run in a fixed order, so if one throws, the keys after it are missing and the
		// error is only logged.
		try {
			jsonObject.put("mobile", mobile);
			jsonObject.put("password", password);
			jsonObject.put("rand", rand);
			jsonObject.put("referee_tel", referee_tel);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}

	}

}
