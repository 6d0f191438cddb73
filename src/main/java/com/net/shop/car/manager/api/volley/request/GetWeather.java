/*
 * Builds the "imiweather" request for one city name, sent under the camelCase key "cityName",
 * unlike the all-lowercase keys used by most requests here.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：获取天气
 */
public class GetWeather extends Request {
	private String  cityName;
	
	public GetWeather(String  cityName) {
		super("imiweather");
		this.cityName = cityName;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("cityName", cityName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
