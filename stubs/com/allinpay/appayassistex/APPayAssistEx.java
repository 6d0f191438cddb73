package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Stand-in for Allinpay's APPayAssistEx (通联支付), a billing stand-in. There
 * is no Allinpay payment here: startPay records the pay data and answers the
 * calling Activity's onActivityResult (request code {@link #REQUESTCODE}, on
 * the main thread) with the extra "result" = {"allinpay_pay_res":
 * "allinpay_pay_cancel", ...}, i.e. the payment was not made. Test hook:
 * {@link #setNextResult(String)} sets the pay_res of the next answer only
 * (e.g. {@link #RES_SUCCESS}); nothing else reads it.
 */
public class APPayAssistEx {

	public static final int REQUESTCODE = 1356;
	public static final String RES_SUCCESS = "allinpay_pay_success";
	public static final String RES_CANCEL = "allinpay_pay_cancel";

	/** Pay data and mode of the last startPay call (null before). */
	public static volatile String lastPayData;
	public static volatile String lastMode;
	private static String nextResult;

	/** Test hook: the allinpay_pay_res the next startPay answers with (once). */
	public static synchronized void setNextResult(String payRes) {
		nextResult = payRes;
	}

	public static void startPay(final Activity activity, String payData, String mode) {
		lastPayData = payData;
		lastMode = mode;
		final String payRes;
		synchronized (APPayAssistEx.class) {
			payRes = nextResult != null ? nextResult : RES_CANCEL;
			nextResult = null;
		}
		String payAmount = "";
		try {
			payAmount = new JSONObject(payData).optString("orderAmount", "");
		} catch (JSONException e) {
			// pay data not JSON: amount stays empty
		}
		final JSONObject result = new JSONObject();
		try {
			result.put("allinpay_pay_res", payRes);
			result.put("payAmount", RES_SUCCESS.equals(payRes) ? payAmount : "");
			result.put("payTime", RES_SUCCESS.equals(payRes) ? String.valueOf(System.currentTimeMillis()) : "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent();
				data.putExtra("result", result.toString());
				int resultCode = RES_SUCCESS.equals(payRes) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, REQUESTCODE, resultCode, data);
				} catch (Exception e) {
					throw new IllegalStateException("cannot deliver Allinpay result", e);
				}
			}
		});
	}
}
