/*
 * Builds the add-car request: the constructor fixes the type to Constants.IMIADDNEWCAR and stores
 * six strings, and extensionJSON writes them into the JSON object it is handed.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.Constants;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：添加车辆
 */
public class AddNewCar extends Request {
	private String carZsh;// 证书号
	private String carSn;// 车架号
	private String carNum;// 车牌号
	private String carType;// 车类型
	private String memberid;
	private String engineNo;// 发动机号

	public AddNewCar(String carZsh, String carSn, String carNum,
			String carType, String memberid, String engineNo) {
		super(Constants.IMIADDNEWCAR);
		this.carZsh = carZsh;
		this.carSn = carSn;
		this.carNum = carNum;
		this.carType = carType;
		this.memberid = memberid;
		this.engineNo = engineNo;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		// With org.json, putting a null value removes the key, so a null argument leaves that
		// field out of the request.
		try {
			jsonObject.put("memberid", memberid);
			jsonObject.put("car_num", carNum);
			jsonObject.put("car_type", carType);
			jsonObject.put("car_sn", carSn);
			jsonObject.put("car_zsh", carZsh);
			jsonObject.put("engine_no", engineNo);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
