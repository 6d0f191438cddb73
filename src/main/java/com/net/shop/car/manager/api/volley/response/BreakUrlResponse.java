/*
 * Registers the "carsinfo" content tag for its response type, but parseContent does nothing, so
 * that content is dropped.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.volley.Response;

public class BreakUrlResponse extends Response {

	public BreakUrlResponse() {
		super("imibreakrual");
	}

	@Override
	public String getContentTag() {
		return "carsinfo";
	}

	@Override
	public void parseContent(String content) {

	}

}
