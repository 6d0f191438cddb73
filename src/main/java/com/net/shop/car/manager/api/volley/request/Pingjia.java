/*
 * Posts an order_id and a goodorno value to "imigoodorerr", both copied unchanged into the body;
 * isDes is left unset.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Pingjia extends Request {

	private String order_id;
	private String goodorno;
	public Pingjia(String order_id, String goodorno) {
		super("imigoodorerr");
		this.order_id = order_id;
		this.goodorno= goodorno;

	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("order_id", order_id);
			jsonObject.put("goodorno", goodorno);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
