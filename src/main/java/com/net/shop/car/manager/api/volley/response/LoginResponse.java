/*
 * Builds a Member from the "memberinfo" section of a login response, reading the name, VB count,
 * mobile, id, head picture and referee phone.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends Response {

    private Member user;

    public LoginResponse() {
        super("imilogin");
    }

    @Override
    public String getContentTag() {
        return "memberinfo";
    }

    @Override
    public void parseContent(String content) {
        try {
            // The Member is created before the JSON is parsed, so after a JSONException getUser
            // still returns a Member, filled only up to the failing key. If the content is not
            // JSON at all, every field is left unset. getInt throws if "VB" cannot be read as an
            // integer, which leaves only the name set.
            user = new Member();
            JSONObject jsonObject = new JSONObject(content);
            user.setName(StringUtils.filterNull(jsonObject.getString("NAME")));
            user.setVb(jsonObject.getInt("VB"));
            user.setMobile(StringUtils.filterNull(jsonObject.getString("MOBILE")));
            user.setMemberId(StringUtils.filterNull(jsonObject.getString("ID")));
            user.setPicUrl(StringUtils.filterNull(jsonObject.getString("HEAD_PIC")));
            user.setREFEREE_TEL(StringUtils.filterNull(jsonObject.getString("REFEREE_TEL")));
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }



    public Member getUser() {
        return user;
    }


}
