/*
 * Builds the "imiservice" request for one member. The constructor keeps the member id,
 * extensionJSON copies it into the JSON body as "memberid", and getMemberid exposes the same
 * stored value.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述：车辆的流程
 */
public class CarRound extends Request {
	private String memberid;
	
	public CarRound(String memberid) {
		super("imiservice");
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

	public String getMemberid() {
		return memberid;
	}
}
