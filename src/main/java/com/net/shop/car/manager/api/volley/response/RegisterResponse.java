/*
 * Keeps the raw text of the "mid" section, without parsing it, as the new member id after
 * registration.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.volley.Response;

public class RegisterResponse extends Response {

    public RegisterResponse() {
        super("imiregister");
    }

	private String memberId;
	
	@Override
	public void parseContent(String content) {
		memberId = content;
	}

	@Override
	public String getContentTag() {
		return "mid";
	}

	public String getMemberId() {
		return memberId;
	}





}
