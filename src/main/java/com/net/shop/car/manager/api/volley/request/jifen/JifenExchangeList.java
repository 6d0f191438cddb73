/*
 * Requests one page of a list filtered by a numeric point type; both ints are written under
 * "pointype" and "page", and unlike the history query no page size is sent.
 */
package com.net.shop.car.manager.api.volley.request.jifen;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JifenExchangeList extends Request {
	private int ponitType;
	private int page;

	public JifenExchangeList(int ponitType,int page) {
		super("imipoint");
		this.ponitType=ponitType;
		this.page=page;
	}
	@Override
	public void extensionJSON(JSONObject requestJson) {
		
		try {
			requestJson.put("pointype", ponitType);
			requestJson.put("page", page);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
		
	}

}
