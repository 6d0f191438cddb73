/*
 * Builds the "imiupdatepwd" request with the inherited isDes flag set: the constructor fixes the
 * mobile number and both passwords, and extensionJSON copies them into the JSON object it is
 * given.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassword extends Request{

	private final String mobile;
	private final String oldpwd;
	private final String newpwd;
	public ModifyPassword(String mobile,String oldpwd,String newpwd) {
		super("imiupdatepwd");
		this.isDes = true;
		this.mobile = mobile;
		this.oldpwd=oldpwd;
		this.newpwd=newpwd;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		// If a put throws, the remaining keys are skipped and the error is only logged, so the
		// method returns normally with a partial body.
		try {
			jsonObject.put("mobile", mobile);
			jsonObject.put("oldpwd", oldpwd);
			jsonObject.put("newpwd", newpwd);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
