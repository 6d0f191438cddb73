/*
 * Runs both account registration and password reset on one Android screen, with the mode taken
 * from the "res" intent extra. initView wires text watchers that check phone length and whether
 * the password matches its confirmation as the user types, keeping the result in couldRegister. In
 * onClick, the get-code button builds a 60-second countdown task and sends an SMS-code request,
 * and the submit button checks the phone, code and password lengths before sending a register or
 * reset request. The code-request callbacks start the countdown only when the server reports
 * success, and otherwise restore the button. The fields isLoading, isSetSecond, timer and recLen
 * tie the button's state to that countdown.
 */
package com.net.shop.car.manager.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.GetRegisterRand;
import com.net.shop.car.manager.api.volley.request.LookForPassword;
import com.net.shop.car.manager.api.volley.request.Register;
import com.net.shop.car.manager.api.volley.request.SendPsdRand;
import com.net.shop.car.manager.api.volley.response.GetRegisterRandResponse;
import com.net.shop.car.manager.api.volley.response.LookForPasswordResponse;
import com.net.shop.car.manager.api.volley.response.RegisterResponse;
import com.net.shop.car.manager.api.volley.response.SendPsdRandResponse;
import com.net.shop.car.manager.base.ActivityCollector;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.utils.BaseUtils;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 注册及找回密码界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	//输入的手机号码
	private EditText mEtPhoneNumber;
	//获取验证码的按钮
	private Button mBtnGetMsgYzm;
	//存放密码的输入框
	private EditText mEtPassword;
	//确认密码的输入框
	private EditText mEtPasswordSure;
	//短信验证码输入框
	private EditText mEtMsgYzm;
	//验证码倒计时定时器
	private Timer timer;
	//获取验证码按钮是否显示倒计时秒数
	private boolean isSetSecond;
	//错误提示布局
	private LinearLayout mLlTishi;
	//标题栏文字
	private TextView titleTextView;
	//返回按钮
	private ImageView title_back_btn;
	//确认提交的按钮
	private Button mBtnGoNextActivity;
	//错误提示栏
	private TextView mLlErrorText;
	//取得编辑栏的输入情况
	private String strPsd, strYzm, strPsdSure, strMoblile;
	//判断是否能够注册的标记
	private boolean couldRegister;
	//确认密码框是否已经输入过
	private boolean isNotFirstChange = false;
	private boolean mobileCouldUse;
	//倒计时剩余秒数
	private int recLen;
	//发送验证码的手机号
	private String mobile;
	//是否正在读取中？
	private boolean isLoading;

	/**
	 * SMS code read from the code field at submit, then sent by doRegetPsd or doRegist.
	 */
	private String rand;
	// 标记启动注册还是找回密码（regist为注册，其他为找回密码）
	private String res;
	private TextView province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	public void initView() {

		mEtPhoneNumber = (EditText) findViewById(R.id.phone_number_et);
		mEtMsgYzm = (EditText) findViewById(R.id.msg_yzm_et);

		mLlTishi = (LinearLayout) findViewById(R.id.tishi_ll);
		mLlErrorText = (TextView) findViewById(R.id.error_text);
		mEtPassword = (EditText) findViewById(R.id.password_et);
		mEtPasswordSure = (EditText) findViewById(R.id.password_sure_et);

		mRefereeET = (EditText) findViewById(R.id.referee_phone);
		// The launching intent must carry extras; any "res" value other than regist selects
		// password reset, which hides the referee field.
		res = this.getIntent().getExtras().getString("res");
		if ("regist".equals(res)) {
			setTitle("注册");
		} else {
			mRefereeET.setVisibility(View.GONE);
			setTitle("找回密码");
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mBtnGetMsgYzm = (Button) findViewById(R.id.get_msg_yzm_btn);
		mBtnGoNextActivity = (Button) findViewById(R.id.register_sure_btn);
		//绑定事件
		mBtnGetMsgYzm.setOnClickListener(this);
		mBtnGoNextActivity.setOnClickListener(this);

		//记录输入框的内容
		strMoblile = mEtPhoneNumber.getText().toString();
		strYzm = mEtMsgYzm.getText().toString();
		strPsd = mEtPassword.getText().toString();
		strPsdSure = mEtPasswordSure.getText().toString();
		
		//监听事件
		mEtPhoneNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any length other than 11 shows the error, including an empty field after
				// clearing it.
				if (mEtPhoneNumber.getText().toString().length() != 11) {
					mLlTishi.setVisibility(View.VISIBLE);
					mLlErrorText.setText("手机号码不正确");
				} else
					mLlTishi.setVisibility(View.INVISIBLE);
			}
		});
		mEtMsgYzm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mEtPasswordSure.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Marks the confirmation field as touched, so the password watcher reports a
				// mismatch only after this point.
				isNotFirstChange = true;
				strPsdSure = mEtPasswordSure.getText().toString();
				// Compares against strPsd, which the password watcher keeps current.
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
		mEtPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				strPsd = mEtPassword.getText().toString();
				// Example: the user types "abc123" while the confirmation is still untouched, so
				// the texts differ, the middle branch runs, no error shows and couldRegister keeps
				// its previous value. Two empty fields count as matching, but submit still rejects
				// them through its 6-16 length check.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_msg_yzm_btn:
			// True makes each tick show the remaining seconds; the failure callbacks set it back
			// to false.
			isSetSecond = true;
			mobile = mEtPhoneNumber.getText().toString();
			if (!mobile.isEmpty() && mobile.length() == 11) {
					// The first tick comes one second after scheduling and shows 59; on the 60th
					// tick recLen reaches 0 and the countdown ends.
					recLen = 60;
					// A new Timer is made on each valid tap, but its task is scheduled only in the
					// success callback.
					timer = new Timer();
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							// TimerTask runs on the Timer's background thread, so button changes
							// are posted to the UI thread.
							runOnUiThread(new Runnable() {
								//刷新验证码获取按钮
								@Override
								public void run() {
									recLen--;
									if (isSetSecond) {
										mBtnGetMsgYzm.setText("获取验证码("+ recLen+ ")");
									} else {
										mBtnGetMsgYzm.setText("获取验证码");
										mBtnGetMsgYzm.setClickable(true);
									}
									// At zero the timer stops and isLoading is cleared, so the
									// next tap can send a new request.
									if (recLen == 0) {
										timer.cancel();
										isLoading = false;
										mBtnGetMsgYzm.setClickable(true);
										mBtnGetMsgYzm.setBackgroundResource(R.drawable.register_getmsgyzm);
										mBtnGetMsgYzm.setText("获取验证码");
									}
								}
							});

							}
					};
					// The button is disabled before the request; the failure callbacks or the end
					// of the countdown enable it again.
					mBtnGetMsgYzm.setClickable(false);
					// Blocks a second code request while one is in flight or a countdown is
					// running.
					if (!isLoading) {
						isLoading = true;
						if (res.equals("regist")){
							//注册页面则执行doSendGetMsgRequest
							doSendGetMsgRequest(task);
						}else {
							//找回密码则执行doSendGetMsgRand
							doSendGetMsgRand(task);
						}
					}

			} else {//请求的手机号码不正确
				mEtPhoneNumber.requestFocus();
				mLlTishi.setVisibility(View.VISIBLE);
				mLlErrorText.setText("请输入11位手机号");
			}
			break;
		case R.id.register_sure_btn:
			// Stored in a field because doRegist and doRegetPsd read it after validation.
			rand = mEtMsgYzm.getText().toString();
			if (mEtPhoneNumber.getText().toString().length() != 11) {
				showToast("请输入正确的手机号");
				mLlErrorText.setText("请输入手机号");
				return;
			} else {
				// The code must be 4 to 6 characters, so "123" or "1234567" is rejected.
				if (rand.length() < 4 || rand.length() > 6) {
					showToast("请输入短信验证码");
					mLlErrorText.setText("请填写验证码");
					mEtMsgYzm.requestFocus();
					mLlTishi.setVisibility(View.VISIBLE);
				} else {
					// The password must be 6 to 16 characters long.
					if (mEtPassword.getText().toString().length() < 6
							|| mEtPassword.getText().toString().length() > 16) {
						mLlTishi.setVisibility(View.VISIBLE);
						mLlErrorText.setText("请输入长度为6-16位密码");
						mEtPassword.requestFocus();
						return;
					} else {
						// couldRegister holds the result of the last comparison made by either
						// password watcher.
						if (!couldRegister) {
							mEtPasswordSure.requestFocus();
							mLlTishi.setVisibility(View.VISIBLE);
							mLlErrorText.setText("密码不一致");
							return;
						}
						//如果是注册，则执行doRegist
						if ("regist".equals(res)) {
							doRegist();
						}else{
							doRegetPsd();
						}
					}
				}
			}
			break;
		// 标题栏返回按钮
		case R.id.title_back_btn:
			// 关闭软键盘
			BaseUtils.closeHideSoftInput(getApplicationContext(), this);
			finish();
			break;
		default:
			break;
		}
	}
	
	//获取密码验证码
	private void doSendGetMsgRand(final TimerTask task) {
		// Sends the number captured when the button was tapped, not the field's current text.
		SendPsdRand registerrand = new SendPsdRand(
				mobile);
		VolleyCenter.getVolley().addPostRequest(registerrand,
				new VolleyListenerImpl<SendPsdRandResponse>(new SendPsdRandResponse()) {

					@Override
					public void deleveryResponse(SendPsdRandResponse response) {
						if (response.isSuccess()) {
							// Uses the Timer created in the same onClick; the countdown runs once
							// per second starting one second from now.
							timer.schedule(task, 1000, 1000);
							showToast("获取验证码成功，请查收短信！");
						} else {
							// Shows the server's message and resets the flags, so the user can tap
							// again right away.
							mLlTishi.setVisibility(View.VISIBLE);
							mLlErrorText.setText(response.getErrorMsg());
							isSetSecond = false;
							isLoading = false;
							mBtnGetMsgYzm.setClickable(true);
						}
					}
				});
	}

	//获取注册验证码
	private void doSendGetMsgRequest(final TimerTask task) {
		// Same flow as doSendGetMsgRand but builds a registration code request.
		GetRegisterRand registerrand = new GetRegisterRand(
				mobile);
		VolleyCenter.getVolley().addPostRequest(registerrand,
				new VolleyListenerImpl<GetRegisterRandResponse>(new GetRegisterRandResponse()) {

					@Override
					public void deleveryResponse(GetRegisterRandResponse response) {
						if (response.isSuccess()) {
							timer.schedule(task, 1000, 1000);
							showToast("获取验证码成功，请查收短信！");
						} else {
							mLlTishi.setVisibility(View.VISIBLE);
							isSetSecond = false;
							mLlErrorText.setText(response.getErrorMsg());
							isLoading = false;
							mBtnGetMsgYzm.setClickable(true);
						}
					}
				});
	}

	/**
	 * Referee phone input; it is hidden in reset mode and sent only with Register.
	 */
	private EditText mRefereeET;

	//找回密码发送请求
	protected void doRegetPsd() {
		// Sends the current phone and password with the code captured at submit.
		LookForPassword regist = new LookForPassword(
				mEtPhoneNumber.getText().toString(), mEtPassword.getText()
						.toString(), rand);
		VolleyCenter.getVolley().addPostRequest(regist,
				new VolleyListenerImpl<LookForPasswordResponse>(new LookForPasswordResponse()) {

					@Override
					public void deleveryResponse(LookForPasswordResponse response) {
						if (response.isSuccess()) {
							// Only a successful response has an effect; the returned member id is
							// passed to saveToSharedPreferences under USER_ID before the screen
							// closes.
							App.i().showToast("密码重置成功");
							saveToSharedPreferences("USER_ID", response.getMemberId());
							
							ActivityCollector.finishActivity("RegisterActivity");
							finish();
						}
					}
				});
	}

	//注册发送请求
	protected void doRegist() {
		Register regist = new Register(
				mEtPhoneNumber.getText().toString(), mEtPassword.getText()
						.toString(), rand,mRefereeET.getText().toString());
		VolleyCenter.getVolley().addPostRequest(regist,
				new VolleyListenerImpl<RegisterResponse>(new RegisterResponse()) {

					@Override
					public void deleveryResponse(RegisterResponse response) {
						if (response.isSuccess()) {
							// Opens the main screen, stores the new member id under USER_ID, then
							// closes the registration screen.
							actionStart(MainActivity.class);
							saveToSharedPreferences("USER_ID", response.getMemberId());
							ActivityCollector.finishActivity("RegisterActivity");
							finish();
						}
					}
				});

	}

}
