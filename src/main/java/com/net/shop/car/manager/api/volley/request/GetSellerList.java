/*
 * Builds one page of the "imisellerlist" request for a service type and a location. All four
 * inputs are final and set once, and extensionJSON sends the type as its description string.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.Constants;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：sellerlist和获取全部服务(商品)分开的
 */
public class GetSellerList extends Request {
	private final Constants.ServiceType type;
	private final String lon;
	private final String lat;
	private final int page;

	public GetSellerList(final Constants.ServiceType type,final String lon,final String lat,final int page) {
		super("imisellerlist");
		this.type = type;
		this.lon=lon;
		this.lat=lat;
		this.page=page;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject){
		try {
			// type must be non-null: a null type throws NullPointerException here, which the
			// JSONException catch does not handle, and no key is written.
			jsonObject.put("dic_type", type.description);
			jsonObject.put("lon", lon);
			jsonObject.put("lat", lat);
			// page is put as a JSON number.
			jsonObject.put("page", page);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
