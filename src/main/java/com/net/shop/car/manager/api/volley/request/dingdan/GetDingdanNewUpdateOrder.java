/*
 * Sends an order id and a new status to "iminewupdateorder" with isDes set.
 */
package com.net.shop.car.manager.api.volley.request.dingdan;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDingdanNewUpdateOrder extends Request{
	private String orderID;
	private String orderStatus;
	
	public GetDingdanNewUpdateOrder(String orderID, String orderStatus) {
		super("iminewupdateorder");
		this.isDes = true;
		this.orderID = orderID;
		this.orderStatus = orderStatus;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			// The keys differ from the field names: orderID goes out as order_id and orderStatus
			// as order_state, and both stay strings.
			jsonObject.put("order_id", orderID);
			jsonObject.put("order_state", orderStatus);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
