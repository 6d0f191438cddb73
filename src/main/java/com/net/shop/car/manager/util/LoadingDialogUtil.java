/*
 * Keeps a single static loading dialog. show always creates a new dialog and overwrites the
 * reference without dismissing the earlier one. add reuses the current dialog or shows one, and
 * dismiss hides it and clears the reference.
 */
package com.net.shop.car.manager.util;

import android.app.Activity;

public class LoadingDialogUtil {
    private static net.sumile.loadingdialog.LoadingDialog dialog;

    public static void show(Activity activity, String message) {
        // 创建对象时设置activity对象
        dialog = new net.sumile.loadingdialog.LoadingDialog(activity);
        dialog.show();
        dialog.add(message);
    }

    public static void add(Activity activity, String msg) {
        if (dialog == null) {
            // 如果弹窗没有展示，显示对话框并覆盖信息
            show(activity, msg);
        } else {
            // 如果弹窗正在展示，覆盖信息
            dialog.add(msg);
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            // 如果弹窗存在，将其隐藏
            dialog.dismiss();
            dialog = null;
        }
    }
}
