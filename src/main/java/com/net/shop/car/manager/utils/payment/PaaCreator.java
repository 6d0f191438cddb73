/*
 * Builds the JSON request for a gateway payment: eleven fields from the product and the constants,
 * plus signMsg, which is the MD5.md5sumString digest of every "key=value&" pair in array order
 * followed by "key=" and the merchant key.
 */
package com.net.shop.car.manager.utils.payment;

import com.net.shop.car.manager.BASE.Constant;
import com.net.shop.car.manager.util.MD5;
import com.net.shop.car.manager.utils.LogUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通联支付的请求数据
 */
public class PaaCreator {

	private static final String MERCHANT_ID = "YOUR_ALLINPAY_MERCHANT_ID";
	private static final String MERCHANT_KEY = "YOUR_ALLINPAY_KEY";

	public static JSONObject createPayDatat(Product product) {
		JSONObject payData = new JSONObject();
		// Local time as 14 digits, down to the second.
		String orderDatetime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		// 金额以分为单位
		String orderAmount = toFen(product.getPrice());
		String receiveUrl = Constant.getServerRoot() + "allinpay/notify";
		// keys and values are matched by index, and the signature string follows this order, so
		// reordering or adding an entry changes signMsg.
		String[] keys = { "inputCharset", "receiveUrl", "version", "signType", "merchantId", "orderNo",
				"orderAmount", "orderCurrency", "orderDatetime", "productName", "payType" };
		String[] values = { "1", receiveUrl, "v1.0", "0", MERCHANT_ID, product.getOrder(), orderAmount, "0",
				orderDatetime, product.getSubject() == null ? "" : product.getSubject(), "27" };
		StringBuilder signSrc = new StringBuilder();
		try {
			for (int i = 0; i < keys.length; i++) {
				payData.put(keys[i], values[i]);
				signSrc.append(keys[i]).append('=').append(values[i]).append('&');
			}
			// Nothing is inserted before "key=", because the loop already left a trailing "&".
			signSrc.append("key=").append(MERCHANT_KEY);
			payData.put("signMsg", MD5.md5sumString(signSrc.toString()));
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
		return payData;
	}

	private static String toFen(String price) {
		try {
			// Yuan to fen with half-up rounding: "12.345" gives 1235. A null or non-numeric price
			// gives "0".
			return new BigDecimal(price).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP)
					.toPlainString();
		} catch (Exception e) {
			return "0";
		}
	}
}
