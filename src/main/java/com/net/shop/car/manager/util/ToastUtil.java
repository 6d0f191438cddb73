/*
 * Shows long toasts. showToastWithErrorCode adds the error code to the text and posts the toast to
 * the activity's UI thread. showDebugToast does nothing.
 */
package com.net.shop.car.manager.util;

import android.content.Context;
import android.widget.Toast;

import com.net.shop.car.manager.BASE.BaseActivity;
import com.net.shop.car.manager.BASE.ErrorCode;

/**
 * 获取Toast弹窗的工具类
 */
public class ToastUtil {
	
	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

    public static void showDebugToast(Context context, String text) {
    }

	/**
	 * 显示Toast弹窗
	 */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * context must be a BaseActivity, or the cast throws ClassCastException. runOnUiThread lets
	 * this be called from a worker thread.
	 */
	public static void showToastWithErrorCode(Context context, String text, ErrorCode errorCode){
		((BaseActivity)context).runOnUiThread(showError(context, text,errorCode));
	}
	
	private static Runnable showError(final Context context, final String text, final ErrorCode errorCode){
		return new Runnable() {
			@Override
			public void run() {
				// Example: text "Fail" with an error code value of 3 shows "Fail(错误代码：3)".
				ToastUtil.showToast(context, text + "(错误代码："+errorCode.getValue()+")");
			}
		};
	}
}
