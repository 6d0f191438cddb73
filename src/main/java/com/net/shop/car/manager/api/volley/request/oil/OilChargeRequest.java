/*
 * Uses the same "imivbtocard" tag and keys as JifenToOilCard, but all four values are public
 * strings, so vb goes into the JSON as a string rather than a number.
 */
package com.net.shop.car.manager.api.volley.request.oil;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class OilChargeRequest extends Request {
	public String Id;
	public String number;
	public String name;
	public String vb;

	/**
	 * Id is the member id and is written under "memberid".
	 */
	public OilChargeRequest(String Id, String number, String name, String vb) {
		super("imivbtocard");
		isDes = true;
		this.Id=Id;
		this.number=number;
		this.name=name;
		this.vb = vb;
	}

	@Override
	public void extensionJSON(JSONObject requestJson) {
		try {
			requestJson.put("memberid", Id);
			requestJson.put("card_number", number);
			requestJson.put("holder_name", name);
			requestJson.put("vb", vb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
