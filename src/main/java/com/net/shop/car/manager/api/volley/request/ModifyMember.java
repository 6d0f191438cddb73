/*
 * Builds the "imiupdatemember" request with isDes set, copying six fields of a Member object into
 * the JSON body.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyMember extends Request {
	private Member member;
	
	public ModifyMember(Member member) {
		super("imiupdatemember");
		isDes=true;
		this.member=member;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject){
		try {
			jsonObject.put("memberid", member.getMemberId());
			jsonObject.put("email", member.getEmail());
			jsonObject.put("qq", member.getQq());
			jsonObject.put("area", member.getArea());
			jsonObject.put("name", member.getName());
			jsonObject.put("birth", member.getBirth());
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
