/*
 * Builds an "imiheadpicture" request, the same name GetHeadpictures uses, but takes its
 * coordinates from the app's shared preferences instead of from the caller. The constructor reads
 * the stored "lat" and "lon" once, and extensionJSON then sends them with an empty member id.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.StringAndDateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：发现界面活动等商品(服务)
 */
public class  GetActivityInfo extends Request {

	private String  picId;

	String latitude;
	String longitude;
    public GetActivityInfo(String picId) {
		super("imiheadpicture");
		// Runs before picId is set; it only touches latitude and longitude, so this order has no
		// effect on the result.
		getLocation();
		this.picId=picId;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("memberid","");
			jsonObject.put("lat",latitude);
			jsonObject.put("lon",longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * 获取经度和纬度
	 */
	private void getLocation( ) {
		// Read once at construction, so a location saved later is not seen by this instance;
		// "0.00" is the fallback passed to nullStrToStr.
		String  lat= App.i().getStringFromSharedPreferences("lat");//纬度
		latitude = StringAndDateUtils.nullStrToStr(lat, "0.00");

		String  lon =App.i().getStringFromSharedPreferences("lon");//经度
		longitude = StringAndDateUtils.nullStrToStr(lon, "0.00");
	}
}
