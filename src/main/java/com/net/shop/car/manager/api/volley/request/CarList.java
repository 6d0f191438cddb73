/*
 * Builds the "imicars" request for one member: the constructor stores the member id and
 * extensionJSON writes it into the JSON body under "memberid".
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CarList extends Request {
	private String memberid;
	
	public CarList(String memberid) {
		super("imicars");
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
