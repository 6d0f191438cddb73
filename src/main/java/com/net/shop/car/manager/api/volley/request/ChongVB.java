/*
 * Builds the "imipayforvb" request carrying a member id and a top-up amount, and sets the
 * inherited isDes flag in the constructor before any JSON is built.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChongVB extends Request {
	private String member_id;
	private String topup_money;
	
	public ChongVB(String member_id,String topup_money) {
		super("imipayforvb");
		// isDes is set here, whereas CarList and CarRound leave it untouched.
		this.isDes=true;
		this.member_id=member_id;
		this.topup_money=topup_money;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject){
		try {
			jsonObject.put("member_id", member_id);
			// The amount goes out as the caller's string, with no parsing or range check.
			jsonObject.put("topup_money", topup_money);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
