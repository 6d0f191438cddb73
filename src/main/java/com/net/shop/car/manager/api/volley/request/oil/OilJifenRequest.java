/*
 * Asks for a member's vb by sending the id under "memberid", with isDes set; the id is a public
 * field, so it can be changed before the body is built.
 */
package com.net.shop.car.manager.api.volley.request.oil;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class OilJifenRequest extends Request {
	public String ID;

	public OilJifenRequest(String ID) {
		super("imigetvb");
		isDes=true;
		this.ID = ID;
	}

	@Override
	public void extensionJSON(JSONObject requestJson) {
		try {
			requestJson.put("memberid", ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
