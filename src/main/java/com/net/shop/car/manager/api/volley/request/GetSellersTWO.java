/*
 * Builds the "imisellertwo" request for one seller and service type. Both are final, and
 * extensionJSON sends the type's description under "dic_type" and the seller id under "sellerid".
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.Constants;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSellersTWO extends Request {

	private final Constants.ServiceType serviceType;
	private final String sellerId;
	
	public GetSellersTWO(final Constants.ServiceType type,final String sellerId) {
		super("imisellertwo");
		this.serviceType = type;
		this.sellerId=sellerId;
	}
	
	@Override
	public void extensionJSON(JSONObject jsonObject){
		try {
			// A null serviceType throws NullPointerException before any put, and this catch does
			// not handle it.
			jsonObject.put("dic_type", serviceType.description);
			jsonObject.put("sellerid", sellerId);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
