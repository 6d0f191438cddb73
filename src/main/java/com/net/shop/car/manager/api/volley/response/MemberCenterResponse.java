/*
 * Builds a Member from the "memberinfo" section of the member centre response, with the same
 * fields as the login response, read in a slightly different order.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCenterResponse extends Response {

    private Member  member;
    
    public MemberCenterResponse() {
        super("imimembercenter");
    }

    @Override
    public String getContentTag() {
        return "memberinfo";
    }

    @Override
    public void parseContent(String content) {
        JSONObject jsonObject ;
        
        try {
            jsonObject = new JSONObject(content);
            // Created only after the JSON parses, so invalid JSON leaves member as it was, which
            // is null on a fresh response. A missing key later on leaves a partly filled Member.
            // For example, a missing "MOBILE" sets only the name, because mobile is read before ID
            // here.
            member = new Member();
            member.setName(StringUtils.filterNull(jsonObject.getString("NAME")));
            member.setMobile(StringUtils.filterNull(jsonObject.getString("MOBILE")));
            member.setMemberId(StringUtils.filterNull(jsonObject.getString("ID")));
            member.setVb(jsonObject.getInt("VB"));
            member.setPicUrl(StringUtils.filterNull(jsonObject.getString("HEAD_PIC")));
            member.setREFEREE_TEL(StringUtils.filterNull(jsonObject.getString("REFEREE_TEL")));
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }



	public Member getMember() {
		return member;
	}


}
