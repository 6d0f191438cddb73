/*
 * Requests "imimyorder" for one member, sending only its id under "memberid"; no paging or type
 * key is added and isDes stays unset.
 */
package com.net.shop.car.manager.api.volley.request.dingdan;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDingdanOrder extends Request{
	private String memberId;
	
	public GetDingdanOrder(String memberId) {
		super("imimyorder");
		this.memberId=memberId;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("memberid", memberId);
			
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
