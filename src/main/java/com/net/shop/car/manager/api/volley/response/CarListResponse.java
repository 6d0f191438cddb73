/*
 * Turns the "carsinfo" array into ViotationInfo entries, one per object, appended to vioList,
 * which callers read through getVioList.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.ViotationInfo;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarListResponse extends Response {
	/**
	 * Never cleared by parseContent, so parsing twice on one instance appends the same cars again;
	 * setVioList swaps in the list that later parses append to.
	 */
	private ArrayList<ViotationInfo> vioList = new ArrayList<ViotationInfo>();

	public CarListResponse() {
		super("imicars");
	}

	@Override
	public String getContentTag() {
		return "carsinfo";
	}

	public ArrayList<ViotationInfo> getVioList() {
		return vioList;
	}

	public void setVioList(ArrayList<ViotationInfo> vioList) {
		this.vioList = vioList;
	}

	@Override
	public void parseContent(String content) {
		try {
			JSONArray jsonArray = new JSONArray(content);
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				// The cast throws ClassCastException, not JSONException, if an element is not an
				// object, so the catch below does not cover it.
				JSONObject jo = (JSONObject) jsonArray.get(i);
				String car_id = jo.getString("ID");
				String car = jo.getString("CAR_NUM");
				String carType = jo.getString("CAR_TYPE");
				String carCjh = jo.getString("CAR_SN");
				String carZsh = jo.getString("CAR_ZSH");
				// The constructor takes the car number before the id, the reverse of the read
				// order above.
				ViotationInfo info = new ViotationInfo( car, car_id, carType, carCjh,carZsh);
				vioList.add(info);
			}
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}

	}

}
