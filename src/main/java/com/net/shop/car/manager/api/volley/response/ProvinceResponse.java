/*
 * Parses the "province" section, a JSON array, into Area entries of name and id, kept in array
 * order.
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

/**
 * 获取所有省份的相应数据
 */
public class ProvinceResponse extends Response{

	/**
	 * Starts empty and is only ever appended to. If an entry lacks a key, the entries read before
	 * it stay, the rest are dropped, and the error is logged.
	 */
	private List<Area> provinces = new ArrayList<Area>();
	public ProvinceResponse() {
		super("imiprovince");
	}
	
	@Override
    public String getContentTag() {
        return "province";
    }

	public List<Area> getProvince() {
		return provinces;
	}

	@Override
	public void parseContent(String content) {
		try {
			JSONArray jsonArray = new JSONArray(content);
			int len = jsonArray.length();
			JSONObject jsonObject;
			String name, id;
			for(int i = 0; i < len; i++) {
				jsonObject = jsonArray.getJSONObject(i);
				name = jsonObject.getString("NAME");
				id = jsonObject.getString("ID");
				provinces.add(new Area(name, id));
			}
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
