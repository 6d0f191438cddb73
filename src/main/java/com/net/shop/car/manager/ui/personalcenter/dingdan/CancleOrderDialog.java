/*
 * A confirmation dialog with a title, a description text and two buttons: cancel closes it, while
 * the confirm button only calls a listener set through setDialogListener. Title and description
 * are read once in onCreate, so they must be set before the dialog is first shown.
 */
package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.net.shop.car.manager.R;

public class CancleOrderDialog extends Dialog {

	private String title;
	private String des;
	private TextView titleView;
	private TextView contentTextView;

	public CancleOrderDialog(Context context, String title) {
		super(context, R.style.loading_dialog);
		this.title = title;
	}

	/**
	 * Takes effect only if called before onCreate; a later call does not update the shown text.
	 */
	public void setDes(String des) {
		this.des=des;
		
	}
	
	/**
	 * Leaves the title null and uses the default dialog style, so the layout's own title text
	 * stays.
	 */
	public CancleOrderDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cancle_order);
		initView();
	}
	
	private void initView() {
		titleView = (TextView) findViewById(R.id.title);
		contentTextView = (TextView) findViewById(R.id.content1);
		// Empty or null values keep the layout's default texts.
		if (!TextUtils.isEmpty(des)) {
			contentTextView.setText(des);
		}
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onOkClicked();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCancelClicked();
			}
		});
	}
	
	private void onCancelClicked() {
		dismiss();
	}

	/**
	 * Does not dismiss the dialog; closing it after confirming is up to the listener.
	 */
	private void onOkClicked() {
		if (dialogListener != null) {
			dialogListener.onOkClicked();
		}
	}
	
	private DialogListener dialogListener;

	public void setDialogListener(DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	public interface DialogListener {
		public void onOkClicked();
	}
	
}
