/*
 * Requests one page of "imineworderlist" for a member and order type. All three values are
 * strings, so page and ordertype go out as JSON strings such as "page":"1"; GetDingdanOrderList
 * sends ints for the same keys.
 */
package com.net.shop.car.manager.api.volley.request.dingdan;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDingdanNewOrder extends Request{
	
	private String memberId;
	private String page;
	private String orderType;
	public GetDingdanNewOrder(String memberId,String page,String orderType) {
		super("imineworderlist");
		this.memberId=memberId;
		this.page=page;
		this.orderType=orderType;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("memberid", memberId);
			jsonObject.put("page", page);
			jsonObject.put("ordertype", orderType);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
