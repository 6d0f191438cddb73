/*
 * Requests "imipayvb" for one member with isDes set.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VbListGuize extends Request {
	private String memberid;
	public VbListGuize(String mvb) {
		super("imipayvb");
		this.isDes = true;
		// The constructor argument is named mvb, but it is stored in memberid and sent under
		// "memberid".
		this.memberid=mvb;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("memberid", memberid);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
