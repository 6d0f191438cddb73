/*
 * Builds the "imiheadpicture" request from a caller-supplied member value and coordinates, unlike
 * GetActivityInfo, which reads its coordinates from shared preferences under the same request
 * name.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：获取头图广告
 */
public class GetHeadpictures  extends Request {
	private String  memberId;
	private String lat;
	private String lon;
	
	/**
	 * The first argument, named mobile, is stored as memberId and sent under "memberid".
	 */
	public GetHeadpictures(String mobile,String lat,String lon) {
		super("imiheadpicture");
		this.memberId=mobile;
		this.lat=lat;
		this.lon=lon;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			// Coordinates are passed through as strings with no check.
			jsonObject.put("memberid", memberId);
			jsonObject.put("lat", lat);
			jsonObject.put("lon", lon);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
	
}
