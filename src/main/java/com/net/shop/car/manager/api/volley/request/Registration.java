/*
 * Sends sign-up data to "imisignup" with isDes set. The constructor takes ten values and stores
 * them, and extensionJSON writes each one under a key equal to its field name.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends Request {

	private String activeid;//活动id
	private String memberid;
	private String money;
	private String point;
	private String pay_price;
	private String name;
	private String phone;
	private String car_num;
	/**
	 * num is the only non-string field, so it is sent as a JSON number: 2 becomes "num":2. money,
	 * point and pay_price go out as strings.
	 */
	private int num;
	private String remark;
	
	
	
	public Registration(String activeid, String memberid, String money,
			String point, String pay_price, String name, String phone,
			String car_num, int num, String remark) {
		super("imisignup");
		this.isDes = true;
		this.activeid = activeid;
		this.memberid = memberid;
		this.money = money;
		this.point = point;
		this.pay_price = pay_price;
		this.name = name;
		this.phone = phone;
		this.car_num = car_num;
		this.num = num;
		this.remark = remark;
	}



	@Override
	public void extensionJSON(JSONObject jsonObject) {
		// Keys are put in declaration order, so a failing put skips every key after it and the
		// method still returns normally.
		try {
			jsonObject.put("activeid", activeid);
			jsonObject.put("memberid", memberid);
			jsonObject.put("money", money);
			jsonObject.put("point", point);
			jsonObject.put("pay_price", pay_price);
			jsonObject.put("name", name);
			jsonObject.put("phone", phone);
			jsonObject.put("car_num", car_num);
			jsonObject.put("num", num);
			jsonObject.put("remark", remark);
			
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
