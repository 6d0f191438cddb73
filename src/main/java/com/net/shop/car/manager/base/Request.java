/*
 * Holds a GET or POST type, a url and ordered parameters, which toJSON serializes as one JSON
 * object for the content field.
 */
package com.net.shop.car.manager.base;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求：地址 + 参数，参数以 content=json 的形式发送
 */
public class Request {

	public enum Type {
		GET, POST
	}

	private Type type;
	private String url;
	/**
	 * LinkedHashMap keeps insertion order, so JSON keys follow addParameter order; re-adding a key
	 * replaces its value but keeps its first position.
	 */
	private Map<String, Object> params = new LinkedHashMap<String, Object>();

	public Request(Type type, String url) {
		this.type = type;
		this.url = url;
	}

	/**
	 * 添加参数（String、数字、List、Map），同名参数覆盖
	 */
	public void addParameter(String key, Object value) {
		params.put(key, value);
	}

	public Type getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	/**
	 * 所有参数转为一个json
	 */
	public String toJSON() {
		return JSON.toJSONString(params);
	}
}
