/*
 * Builds the "imilogin" request with isDes set. The four caller values are final, are written by
 * extensionJSON along with a fixed "apptype" of "android", and are exposed through getters;
 * toString joins all four into one line.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求：loginname、pwd、apptype、android_user_id、android_channel_id
 */
public class Login extends Request{
	private final String loginName;
	private final String pwd;
	private final String androidUserId;
	private final String androidChannelId;
	
	/**
	 * Argument order is login name, password, user id, channel id; swapping the last two would
	 * send each value under the other's key.
	 */
	public Login(String loginName, String pwd, String androidUserId, String androidChannelId) {
		super("imilogin");
		isDes=true;
		this.loginName=loginName;
		this.pwd=pwd;
		this.androidUserId=androidUserId;
		this.androidChannelId=androidChannelId;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject){
		try {
			// Keys are lowercase or snake_case while the fields are camelCase; for example,
			// androidUserId goes out as "android_user_id".
			jsonObject.put("loginname", loginName);
			jsonObject.put("pwd", pwd);
			jsonObject.put("apptype", "android");
			jsonObject.put("android_user_id", androidUserId);
			jsonObject.put("android_channel_id", androidChannelId);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

	public String getLoginName() {
		return loginName;
	}

	public String getPwd() {
		return pwd;
	}

	public String getAndroidUserId() {
		return androidUserId;
	}

	public String getAndroidChannelId() {
		return androidChannelId;
	}

	@Override
	public String toString() {
		return "Login [loginName=" + loginName + ", pwd=" + pwd + ", androidUserId=" + androidUserId
				+ ", androidChannelId=" + androidChannelId + "]";
	}
	
	
}
