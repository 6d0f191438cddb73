/*
 * Shows a full-screen menu of nearby car services and routes each tap to a follow-up screen. Three
 * service buttons each open a SellerDialog for a matching Constants.ServiceType and then close
 * this menu. The food button instead starts the OverlayDemo map activity with search extras. The
 * back button simply dismisses the menu.
 */
package com.net.shop.car.manager.ui.chezhoubian;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.baidumap.OverlayDemo;
import com.net.shop.car.manager.utils.Constants;

public class ChezhoubianDialog extends FullScreenDialog implements
		View.OnClickListener {

	/**
	 * Most recent SellerDialog opened from this menu, kept so later taps can be ignored while it
	 * is still visible.
	 */
	private Dialog dialog;

	public ChezhoubianDialog(Context context) {
		super(context, R.style.dialog_NoTitle);
		setCanceledOnTouchOutside(true);
		getWindow().setWindowAnimations(android.R.anim.cycle_interpolator);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chezhoubian);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.dialog_chezhoubian_back).setOnClickListener(this);
		findViewById(R.id.dialog_chezhoubian_baoyang).setOnClickListener(this);
		findViewById(R.id.dialog_chezhoubian_xiche).setOnClickListener(this);
		findViewById(R.id.dialog_chezhoubian_weixiu).setOnClickListener(this);
		findViewById(R.id.dialog_chezhoubian_meishi).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while the last SellerDialog is showing, so one tap cannot stack a
		// second dialog.
		if (dialog == null || !dialog.isShowing()) {
			Constants.ServiceType type = null;
			switch (v.getId()) {
			case R.id.dialog_chezhoubian_back:
				dismiss();
				break;
			case R.id.dialog_chezhoubian_baoyang:
				type = Constants.ServiceType.upkeep;
				break;
			case R.id.dialog_chezhoubian_xiche:
				type = Constants.ServiceType.jzxc;
				break;
			case R.id.dialog_chezhoubian_weixiu:
				type = Constants.ServiceType.weixiu;
				break;
			case R.id.dialog_chezhoubian_meishi:
				// Type stays null here, so no SellerDialog opens and this menu stays open behind
				// the map activity.
				type = null;
				Intent intent = new Intent();
				intent.putExtra("tosearch", "美食");
				intent.putExtra("todo", "nofinish");
				intent.setClass(activity, OverlayDemo.class);
				activity.startActivity(intent);
				break;
			}

			// Back and food leave type null, so only the three service buttons reach this point.
			if (type != null) {
				dialog = new SellerDialog(activity, type);
				dialog.show();
				dismiss();
			}
		}
	}

}
