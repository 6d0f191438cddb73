/*
 * Stores the whole section content, unparsed, as the member id for the password lookup request;
 * this class does not override the content tag.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.volley.Response;

public class LookForPasswordResponse extends Response {

    public LookForPasswordResponse() {
        super("imiseachpwd");
    }

	private String memberId;



	@Override
	public void parseContent(String content) {
		memberId = content;
	}

	public String getMemberId() {
		return memberId;
	}


}
