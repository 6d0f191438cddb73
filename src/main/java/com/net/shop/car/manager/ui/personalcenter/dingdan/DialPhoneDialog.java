/*
 * A bottom popup that lists up to three phone numbers and opens the system dialer for the one
 * tapped. The constructor inflates the layout, fills each number row, sets sizes, focus and
 * background, and installs a touch listener that closes the popup when the user taps above the
 * content. Each tap on a number or on cancel dismisses the popup.
 */
package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.shop.car.manager.R;

/**
 * 电话列表
 *
 */
public class DialPhoneDialog extends PopupWindow implements View.OnClickListener {

	private TextView phone1;
	private TextView phone2;
	private TextView phone3;
	private TextView btn_cancel;
	private String phoneNum1;
	private String phoneNum2;
	private String phoneNum3;
	private Activity activity;
	private View mMenuView;

	/**
	 * A null number hides its row; a non-null one is written into it, and checkVisible then sets
	 * each row's visibility from its text.
	 */
	public DialPhoneDialog(Activity context, String phoneNum1,String phoneNum2,String phoneNum3) {
		super(context);
		
		this.activity=context;
		this.phoneNum1=phoneNum1;
		this.phoneNum2=phoneNum2;
		this.phoneNum3=phoneNum3;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.call_phone, null);
		phone1 = (TextView) mMenuView.findViewById(R.id.tv_phone1);
		phone2 = (TextView) mMenuView.findViewById(R.id.tv_phone2);
		phone3 = (TextView) mMenuView.findViewById(R.id.tv_phone3);
		
		phone1.setOnClickListener(this);
		phone2.setOnClickListener(this);
		phone3.setOnClickListener(this);

		if(phoneNum1 == null){
			phone1.setVisibility(View.GONE);
		}else {
			phone1.setText(phoneNum1);
		}
		
		if(phoneNum2 == null){
			phone2.setVisibility(View.GONE);
		} else {
			phone2.setText(phoneNum2);
		}
		
		if(phoneNum3 == null){
			phone3.setVisibility(View.GONE);
		}else {
			phone3.setText(phoneNum3);
		}

		checkVisible(phone1);
		checkVisible(phone2);
		checkVisible(phone3);

		btn_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(this);
		setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top edge of the content block R.id.ll marks the boundary; a release at a y
				// above it, in the dimmed area, dismisses the popup.
				int height = mMenuView.findViewById(R.id.ll).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Always consumes the touch event.
				return true;

			}
		});
	}

	/**
	 * Hides a row whose trimmed text is empty, so a number of only spaces such as "  " gets GONE,
	 * and shows every other row.
	 */
	private void checkVisible(TextView phone_view) {
		String str_phone = phone_view.getText().toString().trim();
		if (str_phone.length() == 0)
			phone_view.setVisibility(View.GONE);
		else
			phone_view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone1:
			dial(phoneNum1);
			dismiss();
			break;

		case R.id.tv_phone2:
			dial(phoneNum2);
			dismiss();
			break;

		case R.id.tv_phone3:
			dial(phoneNum3);
			dismiss();
			break;
		case R.id.tv_cancel:
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
	 * needed; a null number gives the URI tel:null.
	 */
	private void dial(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}

}
