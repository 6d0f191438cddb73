/*
 * Refund request with two modes. The seven-argument constructor fills every field and sets isDes.
 * The three-argument constructor passes a different endpoint name and leaves the Alipay and bank
 * fields null. extensionJSON puts all seven fields into the object it is given.
 */
package com.net.shop.car.manager.api.volley.request.dingdan;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款
 */

public class Tuikuan extends Request {

	private String member_id;
	private String order_id;
	private String refund_desc;
	
	private String zfb;//支付宝
	private String bank_open;//开户行
	private String bank_card;//开户行卡号
	private String bank_name;//开户行户主
	
	public Tuikuan(String member_id, String order_id, String refund_desc,
			String zfb, String bank_open, String bank_card, String bank_name) {
		super("imipayrefund");
		this.isDes = true;
		this.member_id = member_id;
		this.order_id = order_id;
		this.refund_desc = refund_desc;
		this.zfb = zfb;
		this.bank_open = bank_open;
		this.bank_card = bank_card;
		this.bank_name = bank_name;
	}

	public Tuikuan(String memberId,String orderId,String refundDes) {
		// Leaves isDes at its inherited value and the four payout fields null.
		super("monpayrefund");
		this.member_id = memberId;
		this.order_id=orderId;
		this.refund_desc = refundDes;
	}
	
	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("member_id", member_id);
			jsonObject.put("order_id", order_id);
			jsonObject.put("refund_desc", refund_desc);
			// In the short form these four values are null, so these puts add no keys and remove
			// any keys already present.
			jsonObject.put("zfb", zfb);
			jsonObject.put("bank_open", bank_open);
			jsonObject.put("bank_card", bank_card);
			jsonObject.put("bank_name", bank_name);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

}
