/*
 * Request that stores a seller id, member id and image URL, and copies each into the given JSON
 * object under a key of the same name.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BreakUrl extends Request {
	private String seller_id;
	private String member_id;
	private String imgurl;
	
	public BreakUrl(String seller_id,String member_id,String imgurl) {
		super("imibreakrual");
		this.seller_id=seller_id;
		this.member_id=member_id;
		this.imgurl=imgurl;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject){
		// A JSONException is only logged, so keys put before the failure stay in the object and
		// the later ones are skipped.
		try {
			jsonObject.put("seller_id", seller_id);
			jsonObject.put("member_id", member_id);
			jsonObject.put("imgurl", imgurl);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
