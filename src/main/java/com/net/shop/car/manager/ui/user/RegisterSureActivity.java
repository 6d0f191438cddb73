/*
 * Second step of registration or password recovery: the user types a password twice, and the
 * screen checks that it is 6 to 16 characters long and that both entries match. It then sends a
 * register or a password-reset POST through VolleyCenter, depending on the "res" intent extra. Two
 * text watchers keep couldRegister in step with whether the fields match, and the click listener
 * reads that flag before choosing doRegist or doRegetPsd. On success, each path opens
 * MainActivity, stores the member id under USER_ID, closes RegisterActivity through
 * ActivityCollector and finishes itself.
 */
package com.net.shop.car.manager.ui.user;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.LookForPassword;
import com.net.shop.car.manager.api.volley.request.Register;
import com.net.shop.car.manager.api.volley.response.LookForPasswordResponse;
import com.net.shop.car.manager.api.volley.response.RegisterResponse;
import com.net.shop.car.manager.base.ActivityCollector;
import com.net.shop.car.manager.ui.MainActivity;

//注册或找回密码的第二步：设置密码
public class RegisterSureActivity extends BaseActivity {

	private EditText mEtPassword;
	private EditText mEtPasswordSure;
	private TextView titleTextView;
	private ImageView title_back_btn;
	private Button mBtnRegisterSure;
	private LinearLayout mLlTishi;
	private TextView mLlErrorText;
	/**
	 * True only while the latest watcher run saw matching texts; it starts false, so a click
	 * before any edit is rejected as a mismatch.
	 */
	private boolean couldRegister;
	/**
	 * Set once the confirmation field has been edited, so the first field's watcher shows no
	 * mismatch while the confirmation is still untouched.
	 */
	private boolean isNotFirstChange = false;
	private String strPsd;
	private String strPsdSure;

	//标记启动注册还是找回密码（regist为注册，其他为找回密码）
	private String res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionbar = this.getActionBar();
		// The action bar title is always the recovery text; the per-mode title is the in-layout
		// text set in initView.
		actionbar.setTitle("找回密码");
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		setContentView(R.layout.activity_registersure);
		initView();
	}

	private void initView() {
		//标题栏和按钮绑定监听事件
		this.titleTextView = (TextView) this.findViewById(R.id.title_txt);
		this.title_back_btn = (ImageView) this.findViewById(R.id.title_back_btn);
		// The intent must carry extras with "res"; a missing value makes the equals call throw.
		res = this.getIntent().getExtras().getString("res");
		if(res.equals("regist")){
			this.titleTextView.setText("注册");
		}else{
			this.titleTextView.setText("找回密码修改");
		}
		this.title_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RegisterSureActivity.this.finish();
			}
		});
		//初始化控件
		this.mEtPassword = (EditText) this.findViewById(R.id.password_et);
		this.mEtPasswordSure = (EditText) this.findViewById(R.id.password_sure_et);
		this.mBtnRegisterSure = (Button) this.findViewById(R.id.register_sure_btn);
		this.mLlTishi = (LinearLayout) this.findViewById(R.id.tishi_ll);
		this.mLlErrorText = (TextView) this.findViewById(R.id.error_text);
		//监听按钮被点击是触发
		this.mBtnRegisterSure.setOnClickListener(onClickListener);
		//注册密码记录
		strPsd = mEtPassword.getText().toString();
		strPsdSure = mEtPasswordSure.getText().toString();
		//监听第一个输入框和第二个输入框有没有填错
		this.mEtPasswordSure.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				isNotFirstChange = true;
				strPsdSure = mEtPasswordSure.getText().toString();
				// Example: first field "abc123", confirmation "abc12" gives a mismatch, shows the
				// hint and clears couldRegister.
				if (strPsdSure.equals(strPsd)) {
					couldRegister = true;	
					mLlTishi.setVisibility(View.INVISIBLE);
				} else {
					couldRegister = false;	
					mLlTishi.setVisibility(View.VISIBLE);
					mLlErrorText.setText("密码不一致");
				}
			}
		});
		this.mEtPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				strPsd = mEtPassword.getText().toString();
				// Editing the first field to equal the confirmation clears the hint, even before
				// the confirmation has been touched.
				if (strPsdSure.equals(strPsd)) {
					couldRegister = true;
					mLlTishi.setVisibility(View.INVISIBLE);
				}
				else if (!isNotFirstChange) {
					
				}else {
					couldRegister = false;
					mLlTishi.setVisibility(View.VISIBLE);
					mLlErrorText.setText("密码不一致");
				}
			}
		});
	}
	//点击后触发
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			//如果第一个输入框字符少于6或者多于16位则要求重新输入
			if (mEtPassword.getText().toString().length() < 6
					|| mEtPassword.getText().toString().length() > 16) {
				mLlTishi.setVisibility(View.VISIBLE);
				mLlErrorText.setText("请输入长度为6-16位密码");
				mEtPassword.requestFocus();
				return;
			} else {
				// A mismatch is only known through the watchers' flag, not by comparing the fields
				// again here.
				if (!couldRegister) {
					mEtPasswordSure.requestFocus();
					mLlTishi.setVisibility(View.VISIBLE);
					mLlErrorText.setText("密码不一致");
					return;
				}
				if (res.equals("regist")) {
					doRegist();
				}else{
					doRegetPsd();
				}
			}
		}
	};
	protected void doRegetPsd() {
		
		// The mobile number and verification code come from intent extras, with the new password
		// from the first field.
		LookForPassword regist = new LookForPassword(
				this.getIntent().getExtras().getString("mobile"), mEtPassword.getText()
						.toString(), this.getIntent().getExtras().getString("msgyzm"));
		VolleyCenter.getVolley().addPostRequest(regist,
				new VolleyListenerImpl<LookForPasswordResponse>(new LookForPasswordResponse()) {

					@Override
					public void deleveryResponse(LookForPasswordResponse response) {
						// Only a successful response is handled; on failure the screen stays as it
						// is.
						if (response.isSuccess()) {
							actionStart(MainActivity.class);
							saveToSharedPreferences("USER_ID", response.getMemberId());
							ActivityCollector.finishActivity("RegisterActivity");
							finish();
						}
					}
				});
	}

	protected void doRegist() {
		// Same extras as the reset request, plus a null fourth argument.
		Register regist = new Register(
				this.getIntent().getExtras().getString("mobile"), mEtPassword.getText()
						.toString(), this.getIntent().getExtras().getString("msgyzm"),null);
		VolleyCenter.getVolley().addPostRequest(regist,
				new VolleyListenerImpl<RegisterResponse>(new RegisterResponse()) {

					@Override
					public void deleveryResponse(RegisterResponse response) {
						if (response.isSuccess()) {
							actionStart(MainActivity.class);
							saveToSharedPreferences("USER_ID", response.getMemberId());
							//登录界面还在时，用新注册的账号执行登录
							Activity login = ActivityCollector.findActivity("LoginActivity");
							if (login != null) {
								LoginActivity loginActivity = (LoginActivity) login;
								loginActivity.doLogin(RegisterSureActivity.this.getIntent().getExtras().getString("mobile"), 
										mEtPassword.getText().toString());
							}
							// RegisterActivity is closed by name, then this screen finishes,
							// leaving MainActivity on top.
							ActivityCollector.finishActivity("RegisterActivity");
							finish();
						}
					}
				});
	}
}
