/*
 * Requests "imibackorderdetail" for one order, sending orderID under the plain key "id";
 * GetTuikuanDingdanDetail uses the same endpoint and key.
 */
package com.net.shop.car.manager.api.volley.request.dingdan;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款
 */

public class GetDingdanTuiKuan extends Request {
	
	private String orderID;
	public GetDingdanTuiKuan(String orderID) {
		super("imibackorderdetail");
		this.orderID = orderID;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("id", orderID);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
