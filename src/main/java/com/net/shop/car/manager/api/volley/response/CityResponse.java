/*
 * Parses the "city" array into Area entries built from each object's NAME and ID, kept in arrival
 * order in the list that getProvince returns.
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

public class CityResponse extends Response {
	/**
	 * Starts empty and only grows; a second parse appends to the first.
	 */
	private List<Area> city = new ArrayList<Area>();
	
	public CityResponse() {
		super("imicity");
	}

	public List<Area> getProvince() {
		return city;
	}
	
	@Override
	public String getContentTag() {
		return "city";
	}

	@Override
	public void parseContent(String content) {
		try {
			JSONArray jsonArray=new JSONArray(content);
			int len=jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String name=jsonObject.getString("NAME");
				String id=jsonObject.getString("ID");
				city.add(new Area(name, id));
			}
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
