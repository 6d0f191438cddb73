/*
 * Sends one order's payment request to "imigopayorder" with isDes set. The constructor takes
 * order, good, member and seller ids, and extensionJSON writes them as seller_id, member_id,
 * good_id and order_id.
 */
package com.net.shop.car.manager.api.volley.request.dingdan;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交商品订单到服务器
 *
 */

public class GetDingdanPayOrder extends Request{
	
	private String orderID;
	private String goodId;
	private String memberId;
	private String sellerID;
	/**
	 * All four parameters are Strings, so the compiler cannot catch ids passed in the wrong order;
	 * each one lands under the key of the field it was assigned to.
	 */
	public GetDingdanPayOrder(String orderID,String goodId,String memberId,String sellerID) {
		super("imigopayorder");
		this.isDes = true;
		this.orderID = orderID;
		this.goodId = goodId;
		this.memberId =memberId;
		this.sellerID = sellerID;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("seller_id", sellerID);
			jsonObject.put("member_id", memberId);
			jsonObject.put("good_id", goodId);
			jsonObject.put("order_id", orderID);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
