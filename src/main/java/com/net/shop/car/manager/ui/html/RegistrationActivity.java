/*
 * Runs an activity sign-up screen. The screen shows an event page in a WebView next to a form for
 * contact, phone, plate, head count, remark and price. A minimum price from the launching Intent
 * sets the price floor for the minus button. In normal mode, the pay button checks the form and
 * sends a registration request; a successful response starts payment through PaymentUtils. When
 * the Intent carries res="detail", the form is read-only and the same button asks for a refund
 * reason instead. Province selection comes back through onActivityResult.
 */
package com.net.shop.car.manager.ui.html;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.Registration;
import com.net.shop.car.manager.api.volley.response.RegistrationResponse;
import com.net.shop.car.manager.ui.head.viotation.SetProvinceActivity;
import com.net.shop.car.manager.ui.personalcenter.oil.ProgressDialogUtil;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.net.shop.car.manager.utils.StringAndDateUtils;
import com.net.shop.car.manager.utils.payment.PaymentUtils;
import com.net.shop.car.manager.utils.payment.Product;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 请求码
	 */
	private static final int RQF_LOGIN = 0x2;
	private static final int RQF_PAY = 0x1;

	/**
	 * Form inputs. ar_number holds the head count and ar_price holds the amount, which is kept as
	 * two-decimal text after it loses focus.
	 */
	private EditText ar_username, ar_userphone, ar_carnumber, ar_number, ar_remark, ar_price;
	private ImageView ar_price_left, ar_price_right;// 金额加减号
	private TextView ar_province; // 车辆所在省份简称
	/**
	 * Floor for the minus button, read from the "min_price" extra. It falls back to "0" through
	 * nullStrToStr.
	 */
	private double min_price; // 定义最小金额
	/**
	 * Holds the "picid" extra, which is loaded directly as the WebView URL.
	 */
	private String htmlId;
	private TextView title_txt, detaile_text;
	private WebView webview;
	private RelativeLayout pay_rl;
	private Button zhifu;// 支付 按钮
	/**
	 * Progress dialog shown while a refund request is prepared.
	 */
	private Dialog dialog;
	/**
	 * Set by the refund dialog's buttons and read by doCancelOrder. It is null after cancel.
	 */
	private String content; // 退款原因

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		setTitle("活动报名");
		initView();
	}

	/**
	 * Binds views and seeds the form from the Intent and shared preferences. It then switches to
	 * read-only detail mode if needed, attaches the focus and click listeners, and configures and
	 * loads the WebView.
	 */
	public void initView() {
		ar_username = (EditText) findViewById(R.id.ar_username);
		ar_userphone = (EditText) findViewById(R.id.ar_userphone);
		ar_carnumber = (EditText) findViewById(R.id.ar_carnumber);
		ar_number = (EditText) findViewById(R.id.ar_number);
		ar_remark = (EditText) findViewById(R.id.ar_remark);
		ar_price = (EditText) findViewById(R.id.ar_price);
		ar_price_left = (ImageView) findViewById(R.id.ar_price_left);
		ar_price_right = (ImageView) findViewById(R.id.ar_price_right);
		ar_province = (TextView) findViewById(R.id.ar_province);
		detaile_text = (TextView) findViewById(R.id.detaile_text);
		webview = (WebView) findViewById(R.id.ar_webview);
		zhifu = (Button) findViewById(R.id.zhifu);
		pay_rl = (RelativeLayout) findViewById(R.id.pay_rl);
		Intent i = getIntent();
		min_price = Double.parseDouble(StringAndDateUtils.nullStrToStr(i.getStringExtra("min_price"), "0"));
		ar_price.setText(String.valueOf(min_price));
		// Only logged-in users get the stored USER_NAME prefilled as contact.
		if (this.getBooleanFromSharedPreferences("is_login")) {
			ar_username.setText(StringAndDateUtils.nullStrToStr(this.getStringFromSharedPreferences("USER_NAME"), ""));
		}
		// In detail mode, fields can't take focus and the province can't be tapped. The pay area
		// is hidden and the button is relabeled for refunds.
		if ("detail".equals(getIntent().getStringExtra("res"))) { // 如果是查看详情,就屏蔽输入和点击事件
			ar_username.setFocusable(false);
			ar_userphone.setFocusable(false);
			ar_carnumber.setFocusable(false);
			ar_number.setFocusable(false);
			ar_remark.setFocusable(false);
			ar_price.setFocusable(false);
			ar_province.setClickable(false);
			detaile_text.setVisibility(View.VISIBLE);
			pay_rl.setVisibility(View.GONE);
			zhifu.setText("申请退款");
			zhifu.setVisibility(View.INVISIBLE);
		}

		ar_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Normalizes the price when the field loses focus, e.g. "12.5" becomes "12.50".
				// Text that can't be parsed shows a toast and clears the field.
				if (!hasFocus) {
					try {
						ar_price.setText(df.format(Double.parseDouble(ar_price.getText().toString())));
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(RegistrationActivity.this, "输入格式不正确，请属用正确的金额数", Toast.LENGTH_LONG).show();
						ar_price.setText("");
					}
				}
			}
		});

		ar_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Appends the unit on blur, e.g. "3" becomes "3人". Text that isn't a plain integer
				// is left as typed.
				if (!hasFocus) {
					try {
						ar_number.setText(Integer.parseInt(ar_number.getText().toString().trim()) + "人");
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		});

		zhifu.setOnClickListener(this);
		ar_province.setOnClickListener(this);
		ar_price_left.setOnClickListener(this);
		ar_price_right.setOnClickListener(this);
		htmlId = getIntent().getStringExtra("picid");
		// File-URL cross access is turned off before loadUrl runs.
		webview.getSettings().setAllowFileAccessFromFileURLs(false);
		webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webview.loadUrl(htmlId);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.getSettings().setBlockNetworkImage(false);
		webview.requestFocus();

	}

	private boolean checkZhifu() {
		return true;
	}

	/**
	 * Two-decimal pattern used for every price the screen writes back.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Builds an id from a ten-character MMddHHmmss timestamp followed by a random int's text,
	 * which may start with a minus sign. It then keeps the first 15 characters.
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	@Override
	public void onClick(View v) {
		// Read once before the switch and used as the parsed value by both price buttons.
		String money = ar_price.getText().toString().trim();
		switch (v.getId()) {
		// Opens province selection. The chosen abbreviation comes back in onActivityResult.
		case R.id.ar_province:
			Intent intent = new Intent();
			intent.setClass(this, SetProvinceActivity.class);
			this.startActivityForResult(intent, 0);
			break;
		case R.id.ar_price_left: { // 金额加减,肯定是减,不能少于最低起步价
			double price;
			try {
				price = Double.parseDouble(StringAndDateUtils.nullStrToStr(ar_price.getText().toString(), "0"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Toast.makeText(this, "请重新确认金额输入是否正确", Toast.LENGTH_LONG).show();
				break;
			}
			// Refuses to decrement once the current value is at or below the floor.
			if (price <= min_price) {
				Toast.makeText(this, "这已经是最低价了...", Toast.LENGTH_SHORT).show();
				break;
			}
			double m = 0;
			try {
				m = Double.parseDouble(money);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Toast.makeText(this, "请重新确认金额输入是否正确", Toast.LENGTH_LONG).show();
			}
			// Subtracts one from the whole part and keeps the fraction. With min 10, "12.50"
			// becomes 11.50. With min 11.8 it is clamped to "11.80". Values under 1 are left
			// unchanged because i is 0.
			int i = (int) m; // 获取它的整数位
			if (i > 0) {
				double mon = m - i;
				--i;
				m = i + mon;
				if (m < min_price) {
					ar_price.setText(df.format(min_price));
					break;
				}
				ar_price.setText(df.format(m));
			}
			break;
		}
		case R.id.ar_price_right:
			double m2 = 0;
			try {
				m2 = Double.parseDouble(money);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Toast.makeText(this, "请重新确认金额输入是否正确", Toast.LENGTH_LONG).show();
			}
			// Adds one to the whole part and keeps the fraction: "12.50" becomes "13.50".
			// Unparseable text counts as 0 and becomes "1.00".
			int i2 = (int) m2; // 获取它的整数位
			double mon2 = m2 - i2;
			i2++;
			m2 = i2 + mon2;
			ar_price.setText(df.format(m2));
			break;

		case R.id.zhifu:
			// In detail mode, the button collects a refund reason in a dialog instead of paying.
			// Confirm stores the text and calls doCancelOrder; cancel resets content to null.
			if ("detail".equals(getIntent().getStringExtra("res"))) {
				final EditText et = new EditText(this);
				et.setHint("请输入详细退款原因");
				et.setMinLines(3);
				et.setGravity(Gravity.TOP | Gravity.LEFT );
				new AlertDialog.Builder(this).setTitle("退款原因").setView(et)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								content = et.getText().toString();
								try {
									doCancelOrder();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								content = null;
							}
						}).create().show();
				break;
			}
			String un = ar_username.getText().toString().trim();
			String up = ar_userphone.getText().toString().trim();
			String uc = ar_carnumber.getText().toString().trim();
			final String ur = ar_price.getText().toString().trim();
			// An empty count falls back to "1人" through nullStrToStr.
			String num = StringAndDateUtils.nullStrToStr(ar_number.getText().toString().trim(), "1人");
			if ((un == null) || "".equals(un)) {
				Toast.makeText(this, "请输入联系人", Toast.LENGTH_LONG).show();
				ar_username.requestFocus();
				break;
			}
			// The phone must be exactly 11 characters before the isMobileNum check runs.
			if ((up == null) || "".equals(up) || (up.length() != 11)) {
				Toast.makeText(this, "请输入手机", Toast.LENGTH_LONG).show();
				ar_userphone.requestFocus();
				break;
			} else if (!StringAndDateUtils.isMobileNum(up)) {
				Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_LONG).show();
				ar_userphone.requestFocus();
				break;
			}
			// Six characters are required. The full plate is then checked as the province text
			// plus the upper-cased number.
			if ((uc == null) || "".equals(uc) || (uc.length() != 6)) {
				Toast.makeText(this, "请输入正确车牌号", Toast.LENGTH_LONG).show();
				ar_carnumber.requestFocus();
				break;
			} else if (!StringAndDateUtils.isCarNum(
					(ar_province.getText().toString()) + (ar_carnumber.getText().toString().toUpperCase()))) {// 转换成字符串进行判断
				Toast.makeText(this, "请输入正确车牌号", Toast.LENGTH_LONG).show();
				ar_carnumber.setText("");
				ar_carnumber.requestFocus();
				break;
			}
			// Unparseable price text counts as 0, so a price that is empty, zero or malformed all
			// land in the same rejection below.
			double urValue;
			try {
				urValue = Double.parseDouble(ur);
			} catch (NumberFormatException e) {
				urValue = 0;
			}
			if ((ur == null) || "".equals(ur) || (urValue == 0)) { // 判断金额不能为0
				Toast.makeText(this, "请输入正确价格", Toast.LENGTH_LONG).show();
				ar_price.requestFocus();
				break;
			}

			// Only logged-in users can register, because the request needs the member id from
			// App's user. Others are sent to LoginActivity, with toStart naming this screen.
			if (this.getBooleanFromSharedPreferences("is_login")) {
				int nums = StringAndDateUtils.isInteger(num);
				if (nums <= 0) { // 报名人数不能为0
					Toast.makeText(this, "请输入1,2,3...表示您要报名的人数...", Toast.LENGTH_LONG).show();
					ar_number.setText("");
					ar_number.requestFocus();
					break;
				}
				if (checkZhifu()) {
					// This plate string is built without upper-casing, unlike the one that was
					// validated.
					String carnubmber = ar_province.getText().toString() + ar_carnumber.getText().toString();
					String phone = ar_userphone.getText().toString();
					String username = ar_username.getText().toString();

					// The same price string goes to the request twice and later to the payment
					// Product, so the charged amount matches the registered one.
					final String price=ar_price.getText().toString();
					Registration registerrand=new Registration(
							getIntent().getStringExtra("acid"),
							App.i().getUser_2().getMemberId(),
							price,
							"0",
							price,
							username,
							phone,
							carnubmber,
							nums ,
							StringAndDateUtils.nullStrToStr(ar_remark.getText().toString(), ""));
					// Payment starts only when the response reports success, using the order it
					// returned. On payment success the screen shows a toast and finishes. On
					// failure it only shows a toast, so the user can retry.
					VolleyCenter.getVolley().addGetRequest(registerrand,new VolleyListenerImpl<RegistrationResponse>(new RegistrationResponse()) {
						@Override
						public void deleveryResponse(RegistrationResponse response) {
							if (response.isSuccess()){
								Product product = new Product();
								product.setOrder(response.getOrder());
								product.setSubject("huodong");
								product.setPrice(price);
								PaymentUtils.getInstance().pay(RegistrationActivity.this, product, new PaymentUtils.PayResultListener() {
									@Override
									public void onSuccess() {
										Toast.makeText(RegistrationActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
										finish();
									}

									@Override
									public void onFail() {
										Toast.makeText(RegistrationActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
									}
								});

							}
						}
					});

				}
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(this, LoginActivity.class);
				intent1.putExtra("toStart", "RegistrationActivity"); // 登陆之后返回到它这里来
				startActivity(intent1);
			}
			break;

		}
	}

	/**
	 * With a non-empty reason, builds a "drawback" JSON holding the "ordersn" extra, the shown
	 * price and the reason, then shows the progress dialog. An empty reason only shows a toast.
	 */
	private void doCancelOrder() throws JSONException {
		if (content != null && !"".equals(content)) {
			JSONObject json = new JSONObject();
			json.put("type", "drawback");
			json.put("ordersn", getIntent().getStringExtra("ordersn"));
			json.put("money", ar_price.getText().toString());
			json.put("content", content);
			dialog = ProgressDialogUtil.showProgressDialog(this, "请稍候", "正在为您请求退款。。。", true);
		} else {
			Toast.makeText(this, "请输入退款原因，以供我们能够据此对您的请求进行处理...", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode,resultCode,intent);
		switch (resultCode) {
		case 1:
			ar_province.setText(intent.getStringExtra("province"));
			break;
		}
	}
}
