/*
 * Uses one instance created on the first getInstance call. pay joins key="value" pairs with "&" to
 * form the order string; it takes total_fee as the product's price string without change and puts
 * the notify URL under Constant.getServerRoot(). The order string goes to PayTask on a new thread,
 * and the outcome goes to the listener through runOnUiThread.
 */
package com.net.shop.car.manager.utils.payment;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.net.shop.car.manager.BASE.Constant;
import com.net.shop.car.manager.utils.LogUtils;

/**
 * 支付宝支付（页面上的“支付宝”）：按支付宝 SDK 的用法在子线程调用 PayTask.pay，
 * resultStatus 为 9000 时支付成功，其余为未支付；结果在主线程回调。
 */
public class PaymentUtils {

	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";

	private static PaymentUtils instance;

	private PaymentUtils() {
	}

	public static PaymentUtils getInstance() {
		// No locking is used, so the instance is created by the first caller.
		if (instance == null) {
			instance = new PaymentUtils();
		}
		return instance;
	}

	public interface PayResultListener {
		void onSuccess();

		void onFail();
	}

	public void pay(final Activity activity, final Product product, final PayResultListener listener) {
		LogUtils.i("pay order:" + product.getOrder() + " price:" + product.getPrice());
		// Values are inserted without escaping; a null subject or body becomes the text "null".
		final String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + product.getOrder()
				+ "\"&subject=\"" + product.getSubject() + "\"&body=\"" + product.getBody() + "\"&total_fee=\""
				+ product.getPrice() + "\"&notify_url=\"" + Constant.getServerRoot() + "alipay/notify"
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks until the payment flow returns, which is why this runs on its own thread.
				final String result = new PayTask(activity).pay(orderInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With no listener, the payment still happens and the result is dropped.
						if (listener == null) {
							return;
						}
						// Success is found by searching the result text for "resultStatus={…}"
						// with PayTask.RES_SUCCESS inside the braces; any other status goes to
						// onFail.
						if (result.contains("resultStatus={" + PayTask.RES_SUCCESS + "}")) {
							listener.onSuccess();
						} else {
							listener.onFail();
						}
					}
				});
			}
		}).start();
	}
}
