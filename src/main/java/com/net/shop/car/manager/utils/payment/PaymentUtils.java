package com.net.shop.car.manager.utils.payment;

import android.app.Activity;

import com.net.shop.car.manager.utils.LogUtils;

/**
 * 支付宝支付（页面上的“支付宝”）。本构建中没有支付宝 SDK，支付不会完成：
 * 在主线程回调 onFail（未支付）。
 */
public class PaymentUtils {

	private static PaymentUtils instance;

	private PaymentUtils() {
	}

	public static PaymentUtils getInstance() {
		if (instance == null) {
			instance = new PaymentUtils();
		}
		return instance;
	}

	public interface PayResultListener {
		void onSuccess();

		void onFail();
	}

	public void pay(Activity activity, final Product product, final PayResultListener listener) {
		LogUtils.i("pay order:" + product.getOrder() + " price:" + product.getPrice());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFail();
				}
			}
		});
	}
}
