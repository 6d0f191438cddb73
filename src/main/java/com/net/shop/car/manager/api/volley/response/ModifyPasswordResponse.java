/*
 * Password change response with no parsing of its own; it reads the section tagged "imiregister".
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.volley.Response;

public class ModifyPasswordResponse extends Response {

	public ModifyPasswordResponse() {
		super("imiupdatepwd");
	}

	@Override
	public String getContentTag() {
		return "imiregister";
	}


}
