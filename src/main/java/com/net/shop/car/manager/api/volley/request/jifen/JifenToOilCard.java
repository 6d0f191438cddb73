/*
 * Builds a request that moves an amount of vb to a card, sending the member id, card number,
 * holder name and the amount as a long number.
 */
package com.net.shop.car.manager.api.volley.request.jifen;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class JifenToOilCard extends Request {
	private String memberId,cardNumber,holderName;
	private long vb;
	
	
	public JifenToOilCard(String memberId, String cardNumber, String holderName,long vb) {
		super("imivbtocard");
		// Sets the inherited isDes flag in the constructor, so it is already set before
		// extensionJSON runs; GetOilCardList, for one, leaves it unset.
		isDes = true;
		this.memberId = memberId;
		this.cardNumber = cardNumber;
		this.holderName = holderName;
		this.vb = vb;
	}

	@Override
	public void extensionJSON(JSONObject requestJson) {
		try {
			requestJson.put("memberid", memberId);
			requestJson.put("card_number", cardNumber);
			requestJson.put("holder_name", holderName);
			requestJson.put("vb", vb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
