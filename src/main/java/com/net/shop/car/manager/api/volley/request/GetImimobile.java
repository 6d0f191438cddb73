/*
 * Builds the "imimobile" request from a uuid, coordinates and a province name, all kept as strings
 * and written under keys matching their field names.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetImimobile extends Request {
	private String  uuid;
	private String lat;
	private String lon;//经度
	private String province;
	
	/**
	 * Takes longitude before latitude, the reverse of the order they are written in extensionJSON;
	 * for example, GetImimobile(id, "116.4", "39.9", p) sends lat "39.9" and lon "116.4".
	 */
	public GetImimobile(String uuid, String lon, String lat,String province) {
		super("imimobile");
		this.uuid=uuid;
		this.lon=lon;
		this.lat=lat;
		this.province=province;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("lat", lat);
			jsonObject.put("lon", lon);
			jsonObject.put("uuid", uuid);
			jsonObject.put("province", province);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
