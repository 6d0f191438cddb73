/*
 * Has the same shape as CityResponse but reads the "county" tag: each object's NAME and ID become
 * an Area appended to the list that getProvince returns.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.Area;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryResponse extends Response {
	/**
	 * Never cleared, so reusing the instance for another parse appends duplicates.
	 */
	private List<Area> country = new ArrayList<Area>();

	public CountryResponse() {
		super("imicounty");
	}

	@Override
	public String getContentTag() {
		return "county";
	}

	public List<Area> getProvince() {
		return country;
	}

	@Override
	public void parseContent(String content) {

		try {
			JSONArray jsonArray = new JSONArray(content);
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String name = jsonObject.getString("NAME");
				String id = jsonObject.getString("ID");
				country.add(new Area(name, id));
			}
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
