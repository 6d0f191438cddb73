/*
 * Assembles the "imicreateorder" body with isDes set: pay_way and member_id at top level, then an
 * "order" array with one object per ForPayGoods holding its pay money, points, good id and cheap
 * price.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.model.ForPayGoods;
import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDingDan extends Request{
	private List<ForPayGoods> goods;
	private int payway;
	private String memberId;
	public PostDingDan(List<ForPayGoods> goods,int payway,String memberId){
		super("imicreateorder");
		this.isDes = true;
		this.goods = goods;
		this.payway= payway;
		this.memberId = memberId;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			// payway is an int, so it is written as a JSON number.
			jsonObject.put("pay_way", payway);
			jsonObject.put("member_id", memberId);
			JSONArray array = new JSONArray();
			// An empty goods list yields "order":[]; a null list throws a NullPointerException
			// outside the catch.
			for(ForPayGoods o :goods){
				JSONObject obj = new JSONObject();
				obj.put("pay_money", o.getUseMoney());
				obj.put("use_point", o.getUseVb());
				obj.put("good_id", o.getGoodId());
				obj.put("price", o.getCheapPrice());
				array.put(obj);
			}
			jsonObject.put("order", array);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
