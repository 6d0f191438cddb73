/*
 * Sends the "imipayfororder" request for a batch of goods. The constructor stores member, seller,
 * goods and a points count. extensionJSON then writes member_id and seller_id at top level, plus
 * an "order" array with one object per Goods.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayForOrderRequest extends Request{
	
	private List<Goods> goods;
	private String sellerId;
	private String jifenUsed;
	private String  memberId;
	public PayForOrderRequest(List<Goods> goods,String memberId,String sellerId,long jifenUsed){
		super("imipayfororder");
		this.isDes = true;
		this.goods = goods;
		this.sellerId = sellerId;
		// The long is stored as its decimal text, so 150 becomes "150" and is sent as a JSON
		// string rather than a number.
		this.jifenUsed = jifenUsed+"";
		this.memberId = memberId;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("member_id", memberId);
			jsonObject.put("seller_id", sellerId);
			JSONArray array = new JSONArray();
			// goods must not be null, since the loop would throw a NullPointerException that the
			// JSONException catch does not take. An empty list gives "order":[], and every entry
			// carries the same use_point value.
			for(Goods o : goods){
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("order_id", o.getOrderId());
				jsonObject2.put("use_point", jifenUsed);
				jsonObject2.put("good_id", o.getGoodId());
				array.put(jsonObject2);
			}
			jsonObject.put("order", array);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
