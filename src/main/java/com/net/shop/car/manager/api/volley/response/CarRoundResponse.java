/*
 * Reads the "service_other" array into a list of name and id pairs taken from each object's
 * DIC_NAME and DIC_VALUE, exposed through getService.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.BaiduService;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarRoundResponse extends Response {

	/**
	 * Appended to and never reset, so it keeps earlier entries if parseContent runs again.
	 */
	private ArrayList<BaiduService> service = new ArrayList<BaiduService>();
	
	public CarRoundResponse() {
		super("imiservice");
	}
	
	@Override
	public String getContentTag() {
		return  "service_other";
	}

	public ArrayList<BaiduService> getService() {
		return service;
	}

	@Override
	public void parseContent(String content) {
		
		try {
			JSONArray jsonArray=new JSONArray(content);
			int len=jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String name=jsonObject.getString("DIC_NAME");
				String id=jsonObject.getString("DIC_VALUE");
				service.add(new BaiduService(name, id));
			}
			
			
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
