/*
 * Opens a loading dialog through DialogUtil.showLoadingDialog with only the message, then sets the
 * cancelable flag on the returned dialog before handing it back.
 */
package com.net.shop.car.manager.ui.personalcenter.oil;

import android.app.Activity;
import android.app.Dialog;

import com.net.shop.car.manager.util.DialogUtil;

public class ProgressDialogUtil {

	/**
	 * 显示加载对话框(标题不单独显示，只显示内容)
	 */
	public static Dialog showProgressDialog(Activity activity, String title, String msg, boolean cancelable) {
		Dialog dialog = DialogUtil.showLoadingDialog(activity, msg, cancelable);
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
