/*
 * Builds the "imimemberinfo" request with isDes set, sending the member id and token from the
 * caller along with a fixed "apptype" of "android".
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：用户信息
 */
public class GetMemberInfo extends Request {
	private String  memberId;
	private String  token;
	
	public GetMemberInfo(String memberId, String token) {
		super("imimemberinfo");
		isDes=true;
		this.memberId=memberId;
		this.token=token;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("memberid", memberId);
			jsonObject.put("apptype", "android");
			jsonObject.put("token", token);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
	
}
