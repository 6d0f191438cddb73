/*
 * A loading dialog built on Android's Dialog; each constructor passes its arguments straight to
 * the superclass.
 */
package com.net.shop.car.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.net.shop.car.manager.R;

/**
 * 自定义LoadingDialog
 */
public class SumileProgressDialog extends Dialog {

    public SumileProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SumileProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public SumileProgressDialog(Context context) {
        super(context);
        // Only this constructor sets the progress layout; dialogs built with the other two have no
        // content until the caller sets one.
        this.setContentView(R.layout.dialog_progress);
    }

}
