/*
 * Confirmation dialog that shows a title passed to the constructor and an optional description set
 * beforehand. OK forwards to a registered DialogListener, and cancel dismisses the dialog.
 */
package com.net.shop.car.manager.ui.personalcenter.logout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.net.shop.car.manager.R;

public class LogoutDialog extends Dialog {

	private String des;
	private String title;
	private TextView contentTextView;
	private TextView titleView;
	private DialogListener dialogListener;
	public LogoutDialog(Context context,String title) {
		super(context, R.style.loading_dialog);
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_logout);
		initView();
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.title);
		contentTextView = (TextView) findViewById(R.id.content);
		// des is applied only here, during onCreate, so setDes must be called before the dialog is
		// first shown. A null or empty title or description leaves the layout's own text.
		if (!TextUtils.isEmpty(des)) {
			contentTextView.setText(des);
		}
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClicked();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelClicked();
			}
		});
	}

	private void onCancelClicked() {
		dismiss();
	}

	/**
	 * OK never dismisses the dialog itself; it does nothing if no listener is set, and any
	 * dismissal is left to the listener.
	 */
	private void onOkClicked() {
		if (dialogListener != null) {
			dialogListener.onOkClicked();
		}
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setDialogListener(DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	public interface DialogListener {
		public void onOkClicked();
	}

}
