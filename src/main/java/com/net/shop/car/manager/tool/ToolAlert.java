/*
 * Static helpers for user feedback: a short toast, and a loading dialog shown and dismissed
 * through DialogUtil; the two-argument loading call leaves the dialog cancelable.
 */
package com.net.shop.car.manager.tool;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.net.shop.car.manager.util.DialogUtil;

/**
 * 提示工具：Toast 与加载框
 */
public class ToolAlert {

	public static void toastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void loading(Context context, String msg) {
		loading(context, msg, true);
	}

	/**
	 * The context must be an Activity, because the cast throws ClassCastException for any other
	 * Context.
	 */
	public static void loading(Context context, String msg, boolean cancelable) {
		DialogUtil.showLoadingDialog((Activity) context, msg, cancelable);
	}

	public static void closeLoading() {
		DialogUtil.dismissLoadingDialog();
	}
}
