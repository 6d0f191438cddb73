/*
 * Builds the "imiheadimg" request that ties a member id to a head image value. Both come from the
 * constructor, are sent by extensionJSON under "memberid" and "headimg", and can be read back
 * through getters.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：图像上传
 */
public class HeadImage extends Request     {

	private String memberid;
	/**
	 * Sent as a plain string; nothing here uploads or checks it.
	 */
	private String headimg;//网址

	public HeadImage(String memberid, String headimg) {
		super("imiheadimg");
		this.memberid = memberid;
		this.headimg = headimg;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("memberid",memberid);
			jsonObject.put("headimg",headimg);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

	public String getMemberid() {
		return memberid;
	}

	public String getHeadimg() {
		return headimg;
	}


}
