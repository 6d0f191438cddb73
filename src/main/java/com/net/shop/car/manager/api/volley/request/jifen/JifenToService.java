/*
 * Builds a request that spends vb on a seller's service, sending the member, seller, service id
 * and name, with the amount as a long and isDes set at construction.
 */
package com.net.shop.car.manager.api.volley.request.jifen;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class JifenToService extends Request{
	private String memberId, sellerId,goodId, goodName;
	private long vb;

	/**
	 * The serviceId and serviceName arguments are stored as goodId and goodName and go out under
	 * the "goodid" and "goodname" keys.
	 */
	public JifenToService(String memberId, String sellerId,String serviceId,String serviceName,long vb) {
		super("imivbtoservice");
		isDes = true;
		this.memberId = memberId;
		this.sellerId = sellerId;
		this.goodId = serviceId;
		this.goodName = serviceName;
		this.vb = vb;
	}

	@Override
	public void extensionJSON(JSONObject requestJson) {
		try {
			requestJson.put("memberid", memberId);
			requestJson.put("sellerid", sellerId);
			requestJson.put("goodid", goodId);
			requestJson.put("goodname", goodName);
			requestJson.put("vb", vb);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
