/*
 * Builds the "imicounty" request for one city id. extensionJSON writes the id together with a
 * fixed "apptype" of "android" and a fixed "token" value, so only the city id varies between
 * instances.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Country extends Request {
	private String cityid;

	public Country(String cityid) {
		super("imicounty");
		this.cityid=cityid;
	}
	
	@Override
	public void extensionJSON(JSONObject jsonObject){
		try {
			jsonObject.put("cityid", cityid);
			jsonObject.put("apptype", "android");
			jsonObject.put("token", "");
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

	public String getCityid() {
		return cityid;
	}
}
