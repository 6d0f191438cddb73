/*
 * Builds the "imimembercenter" request for one member, with isDes set in the constructor and the
 * id sent under "memberid".
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCenter extends Request {
	private String memberid;
	
	public MemberCenter(String  memberid) {
		super("imimembercenter");
		isDes=true;
		this.memberid=memberid;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject){
		try {
			jsonObject.put("memberid", memberid);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
