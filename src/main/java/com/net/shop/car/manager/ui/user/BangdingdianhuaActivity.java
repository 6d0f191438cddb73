/*
 * Lets a logged-in user change their phone number: they enter a new 11-digit number, request an
 * SMS code, then submit the number together with the code. Both server requests run on the App
 * executor service and report back to the UI thread as Message codes 0 to 3, which myhandler
 * handles. A Timer counts down 60 seconds on the send-code button, and the countdown is scheduled
 * only after the server confirms the code was sent. isLoading blocks a second code request while
 * one is in flight. A successful change updates the stored user's mobile and the saved login name,
 * then shows a dialog whose confirm button closes the activity.
 */
package com.net.shop.car.manager.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.dialog.CustomOneDialog;
import com.net.shop.car.manager.utils.RestUtil;
import com.net.shop.car.manager.utils.StrUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 更换号码
 */
public class BangdingdianhuaActivity extends BaseActivity
{// 更改电话号码
	private Button bangding;
	private EditText name;
	private Handler myhandler;
	private TextView msg;
	private EditText yanzhen;
	private Button tijiao;
	private int recLen;
	private Timer timer;
	private boolean isLoading;
	private boolean isSetSecond; // 设置按钮是否更新倒计时（看是否向服务器请求获取验证码）
	private String mobile;
	private TextView title_txt;

