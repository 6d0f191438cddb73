/*
 * Response bound to the "imiseachpwdmsg" name that adds no fields or parsing overrides.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.volley.Response;

public class SendPsdRandResponse extends Response {

	public SendPsdRandResponse() {
		super("imiseachpwdmsg");
	}
}
