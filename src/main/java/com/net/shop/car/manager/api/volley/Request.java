/*
 * Abstract base for API requests: holds the interface type and a flag telling the sender whether
 * to encrypt. toJSON builds an object with the "type" key and then lets each subclass add its own
 * keys through extensionJSON.
 */
package com.net.shop.car.manager.api.volley;

import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求基类，子类需要结构封装
 * 
 */
public abstract class Request {
	private String type;
	protected boolean isDes;// 是否加密

	public boolean isDes() {
		return isDes;
	}

	/**
	 * 构造函数
	 * 
	 * @param type
	 *            请求接口类型
	 */
	public Request(String type) {
		this.type = type;
		// Off by default; a subclass turns encryption on by setting the protected isDes field.
		isDes = false;
	}

	public String getType() {
		return this.type;
	}

	/**
	 * 转换请求对象为json
	 * 
	 * @return
	 */
	public JSONObject toJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put("type", type);
			// A JSONException thrown here is only logged, and the partly filled object is still
			// returned and sent.
			extensionJSON(object);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
		return object;
	}

	/**
	 * 扩展字段添加
	 * 
	 * @param json
	 */
	public abstract void extensionJSON(JSONObject json);
}
