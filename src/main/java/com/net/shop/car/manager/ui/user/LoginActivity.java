/*
 * Phone-and-password login screen. Taps on the login button are validated locally, then doLogin
 * hands the credentials and two stored push ids to App.login; the register and forgot-password
 * links both open RegisterActivity with a different "res" extra. isLoading blocks a second request
 * while one is in flight, and both login callbacks clear it and dismiss the inherited
 * progressDialog. On success the screen finishes, returning to whatever started it; on failure the
 * error text view shows the reason.
 */
package com.net.shop.car.manager.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.utils.BaseUtils;
import com.net.shop.car.manager.utils.NetworkUtils;
import com.net.shop.car.manager.utils.StringAndDateUtils;

/***
 * 登录界面：手机号+密码登录，成功后回到启动它的界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	//手机号输入框
	private EditText mEtMobile;
	//密码输入框
	private EditText mEtPassword;
	//登录按钮
	private Button mBtnLogin;
	//错误提示
	private TextView mTvError;
	//是否正在登录
	private boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitle("登录");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		initView();
	}

	private void initView() {
		mEtMobile = (EditText) findViewById(R.id.login_mobile_et);
		mEtPassword = (EditText) findViewById(R.id.login_password_et);
		mBtnLogin = (Button) findViewById(R.id.login_btn);
		mTvError = (TextView) findViewById(R.id.login_error_tv);
		mBtnLogin.setOnClickListener(this);
		findViewById(R.id.login_register_tv).setOnClickListener(this);
		findViewById(R.id.login_forget_tv).setOnClickListener(this);
		//上次登录的账号
		String loginName = getStringFromSharedPreferences("LOGINNAME");
		// Only pre-fills the phone field; the password is never restored here.
		if (!TextUtils.isEmpty(loginName)) {
			mEtMobile.setText(loginName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// The phone number is trimmed but the password is taken verbatim, so spaces in a
			// password count.
			String mobile = mEtMobile.getText().toString().trim();
			String pwd = mEtPassword.getText().toString();
			// Checks run phone first, then password, so only the first missing field is reported
			// and focused.
			if (TextUtils.isEmpty(mobile)) {
				mTvError.setText("请输入手机号");
				mEtMobile.requestFocus();
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				mTvError.setText("请输入密码");
				mEtPassword.requestFocus();
				return;
			}
			// The keyboard is hidden before the request so the error text and progress dialog stay
			// visible.
			BaseUtils.closeHideSoftInput(getApplicationContext(), this);
			doLogin(mobile, pwd);
			break;
		case R.id.login_register_tv:
			Intent register = new Intent(this, RegisterActivity.class);
			// RegisterActivity reads "res" to choose between registration ("regist") and password
			// reset ("forget").
			register.putExtra("res", "regist");
			startActivity(register);
			break;
		case R.id.login_forget_tv:
			Intent forget = new Intent(this, RegisterActivity.class);
			forget.putExtra("res", "forget");
			startActivity(forget);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 登录，注册成功后 RegisterSureActivity 也调用它
	 */
	public void doLogin(final String mobile, final String pwd) {
		// Repeated taps, or a call from RegisterSureActivity while a login is running, return here
		// without a second request.
		if (isLoading) {
			return;
		}
		if (NetworkUtils.isDisconnected(this)) {
			mTvError.setText("网络连接异常");
			return;
		}
		isLoading = true;
		mTvError.setText("");
		progressDialog.show();
		// Besides the credentials, the ids saved under ANDROID_USER_ID and CHANNEL_ID are
		// forwarded.
		App.i().login(mobile, pwd
				, StringAndDateUtils.nullStrToStr(getStringFromSharedPreferences("ANDROID_USER_ID"), "")
				, StringAndDateUtils.nullStrToStr(getStringFromSharedPreferences("CHANNEL_ID"), ""), false, new App.OnLoginListener() {
					@Override
					public void onLogged() {
						isLoading = false;
						progressDialog.dismiss();
						//App.login 已保存账号（LOGINNAME、PASSWORD、USER_ID…），WelcomeAcitivity 下次启动时自动登录
						showToast("登录成功");
						finish();
					}

					@Override
					public void onLoggFailed(String errorMsg) {
						isLoading = false;
						progressDialog.dismiss();
						// A null or empty server message falls back to the generic failure text.
						mTvError.setText(TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg);
					}
				});
	}
}
