/*
 * Builds the "imiinsertorder" request with isDes set. It carries the member, seller and goods ids
 * under the snake_case keys "member_id" and "seller_id" and the single key "goodids".
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：下单
 */
public class GetPlaceOrder extends Request {

	private String memberId;
	private String sellerId;
	private String  goodIds;

	/**
	 * goodIds is one string; any list format inside it is up to the caller, and it is sent
	 * unchanged.
	 */
	public GetPlaceOrder(String  memberId,String sellerId, String goodIds) {
		super("imiinsertorder");
		isDes=true;
		this.memberId = memberId;
		this.sellerId=sellerId;
		this.goodIds=goodIds;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("member_id", memberId);
			jsonObject.put("seller_id", sellerId);
			jsonObject.put("goodids", goodIds);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
