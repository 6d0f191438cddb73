/*
 * Lets the user type or paste a code and returns it to the caller as an activity result. As a
 * subclass of the hybrid-layer base it is pushed on the AppManager stack. Only initView is called
 * because there is nothing to load.
 */
package com.net.shop.car.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.net.shop.car.manager.BASE.BaseActivity;

/**
 * 扫一扫。本构建没有相机扫描：扫描得到的文字填入输入框，确定后以 extra "result"、RESULT_OK 返回；
 * 取消或返回键为 RESULT_CANCELED
 */
public class MipcaActivityCapture extends BaseActivity {

	private EditText resultEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcapture_layout);
		initView();
	}

	@Override
	public void initView() {
		resultEdit = (EditText) findViewById(R.id.qrcapture_result);
		Button okButton = (Button) findViewById(R.id.qrcapture_ok);
		Button cancelButton = (Button) findViewById(R.id.qrcapture_cancel);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleDecode(resultEdit.getText().toString());
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * 处理扫描结果
	 */
	public void handleDecode(String resultString) {
		// Empty or null text shows a toast and cancels. Both branches finish, so every tap on OK
		// closes the screen.
		if (TextUtils.isEmpty(resultString)) {
			showToast("扫描失败!");
			setResult(RESULT_CANCELED);
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			// Wrapped in a Bundle under "result", so callers read it with getStringExtra("result")
			// or from the extras.
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
		}
		finish();
	}
}
