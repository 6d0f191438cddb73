/*
 * Screen for buying VB points with money. It loads preset amount rules and promotion text from the
 * network. The user either taps a preset row or types an amount, and the totals show that money
 * and money × 100 as points. The pay button first asks the server for a top-up order, then opens
 * the payment screen with the chosen payment way. `chongzhiMoney` and `checkedItem` are shared by
 * the text watcher, the row clicks and the row binder, and binding a checked row overwrites the
 * amount.
 */
package com.net.shop.car.manager.ui.personalcenter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.api.model.ChongZhi;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.dialog.CustomOneDialog;
import com.net.shop.car.manager.ui.payment.NOjifenPaymentAcitvity;
import com.net.shop.car.manager.ui.payment.PaymentWay;
import com.net.shop.car.manager.ui.payment.PaymentWayAdapter;
import com.net.shop.car.manager.utils.BaseUtils;
import com.net.shop.car.manager.utils.StringUtils;
import com.net.shop.car.manager.utils.payment.Product;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VBRechargeActivity extends BaseActivity {

	private ChongZhiAdapter adapter;
	/**
	 * Amount to top up. Typed text, a selected preset row, or a reset to zero may each overwrite
	 * it; the pay button needs it above zero.
	 */
	private BigDecimal chongzhiMoney;
	// 我的积分
	private long myJifen;
	// 充值列表
	private List<ChongZhi> guizeList;
	private TextView my_jifen;
	private EditText chongzhi_money;
	private TextView jiesuan_mony;
	private TextView jiesuan_Jifen;
	private TextView jiesuan_pay_btn;
	// 充值金额
	private ListView chongzhi_list;
	// 记录当前是第几个
	private int checkedItem;

	private PaymentWayAdapter mWayAdapter;
	private ListView mPayways;

	@Override
	public int bindView() {

		return R.layout.dialog_chongzhi;
	}

	@Override
	public void initView() {
		setTitle("积分充值");
		my_jifen = (TextView) findViewById(R.id.my_jifen);
		chongzhi_money = (EditText) findViewById(R.id.chongzhi_money);
		chongzhi_list = (ListView) findViewById(R.id.money_listview);

		jiesuan_mony = (TextView) findViewById(R.id.jiesuan_mony);
		jiesuan_Jifen = (TextView) findViewById(R.id.jiesuan_jifen);
		jiesuan_pay_btn = (TextView) findViewById(R.id.jiesuan_pay_btn);
		// Focus goes to the points label first, so the amount field does not start focused and its
		// focus listener is not triggered at startup.
		my_jifen.setFocusable(true);
		my_jifen.setFocusableInTouchMode(true);
		my_jifen.requestFocus();
		my_jifen.requestFocusFromTouch();

		my_jifen.setText("" + App.i().getUser_2().getVb());

		mPayways = (ListView) findViewById(R.id.chongzhi_payway);

		// Two payment ways with values 1 and 2; the first is preselected, and its `wayValue` is
		// later passed to the payment screen.
		List<PaymentWay> ways = new ArrayList<PaymentWay>();
		PaymentWay alinPay = new PaymentWay(R.drawable.tonglian, "通联支付", "",
				1);
		PaymentWay aliayPay = new PaymentWay(R.drawable.zhifubao, "支付宝", "",
				2);
		ways.add(alinPay);
		ways.add(aliayPay);

		mWayAdapter = new PaymentWayAdapter(mLayoutInflater, ways);
		mWayAdapter.setSelected(0);
		mPayways.setAdapter(mWayAdapter);

		chongzhi_money.setFocusable(true);
		chongzhi_money.setOnTouchListener((new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the amount field drops any preset selection by setting `checkedItem` to
				// -1. If the field is empty, both totals show zero.
				adapter.clearSelect(true);
				if ("".equals(chongzhi_money.getText().toString())) {
					jiesuan_mony.setText(StringUtils
							.parseMoney(new BigDecimal("0")));
					jiesuan_Jifen.setText(""
							+ (new BigDecimal("0")
									.multiply(new BigDecimal(100))).longValue());
				}
				return false;
			}

		}));

		chongzhi_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					chongzhiMoney = new BigDecimal("0");
					// `getCurentChongzhi` is only given zero here, so a row stays selected only if
					// a rule has an amount of zero; otherwise the result is -1.
					checkedItem = getCurentChongzhi(chongzhiMoney);
				}

			}
		});
		chongzhi_money.addTextChangedListener(new TextWatcher() {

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

				String str = chongzhi_money.getText().toString().trim();
				if (!TextUtils.isEmpty(str)) {
					try {
						// Text that does not parse falls back to zero, so the totals never show a
						// stale amount.
						chongzhiMoney = new BigDecimal(str);
					} catch (NumberFormatException e) {
						chongzhiMoney = new BigDecimal("0");
					}
					// If the typed amount equals a rule amount, for example "100" against a rule
					// at index 2, that row becomes `checkedItem`.
					checkedItem = getCurentChongzhi(chongzhiMoney);
					jiesuan_mony.setText(StringUtils.parseMoney(chongzhiMoney));
					// Points are the amount × 100 with the fraction dropped by `longValue`, so
					// "12.345" shows 1234.
					jiesuan_Jifen
							.setText(""
									+ (chongzhiMoney.multiply(new BigDecimal(
											100))).longValue());
				} else {
					adapter.clearSelectFlag = false;
					chongzhiMoney = new BigDecimal("0");
					jiesuan_mony
							.setText(StringUtils
									.parseMoney(new BigDecimal("0")));
					jiesuan_Jifen.setText("" + (new BigDecimal("0")
							.multiply(new BigDecimal(100))).longValue());
				}

			}
		});
		jiesuan_pay_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Orders are only requested for a positive amount. Null or zero does nothing, so
				// an empty field cannot start a payment.
				if (chongzhiMoney != null
						&& chongzhiMoney.compareTo(new BigDecimal(0)) > 0)
					rechargeVbAction();
			}
		});

		adapter = new ChongZhiAdapter();
		chongzhi_list.setAdapter(adapter);

		getVbRulesList();
		getVbActivityList();

	}

	/** 获取VB充值规则列表 **/
	private void getVbRulesList() {
		dispatchNetWork(
				JxcarRequestUtils.getVbRulesRequest(App.i().getUser_2()
						.getMemberId()), new NetWorkCallBack() {

					@Override
					public void onSuccess(Response response) {
						// The server's VB balance replaces the cached user balance and is saved
						// before the label is refreshed.
						long vb = response.getLong("mvb");
						App.i().getUser_2().setVb(vb);
						App.i().saveUser();
						List<Map<String, Object>> rules = response.getList("exchange_rule_array");
						guizeList = new ArrayList<ChongZhi>();
						for (Map<String, Object> map : rules) {
							ChongZhi chongZhi =new ChongZhi();
							// Each rule's RMB and VB values are turned into strings before
							// parsing, so a missing key would give "null" and throw.
							chongZhi.setMoney(new BigDecimal(""+map.get("RMB")));
							chongZhi.setVb(Long.parseLong(""+map.get("VB")));
							guizeList.add(chongZhi);
						}
						adapter.notifyDataSetChanged();
						my_jifen.setText(""
								+ App.i().getUser_2().getVb());

					}

					@Override
					public void onFail(int code, String errorDes) {

					}
				});
	}

	/** VB充值 **/
	private void rechargeVbAction() {
		BaseUtils.closeHideSoftInput(VBRechargeActivity.this,
				VBRechargeActivity.this);
		// The amount goes as its `BigDecimal` string, with the device longitude and latitude. The
		// server answers with the amount to charge and an order id.
		dispatchNetWork(JxcarRequestUtils.rechargeVB(App.i().getUser_2()
				.getMemberId(), chongzhiMoney + "", App.i().getLongitude()
				+ "", App.i().getLatitude() + ""),
				new NetWorkCallBack() {

					@Override
					public void onSuccess(Response response) {

						BigDecimal money = response
								.getBigDecimal("topup_money");
						String orderId = response.getString("order_id");
						payMoney(orderId, money);

					}

					@Override
					public void onFail(int code, String errorDes) {

					}
				});
	}

	private void payMoney(String orderId, BigDecimal money) {

		// Payment only starts if the adapter reports a selected way; otherwise the created order
		// is left unpaid on this screen.
		PaymentWay paymentWay = mWayAdapter.getSelectedPayType();

		if (paymentWay != null) {

			Product product = new Product();
			product.setOrder(orderId);
			// The subject carries the charged money × 100, for example 0.50 gives "积分充值50".
			product.setSubject("积分充值" + (money.multiply(new BigDecimal(100)))
					.longValue());
			product.setBody("车联支付");
			product.setPrice(money + "");
			Intent in = new Intent(VBRechargeActivity.this,
					NOjifenPaymentAcitvity.class);
			in.putExtra("product", product);
			in.putExtra("payWay", paymentWay.wayValue);
			// Request code 88 identifies this payment launch; the result is handled in
			// `onActivityResult`.
			startActivityForResult(in, 88);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 15 closes the screen whatever the request code was.
		if (resultCode == 15) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showPayedSuccess() {
		// The dialog cannot be dismissed by back or outside touch, so closing the screen goes only
		// through its confirm button.
		CustomOneDialog oneDialog = new CustomOneDialog(VBRechargeActivity.this,
				"充值成功");
		oneDialog.setCancelable(false);
		oneDialog.setListener(new CustomDialogListener() {

			@Override
			public void onDone() {
				finish();
			}

			@Override
			public void onCancel() {

			}
		});

		oneDialog.show();
	}

	/**
	 * Amounts are matched with `compareTo`, so 50 and 50.00 are equal, unlike with `equals`.
	 * Returns the first matching index, or -1 when no rule matches or the list is not loaded yet.
	 */
	private int getCurentChongzhi(BigDecimal money) {
		if (guizeList != null) {
			for (int i = 0; i < guizeList.size(); i++) {
				ChongZhi zhi = guizeList.get(i);
				if ((money.compareTo(zhi.getMoney())) == 0)
					return i;
			}
		}

		return -1;
	}

	/**
	 * Called when an item is clicked.
	 *
	 * @param position
	 *            the position of the clicked item
	 */
	protected void onItemClicked(int position) {

		// Redrawing the list lets `Holdler.setChongzhi` check the new row and copy its amount into
		// `chongzhiMoney`. A position of -1 unchecks every row.
		checkedItem = position;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows `chongzhiMoney` in the totals; it must not be null here.
	 */
	private void setChongzhiMoney() {
		jiesuan_mony.setText(StringUtils.parseMoney(chongzhiMoney));
		jiesuan_Jifen.setText((chongzhiMoney.multiply(new BigDecimal(100)))
				.longValue()
				+ "");
	}

	/**
	 * 优惠活动规则
	 */
	private ArrayList<String> activityRule = new ArrayList<String>();

	/**
	 * 获取VB优惠活动列表
	 */
	private void getVbActivityList() {

		dispatchNetWork(JxcarRequestUtils.getVbActivityListRequest(),
				new NetWorkCallBack() {

					@Override
					public void onSuccess(Response response) {
						List<Map<String, Object>> vbActivityList = response
								.getList("vbactivitylist");
						for (Map<String, Object> map : vbActivityList) {
							// `filterNull` is applied to each DEPICT value before it is stored.
							activityRule.add(StringUtils.filterNull((String) map.get(("DEPICT"))));
						}
						initVbActivityData();
					}

					@Override
					public void onFail(int code, String errorDes) {

					}
				}

		);
	}

	private class ChongZhiAdapter extends BaseAdapter {

		boolean clearSelectFlag = false;

		@Override
		public int getCount() {

			// Zero rows until the rules response arrives, so `getView` never reads a null list.
			return guizeList == null ? 0 : guizeList.size();
		}

		public void clearSelect(boolean flag) {

			// The flag argument is ignored; deselection goes through `onItemClicked(-1)`.
			onItemClicked(-1);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View currentView,
				ViewGroup parent) {
			final Holdler holdler;
			final int position1 = position;
			if (null == currentView) {
				currentView = mLayoutInflater.inflate(
						R.layout.item_service_layout, parent, false);
				holdler = new Holdler(currentView);
				currentView.setTag(holdler);
			} else {
				holdler = (Holdler) currentView.getTag();
			}

			// The listener is rebound on every bind because recycled views move between positions.
			// It captures this call's position.
			currentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClicked(position1);
					// Clearing the field makes the text watcher reset the amount to zero. The
					// checked row restores its own amount when the list redraws.
					chongzhi_money.setText("");
					BaseUtils.closeHideSoftInput(VBRechargeActivity.this,
							VBRechargeActivity.this);
					my_jifen.setFocusable(true);
					my_jifen.setFocusableInTouchMode(true);
					my_jifen.requestFocus();
					my_jifen.requestFocusFromTouch();
				}
			});

			// While `clearSelectFlag` is set, rows are drawn unchecked regardless of
			// `checkedItem`. The flag drops once the last row is drawn.
			if (clearSelectFlag) {
				holdler.setChongzhi(guizeList.get(position1), false);
				if (position1 == guizeList.size() - 1) {
					clearSelectFlag = false;
				}
			} else
				holdler.setChongzhi(guizeList.get(position1),
						position1 == checkedItem ? true : false);
			return currentView;
		}
	}

	private class Holdler {

		private CheckBox checkBox;
		private TextView des;
		private TextView price;
		private TextView cheapPrice;

		public Holdler(View view) {

			checkBox = (CheckBox) view.findViewById(R.id.service_check);

			// The checkbox ignores taps, so only the row's click listener changes the selection.
			checkBox.setClickable(false);
			des = (TextView) view.findViewById(R.id.service_des);
			price = (TextView) view.findViewById(R.id.service_mon_last);
			cheapPrice = (TextView) view.findViewById(R.id.service_mon_current);
		}

		public void setChongzhi(ChongZhi chongZhi, boolean isChecked) {
			des.setText("RMB " + chongZhi.getMoney());
			cheapPrice
					.setText((chongZhi.getMoney().multiply(new BigDecimal(100)))
							.longValue() + "分");
			checkBox.setChecked(isChecked);
			if (isChecked) {
				// Binding a checked row writes its amount into the shared state and the totals, as
				// a side effect of drawing.
				chongzhiMoney = chongZhi.getMoney();
				setChongzhiMoney();
			}

		}
	}

	/** 初始化VB优惠活动规则的数据 **/
	private void initVbActivityData() {
		TextView activityRuleTv = (TextView) findViewById(R.id.action_rule_tv);
		activityRuleTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		String wholeRule = "";
		int length = activityRule.size();
		// Descriptions are joined with newlines and no trailing separator; an empty list gives
		// empty text.
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				wholeRule = activityRule.get(i);
			} else {
				wholeRule = wholeRule + "\n" + activityRule.get(i);
			}
		}
		activityRuleTv.setText(wholeRule);

	}
}
