package com.net.shop.car.manager.ui;

import android.content.Context;
import android.os.Bundle;

import com.net.shop.car.manager.R;

public class ProgressDialog extends FullScreenDialog {
	public ProgressDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen_Trans);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_view);
	}
}
