/*
 * Builds a paged history query: the constructor stores the member id and page number, and
 * extensionJSON writes them with a fixed page size of 20 and a create_date key that takes no value
 * from the caller; a JSONException stops the later keys.
 */
package com.net.shop.car.manager.api.volley.request.jifen;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJifenDuihuanHistory extends Request {

	private String memberId;
	private int index;
	
	public GetJifenDuihuanHistory(String memberId,int index) {
		super("imimembervblist");
		this.memberId = memberId;
		this.index=index;
	}

	@Override
	public void extensionJSON(JSONObject requestJson) {
		try {
			requestJson.put("member_id", memberId);
			requestJson.put("page",index);
			requestJson.put("pagesize",20);
			requestJson.put("create_date", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
