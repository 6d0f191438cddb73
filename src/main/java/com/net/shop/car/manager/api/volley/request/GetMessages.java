/*
 * Builds the "imimsg" request for one page of a member's messages.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMessages extends Request {
	private String  memberId;
	private int page;
	
	public GetMessages(String memberId,int page) {
		super("imimsg");
		this.memberId=memberId;
		this.page=page;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("memberid", memberId);
			// page is an int, so it is put as a JSON number, whereas HotCity sends its page as a
			// string.
			jsonObject.put("page", page);
		} catch (JSONException e) {
			// Errors go to printStackTrace, not LogUtils.
			e.printStackTrace();
		}
	}

}
