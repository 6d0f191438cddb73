/*
 * Requests "imiprovince" with no extra fields, because extensionJSON leaves the passed object
 * untouched.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONObject;

public class Province extends Request{

	public Province() {
		super("imiprovince");
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
	}

}
