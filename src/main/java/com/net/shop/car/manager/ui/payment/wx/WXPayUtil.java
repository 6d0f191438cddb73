/*
 * Starts WeChat Pay through Controler.payWeiXin with the calling activity and the product's order
 * value.
 */
package com.net.shop.car.manager.ui.payment.wx;

import android.app.Activity;

import com.net.shop.car.manager.BASE.Controler;
import com.net.shop.car.manager.utils.payment.Product;

/**
 * 微信支付：用 BASE.Controler 的微信支付代码，订单号作为预支付单号
 */
public class WXPayUtil {

	public static void pay(Activity activity, Product product) {
		Controler.payWeiXin(activity, product.getOrder());
	}
}
