/*
 * Keeps the raw text of the "order" section of the sign-up response. setOrderId and parseContent
 * both write the same order field.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.volley.Response;

public class RegistrationResponse extends Response{

	private String order;

	public String getOrder() {
		return order;
	}

	public void setOrderId(String order) {
		this.order = order;
	}

	public RegistrationResponse() {
		super("imisignup");
	}

	@Override
	public void parseContent(String content) {
		order = content;		
	}

	@Override
	public String getContentTag() {
		return "order";
	}

}
