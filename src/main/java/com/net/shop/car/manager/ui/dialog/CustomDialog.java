/*
 * Two-button confirm dialog whose message, title and button labels are read from fields when the
 * dialog is created. Either button cancels the dialog and records which one was pressed in
 * operationType. The dismiss listener then reports onDone for the left button or onCancel for the
 * right one to the registered CustomDialogListener.
 */
package com.net.shop.car.manager.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.net.shop.car.manager.R;

public class CustomDialog extends Dialog {
    private String message;
    private String title;
    private String leftBtn;
    private String rightBtn;
    private TextView mContentTextView;
    private CustomDialogListener listener;
    private int operationType;// 1 确定 2取消

    public CustomDialog(Context context, String message) {
        super(context, R.style.loading_dialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_twobtn_layout);
        initViews();
    }

    /**
     * These setters take effect only if called before the dialog is first shown, because initViews
     * reads the fields once in onCreate; an empty label keeps the layout's text.
     */
    public void setLeftBtn(String leftBtn) {
        this.leftBtn = leftBtn;
    }

    public void setRightBtn(String rightBtn) {
        this.rightBtn = rightBtn;
    }

    /**
     * This overloads rather than overrides Dialog.setTitle, so it only stores the text for
     * initViews.
     */
    public void setTitle(String title) {
        this.title = title.toString();
    }

    private void initViews() {
        mContentTextView = (TextView) findViewById(R.id.content);
        if (message != null) {
            mContentTextView.setText(message);
        }

        TextView titleTextView = (TextView) findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }

        // The left button uses the sure view and the right button uses the cancel view, so leftBtn
        // labels the confirm action.
        TextView leftBtnTextView = (TextView) findViewById(R.id.sure);
        if (!TextUtils.isEmpty(leftBtn)) {
            leftBtnTextView.setText(leftBtn);
        }
        leftBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                operationType = 1;
            }
        });

        TextView rightBtnTextView = (TextView) findViewById(R.id.cancel);
        if (!TextUtils.isEmpty(rightBtn)) {
            rightBtnTextView.setText(rightBtn);
        }
        rightBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                operationType = 2;
            }
        });

        // If the dialog is closed any other way while operationType is still 0, neither callback
        // runs; with no listener set, nothing is reported.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    if (operationType == 1) {
                        listener.onDone();
                    } else if (operationType == 2) {
                        listener.onCancel();
                    }
                }
            }
        });
    }

    public CustomDialogListener getListener() {
        return listener;
    }

    public void setListener(CustomDialogListener listener) {
        this.listener = listener;
    }

}
