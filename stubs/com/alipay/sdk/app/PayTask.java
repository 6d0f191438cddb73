package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (支付宝), a billing stand-in. There is
 * no Alipay payment here: pay() records the order info and answers as the SDK
 * does when the user leaves the cashier without paying,
 * "resultStatus={6001};memo={操作已经取消。};result={}". Test hook:
 * {@link #setNextResult(String)} sets the resultStatus of the next answer only
 * (e.g. {@link #RES_SUCCESS}); nothing else reads it.
 */
public class PayTask {

	public static final String RES_SUCCESS = "9000";
	public static final String RES_CANCEL = "6001";

	/** Order info of the last pay call (null before). */
	public static volatile String lastOrderInfo;
	private static String nextResult;

	/** Test hook: the resultStatus the next pay call answers with (once). */
	public static synchronized void setNextResult(String resultStatus) {
		nextResult = resultStatus;
	}

	public PayTask(Activity activity) {
	}

	/** Like the SDK, meant to be called off the main thread; returns the result string. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		lastOrderInfo = orderInfo;
		String status;
		synchronized (PayTask.class) {
			status = nextResult != null ? nextResult : RES_CANCEL;
			nextResult = null;
		}
		String memo = RES_SUCCESS.equals(status) ? "" : "操作已经取消。";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