	/**
	 * Uses the decor view's window token to hide the keyboard, and does nothing if the decor view
	 * does not exist yet.
	 */
	public void closeHideSoftInput()
	{

		View currentFocus = getWindow().peekDecorView();
		if (currentFocus != null)
		{
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("更换手机号");
		getActionBar();
		setContentView(R.layout.activity_bangding);
		init();
		// Message codes: 0 means the number was changed, 1 means the change failed, 2 means the
		// code was sent, and 3 means the code request failed; for 1 and 3, obj carries the parsed
		// response map.
		myhandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 0:
					// Saves the number currently in the input field as the user's mobile and
					// stores it under LOGINNAME.
					App.i().getUser_2().setMobile(name.getText().toString());
					saveToSharedPreferences("LOGINNAME", App.i().getUser_2()
							.getMobile());
					CustomOneDialog c = new CustomOneDialog(
							BangdingdianhuaActivity.this, "\t更换手机号码成功！\n\n当前的手机号码更换为:\n"
									+ name.getText().toString());
					c.setListener(new CustomDialogListener()
					{

						@Override
						public void onDone()
						{
							finish();

						}

						@Override
						public void onCancel()
						{
						}
					});
					c.show();
					break;
				case 1:
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					App.i().showToast(map.get("error").toString());
					break;
				case 2:
					showToast("获取验证码成功，请查收短信！");
					break;
				// Resets the countdown state so the user can ask for a code again after the server
				// refuses.
				case 3:
					Map<String, Object> map1 = (Map<String, Object>) msg.obj;
					showToast(map1.get("error").toString());
					
					timer.cancel();
					isLoading = false;
					bangding.setText("获取验证码");
					bangding.setClickable(true);
					
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void init()
	{
		bangding = (Button) findViewById(R.id.bangding);
		name = (EditText) findViewById(R.id.name);

		msg = (TextView) findViewById(R.id.msg);
		msg.setText("更换手机号后，下次登录可以使用新的手机号登录。" + "\n当前的手机号为:"
				+ App.i().user.getMobile());
		yanzhen = (EditText) findViewById(R.id.yanzhen);
		tijiao = (Button) findViewById(R.id.tijiao);
		tijiao.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty field is rejected, but a field holding only spaces passes and is sent.
				if (yanzhen.getText() == null
						|| yanzhen.getText().toString().equals(""))
				{
					App.i().showToast("请输入验证码");
				} else
				{
					xiugainichen();
				}
			}
		});
		bangding.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				System.out.println("1111111111111111111111");
				// Set to true on every click so that countdown ticks show the remaining seconds
				// instead of the label.
				isSetSecond = true;
				mobile=name.getText().toString();
				// Rejects any input that is not exactly 11 characters long, and rejects the user's
				// current number.
				if (mobile.length() != 11)
				{
					name.requestFocus();
					App.i().showToast("请输入11位手机号码");
				}else if(mobile.equals(App.i().user.getMobile())){
					name.requestFocus();
					App.i().showToast("新号码不能与旧号码相同");
				}else
				{
					// Each tick lowers recLen before drawing, so the button shows 59 first; after
					// 60 one-second ticks it reaches 0, the timer stops and the label returns.
					recLen = 60;
					timer = new Timer();
					TimerTask task = new TimerTask()
					{
						public void run()
						{
							runOnUiThread(new Runnable()
							{ // UI thread

								@Override
								public void run()
								{
									recLen--;
									if (isSetSecond)
									{
										bangding.setText("" + recLen);
									} else
									{
										bangding.setText("获取验证码");
										bangding.setClickable(true);
									}
									if (recLen == 0)
									{
										timer.cancel();
										isLoading = false;
										bangding.setText("获取验证码");
										bangding.setClickable(true);
									}
								}
							});
						}
					};
					// The button is disabled at once; it becomes clickable again only through a
					// countdown reaching 0 or a code-3 failure.
					bangding.setClickable(false);
					if (!isLoading)
					{
						isLoading = true;
						doSendGetMsgRand(task);
					}
				}
			}
		});
	}
	
	/**
	 * Posts type imiupdatepwdmsg with the new mobile. On flag success it schedules the countdown
	 * task with a one-second delay and period, then sends code 2; otherwise it sends code 3. It
	 * does nothing unless user_2 and its memberId are present.
	 */
	private void doSendGetMsgRand(final TimerTask task)
	{
		if ((App.i().getUser_2() != null)
				&& (App.i().getUser_2().getMemberId() != null))
		{
			App.i().getExecutorService()
					.submit(new Runnable()
					{

						@Override
						public void run()
						{
							Map<String, Object> paramap = new HashMap<String, Object>();
							paramap.put("type", "imiupdatepwdmsg");
							paramap.put("mobile",
									mobile);
							String retStr = RestUtil.post(paramap);
							Map<String, Object> map = JSON.parseObject(retStr,
									Map.class);

							Message mMsg = new Message();
							if (StrUtils.getMapKeyVal(map, "flag").equals(
									"success"))
							{
								mMsg.what = 2;
								timer.schedule(task, 1000, 1000);
							} else
							{
								mMsg.what = 3;
							}
							mMsg.obj = map;
							myhandler.sendMessage(mMsg);
						}
					});
		}
	}
	/**
	 * Posts type imiupdatemembermobile with the old mobile, the new one and the entered code. Flag
	 * success maps to code 0, anything else to code 1, and the response map travels with the
	 * message.
	 */
	private void xiugainichen()
	{
		if ((App.i().getUser_2() != null)
				&& (App.i().getUser_2().getMemberId() != null))
		{
			App.i().getExecutorService()
					.submit(new Runnable()
					{

						@Override
						public void run()
						{
							Map<String, Object> paramap = new HashMap<String, Object>();
							paramap.put("type", "imiupdatemembermobile");
							paramap.put("mobile", App.i().user.getMobile());
							paramap.put("newmobile", name.getText().toString());
							paramap.put("rand", yanzhen.getText().toString());
							String retStr = RestUtil.post(paramap);
							Map<String, Object> map = JSON.parseObject(retStr,
									Map.class);

							Message mMsg = new Message();
							if (StrUtils.getMapKeyVal(map, "flag").equals(
									"success"))
							{
								mMsg.what = 0;
							} else
							{
								mMsg.what = 1;
							}
							mMsg.obj = map;
							myhandler.sendMessage(mMsg);
						}
					});
		}
	}
}
