/*
 * Payment-success dialog with one tappable text view; tapping it dismisses the dialog and then
 * calls onDone on the listener when one is set.
 */
package com.net.shop.car.manager.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.net.shop.car.manager.R;

public class PaymentSuccessDialog extends Dialog {
    private TextView kanyixia;
    private CustomDialogListener dialogListener;
    public PaymentSuccessDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhifusuccess_dialog);

        kanyixia = (TextView) findViewById(R.id.kanyixia);
        kanyixia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is read at tap time, so setDialogListener can be called before or
                // after show; onCancel is never called here.
                if (dialogListener != null) {
                    dialogListener.onDone();
                }
            }
        });
    }

    public void setDialogListener(CustomDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
