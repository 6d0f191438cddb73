/*
 * Asks for one card's details by its number, sent under card_number; no member id is sent and
 * isDes is not set here.
 */
package com.net.shop.car.manager.api.volley.request.oil;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOilCardTransferInfos extends Request {

	String CardNumber;
	

	public GetOilCardTransferInfos(String CardNumber) {
		super("imicarddetail");
		this.CardNumber=CardNumber;
	}

	@Override
	public void extensionJSON(JSONObject requestJson) {
		try {
			
			requestJson.put("card_number", CardNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
