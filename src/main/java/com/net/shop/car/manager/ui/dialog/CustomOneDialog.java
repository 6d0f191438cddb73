/*
 * Single-button message dialog. The message and optional title are shown when the dialog is
 * created, and the button dismisses it and then calls onDone on the listener if one is set. A null
 * message or an empty title leaves the layout's own text.
 */
package com.net.shop.car.manager.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.net.shop.car.manager.R;

public class CustomOneDialog extends Dialog {
    private String message;
    private String title;
    private TextView mContentTextView;
    private TextView titleTv;
    private CustomDialogListener listener;

    public CustomOneDialog(Context context, String message) {
        super(context, R.style.loading_dialog);
        this.message = message;
    }

    public CustomOneDialog(Context context, String message, String title) {
        super(context, R.style.loading_dialog);
        this.message = message;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_onebtn_layout);
        initViews();
    }

    private void initViews() {
        mContentTextView = (TextView) findViewById(R.id.content);
        if (message != null) {
            mContentTextView.setText(message);
        }

        titleTv = (TextView) findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called any time before
                // the tap.
                dismiss();
                if (listener != null) {
                    listener.onDone();
                }
            }
        });
    }

    /**
     * This only stores the text, which reaches titleTv solely through initViews, so it must be
     * called before the dialog is first shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title.toString();
    }

    public CustomDialogListener getListener() {
        return listener;
    }

    public void setListener(CustomDialogListener listener) {
        this.listener = listener;
    }
}
