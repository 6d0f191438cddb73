/*
 * Gives the app's dialogs a window as wide as the screen and as tall as the screen below the
 * visible frame's top, and offers helpers that wire title-bar buttons in a layout the caller
 * passes in. The constructor needs a BaseActivity context, which is kept for display metrics, page
 * statistics and click handlers. Window sizing runs in onCreate, before the dialog first appears.
 * Each init method sets a title text and a click listener that hides the soft keyboard and
 * dismisses, also finishes the activity, or opens an edit dialog.
 */
package com.net.shop.car.manager.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.personalcenter.msg.MyMessageEditDialog;
import com.net.shop.car.manager.utils.BaseUtils;

public class FullScreenDialog extends Dialog {
	
	public BaseActivity activity;
	

	public FullScreenDialog(Context context, int theme) {
		super(context, theme);
		// Any other Context type throws ClassCastException here; the stored activity is later used
		// for metrics, statistics and listeners.
		activity = (BaseActivity) context;
		StatService.onPageStart(context, getClass().getName());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once, before the first show, so the window already exists when its size is set.
		setFullScreen();
	}
	
	@Override
	public void show() {
		// Page statistics start at construction and end when the dialog is shown.
		StatService.onPageEnd(activity, getClass().getName());
		super.show();
	}

	private void setFullScreen() {
		WindowManager.LayoutParams lay = getWindow().getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		// 屏幕高度减去可见区域顶部偏移
		lay.height = dm.heightPixels - rect.top;
		lay.width = dm.widthPixels;
		lay.gravity = Gravity.CENTER;
		getWindow().setAttributes(lay);
	}

	public void initTitle(View view, String title) {
		View titleView = view.findViewById(R.id.title_back_btn);
		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				// Hides the keyboard before dismissing the dialog.
				BaseUtils.closeHideSoftInput(clicked.getContext(), FullScreenDialog.this);
				dismiss();
			}
		});
		TextView textView = (TextView) view.findViewById(R.id.title_txt);

		textView.setText(title);
	}

	public void initMyMessageDetailTitle(View view, String title) {
		View titleView = view.findViewById(R.id.title_back_btn);
		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				BaseUtils.closeHideSoftInput(clicked.getContext(), FullScreenDialog.this);
				dismiss();
				// Closes the host activity as well as the dialog.
				activity.finish();
			}
		});
		TextView textView = (TextView) view.findViewById(R.id.title_txt);

		textView.setText(title);
	}

	public void initRightTitle(View view, String title) {
		View titleView = view.findViewById(R.id.title_rightbtn1);
		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				// Opens a new edit dialog on each click and leaves this one open.
				MyMessageEditDialog curerntDialog = new MyMessageEditDialog(activity);
				curerntDialog.show();
			}
		});
		// Same view as titleView, so the right button must be a TextView or the cast fails.
		TextView textView = (TextView) view.findViewById(R.id.title_rightbtn1);

		textView.setText(title);
	}

	public void initRightCanelTitle(View view, String title) {
		View titleView = view.findViewById(R.id.title_rightbtn1);
		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				BaseUtils.closeHideSoftInput(clicked.getContext(), FullScreenDialog.this);
				dismiss();
			}
		});
		TextView textView = (TextView) view.findViewById(R.id.title_rightbtn1);

		textView.setText(title);
	}

	public void initRightShopTitle(View view, String title) {
		View titleView = view.findViewById(R.id.title_rightbtn1);
		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				BaseUtils.closeHideSoftInput(clicked.getContext(), FullScreenDialog.this);
				dismiss();
			}
		});
		TextView textView = (TextView) view.findViewById(R.id.title_rightbtn1);

		textView.setText(title);
	}
}
