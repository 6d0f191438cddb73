/*
 * Wraps the parsed JSON reply and reads typed values by key through fastjson.
 */
package com.net.shop.car.manager.base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络请求结果，接口返回的json对象
 */
public class Response {
	private JSONObject resultMap;

	public Response(JSONObject resultMap) {
		this.resultMap = resultMap;
	}

	public Map<String, Object> getResultMap() {
		// Returns the live JSON object, not a copy, so changes to it show through every getter.
		return resultMap;
	}

	public String getString(String key) {
		return resultMap.getString(key);
	}

	public int getInt(String key) {
		// getIntValue and getLongValue give 0 for a missing key, while getString, getBigDecimal
		// and getMap give null.
		return resultMap.getIntValue(key);
	}

	public long getLong(String key) {
		return resultMap.getLongValue(key);
	}

	public BigDecimal getBigDecimal(String key) {
		return resultMap.getBigDecimal(key);
	}

	public Map<String, Object> getMap(String key) {
		return resultMap.getJSONObject(key);
	}

	/**
	 * Never returns null: a missing array yields an empty list, otherwise each element in order as
	 * a JSONObject map.
	 */
	public List<Map<String, Object>> getList(String key) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray array = resultMap.getJSONArray(key);
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				list.add(array.getJSONObject(i));
			}
		}
		return list;
	}
}
