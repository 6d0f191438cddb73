/*
 * Reads the "memberinfo" object into a Member, copying nine fields through filterNull, and
 * getMember returns the result.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMemberInfoResponse extends Response{

	private Member member;
	
	public GetMemberInfoResponse() {
		super("imimemberinfo");
	}
	@Override
	public String getContentTag() {
		return "memberinfo";
	}

	@Override
	public void parseContent(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Created only after the JSON parses, so invalid content leaves member null; the
			// setters then run in order, so a missing key keeps the fields before it, for example
			// no "QQ" leaves area, name, birth and mobile set and the rest unset.
			member = new Member();
			member.setArea(StringUtils.filterNull(jsonObject.getString("AREA")));
			member.setName(StringUtils.filterNull(jsonObject.getString("NAME")));
			member.setBirth(StringUtils.filterNull(jsonObject.getString("BIRTH")));
			member.setMobile(StringUtils.filterNull(jsonObject.getString("MOBILE")));
			member.setQq(StringUtils.filterNull(jsonObject.getString("QQ")));
			member.setAddress(StringUtils.filterNull(jsonObject.getString("ADDRESS")));
			// The member id comes from the "ID" key and the picture URL from "HEAD_PIC".
			member.setMemberId(StringUtils.filterNull(jsonObject.getString("ID")));
			member.setEmail(StringUtils.filterNull(jsonObject.getString("EMAIL")));
			member.setPicUrl(StringUtils.filterNull(jsonObject.getString("HEAD_PIC")));
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
	public Member getMember() {
		return member;
	}
	
}
