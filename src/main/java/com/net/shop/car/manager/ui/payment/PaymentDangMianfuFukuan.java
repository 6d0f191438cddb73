/*
 * Takes a face-to-face payment in which the user types an amount and may deduct points, then pays
 * any remainder through one of two channels. Two text watchers keep pay, jifen and needpay in
 * step, with needpay = pay - jifen, and show them. The pay button calls paymoney. If there is no
 * order yet but a "good" extra is present, paymoney first creates an order on the server and then
 * calls itself again. It then submits the amount and points, and the money the server returns
 * decides the next step: "0" ends at showPayedSuccess, and any other value goes to payZhifubao for
 * the selected channel.
 */
package com.net.shop.car.manager.ui.payment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allinpay.appayassistex.APPayAssistEx;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.event.Event;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.dialog.CustomOneDialog;
import com.net.shop.car.manager.ui.order.Order;
import com.net.shop.car.manager.ui.view.MyListView;
import com.net.shop.car.manager.utils.payment.PaaCreator;
import com.net.shop.car.manager.utils.payment.PaymentUtils;
import com.net.shop.car.manager.utils.payment.Product;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当面付付款,两种方式：通联，支付宝
 */
public class PaymentDangMianfuFukuan extends BaseActivity {

	private MyListView mLvPaymenttypeList;

	private PaymentWayAdapter mWayAdapter;

	//当前货物价值和需要支付的钱
	private TextView yingfu,msgdikou,jifendikou,pay_btn,dikou,total_mony;
	private CheckBox showjifen;
	private LinearLayout linearLayout1;
	private EditText goodsprice,payjifen;
	/**
	 * The entered amount, the points converted to yuan, and their difference; both watchers
	 * recompute needpay, so it always reflects the latest values of the other two.
	 */
	private BigDecimal pay = new BigDecimal(0);
	private BigDecimal jifen = new BigDecimal(0);
	private BigDecimal needpay=new BigDecimal(0);
	/**
	 * Point balance fetched from the server; it only feeds the msgdikou text, while the pay button
	 * checks the cached user's getVb().
	 */
	private long userVb;
	/**
	 * Order to pay, taken from the "orderbean" extra or built in paymoney; null until one of these
	 * happens.
	 */
	private Order ob;
	@Override
	public int bindView() {
		return R.layout.activity_paydangmian;
	}


	/**
	 * Loads the member's point balance and rewrites the hint, showing 0 on failure; long division
	 * drops the remainder, so 250 points shows as 2 yuan.
	 */
	private void getUserVb() {
		dispatchNetWork(JxcarRequestUtils.getVB(App.i().getUser_2().getMemberId()), new NetWorkCallBack() {

			@Override
			public void onSuccess(Response response) {
				userVb = response.getLong("vb");
				msgdikou.setText("可用" + userVb + "积分抵用" + userVb / 100 + "元");
			}

			@Override
			public void onFail(int code, String errorDes) {
				userVb = 0;
				msgdikou.setText("可用" + userVb + "积分抵用" + userVb / 100 + "元");
			}
		});
	}
	@Override
	public void initView() {
		setTitle("确认付款");
		if(getIntent()!=null){
			ob=(Order) getIntent().getSerializableExtra("orderbean");
		}
		mLvPaymenttypeList = (MyListView) findViewById(R.id.payment_paytypes);
		yingfu=(TextView) findViewById(R.id.yingfu);
		dikou=(TextView) findViewById(R.id.dikou);
		pay_btn=(TextView) findViewById(R.id.pay_btn);
		total_mony=(TextView) findViewById(R.id.total_mony);
		msgdikou=(TextView) findViewById(R.id.msgdikou);
		jifendikou=(TextView) findViewById(R.id.jifendikou);
		goodsprice=(EditText) findViewById(R.id.goodsprice);
		payjifen=(EditText) findViewById(R.id.payjifen);
		showjifen=(CheckBox) findViewById(R.id.showjifen);
		linearLayout1=(LinearLayout) findViewById(R.id.linearLayout1);

		// wayValue 1 and 2 are what payZhifubao tests to pick a channel, and setSelected(0) makes
		// the first way the default.
		List<PaymentWay> ways = new ArrayList<>();
		PaymentWay gift = new PaymentWay(R.drawable.tonglian, "通联支付", "",1);
		PaymentWay change = new PaymentWay(R.drawable.zhifubao, "支付宝", "",2);
		ways.add(gift);
		ways.add(change);
		mWayAdapter = new PaymentWayAdapter(mLayoutInflater, ways);
		mWayAdapter.setSelected(0);
		mLvPaymenttypeList.setAdapter(mWayAdapter);

        // The hint first shows the cached user's points, and getUserVb replaces it once the server
        // answers.
        linearLayout1.setVisibility(View.GONE);//默认隐藏
        msgdikou.setText("可用"+App.i().getUser_2().getVb()+"积分抵用"+App.i().getUser_2().getVb()/100+"元");
        getUserVb();
        showjifen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    linearLayout1.setVisibility(View.VISIBLE);
                }else{
                    linearLayout1.setVisibility(View.GONE);
                    // Unchecking drops the deduction and clears the field; clearing the field also
                    // fires the points watcher, which sets jifen to zero again.
                    jifen=new BigDecimal(0);
                    needpay=pay.subtract(jifen);
                    total_mony.setText(""+String.valueOf(needpay));
                    payjifen.setText("");
                }
            }
        });

        payjifen.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    //需要扣除多少钱，需要除以100
                    jifen = new BigDecimal(s.toString());
                    // Points become yuan by an exact divide by 100, with no rounding: typing 250
                    // gives jifen 2.5, and with pay 10 needpay becomes 7.5.
                    jifen=jifen.divide(new BigDecimal(100));
                } else {
                    jifen = new BigDecimal(0);
                }
                jifendikou.setText("￥"+String.valueOf(jifen));
                dikou.setText("积分，抵扣"+String.valueOf(jifen)+"元");
                needpay=pay.subtract(jifen);
                total_mony.setText(""+String.valueOf(needpay));
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        goodsprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                	try {
                		// Text that is not a valid number, such as a lone ".", falls back to 0.
                		pay = new BigDecimal(s.toString());
                	} catch (NumberFormatException e) {
                		pay = new BigDecimal(0);
                	}
                } else {
                	pay = new BigDecimal(0);
                }
                yingfu.setText("￥"+String.valueOf(pay));
                needpay=pay.subtract(jifen);
                total_mony.setText(""+String.valueOf(needpay));
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }

        });


        pay_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                //判断1、是否有足够积分的抵用2、是否有金额，这是最重要的
                if(needpay.compareTo(new BigDecimal(0))!=-1){
                    //判断是否用足够的积分支付
                    if(!TextUtils.isEmpty(payjifen.getText())){
                        //判断是否够积分抵用
                        if(App.i().getUser_2().getVb()>=Long.parseLong(payjifen.getText().toString())){
                            paymoney(pay.toString(),payjifen.getText().toString());
                        }else{
							ToolAlert.toastShort(PaymentDangMianfuFukuan.this, "您的积分不够");
                        }
                    }else{
                        // With no points entered, an empty string is sent as the points value.
                        paymoney(pay.toString(),payjifen.getText().toString());
                    }

                }

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1356: 通联支付的请求码
		if(1356 == requestCode && null != data) {
			String payRes = null;
			String payAmount = null;
			String payTime = null;
			try {
				// If parsing fails, payRes stays null, and the outcome is shown as a failure.
				JSONObject result = new JSONObject(data.getExtras().getString("result"));
				payRes = result.getString("allinpay_pay_res");
				payAmount = result.getString("payAmount");
				payTime = result.getString("payTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if("allinpay_pay_success".equals(payRes)) {
				showPayedSuccess();
			} else {
				ToolAlert.toastShort(this, "支付失败");
			}

			Log.d("payResult", "payRes: " + payRes + "  payAmount: " + payAmount + "  payTime: " + payTime);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void payZhifubao(String price) {
		if (ob == null) {
			ToolAlert.toastShort(this, "获取订单失败");
			return;
		}
		// The price is the amount the server returned, not the amount typed on screen.
		Product product = new Product(ob.getOrderId(), ob.getGoodName(), "车联", price);
		PaymentWay paymentWay = mWayAdapter.getSelectedPayType();
		// 1: 通联支付, 2: 支付宝
		if (1 == paymentWay.wayValue) {
			final JSONObject payData = PaaCreator.createPayDatat(product);
			// The outcome of this channel is read back in onActivityResult under request code
			// 1356.
			APPayAssistEx.startPay(this, payData.toString(), "00");
		} else if (2 == paymentWay.wayValue) {
			// This channel reports through the listener, and both of its outcomes are handled
			// right here.
			PaymentUtils.getInstance().pay(PaymentDangMianfuFukuan.this, product, new PaymentUtils.PayResultListener() {
				@Override
				public void onSuccess() {
					showPayedSuccess();
				}

				@Override
				public void onFail() {
					ToolAlert.toastShort(PaymentDangMianfuFukuan.this, "支付失败");
				}
			});
		}
	}

	private void paymoney(final String pay, final String jif){
		// Extra "good" is only used when no order came in through "orderbean".
		final Goods good = (Goods) getIntent().getSerializableExtra("good");
		if (ob == null && good != null) { // 服务列表的参考价服务（extra "good"）：先生成当面付订单
			ArrayList<String> goodids = new ArrayList<>();
			goodids.add(good.getGoodId());
			dispatchNetWork(JxcarRequestUtils.payListdangmian(App.i().getUser_2().getMemberId(), goodids), new NetWorkCallBack() {
				@Override
				public void onSuccess(Response response) {
					// Only the first entry of orderlist is used; its ID, ORDER_ID and GOOD_NAME
					// fill a new Order.
					Map<String, Object> o = response.getList("orderlist").get(0);
					ob = new Order();
					ob.setId((String) o.get("ID"));
					ob.setOrderId((String) o.get("ORDER_ID"));
					ob.setGoodName((String) o.get("GOOD_NAME"));
					// ob is now set, so this second call goes to the submit branch and does not
					// create another order.
					paymoney(pay, jif);
				}

				@Override
				public void onFail(int code, String errorDes) {
					ToolAlert.toastShort(PaymentDangMianfuFukuan.this, errorDes);
				}
			});
		} else if (ob == null) {
			ToolAlert.toastShort(this, "获取订单失败");
			return;
		}else{
			dispatchNetWork(JxcarRequestUtils.paydangmian(pay,jif,App.i().getUser_2().getMemberId(),ob.getId()),new NetWorkCallBack() {
				@Override
				public void onSuccess(Response response) {
					// Event 10 is posted on every successful submit, before the returned money is
					// checked.
					EventBus.getDefault().post(new Event(10));

					String money = response.getResultMap().get("money").toString();
					if (!TextUtils.isEmpty(money)) {
						// A money value of "0" means the points covered everything, so no payment
						// channel is started.
						if ("0".equals(money)) {
							showPayedSuccess();
						} else {
							payZhifubao(money);
						}
					} else{
						ToolAlert.toastShort(PaymentDangMianfuFukuan.this, "错误");
					}
				}

				@Override
				public void onFail(int code, String errorDes) {

				}
			});
		}
	}

	private void showPayedSuccess() {
		// It cannot be cancelled, so onDone is the only way out; it returns result code 15 to the
		// caller and closes this screen.
		CustomOneDialog dialog = new CustomOneDialog(PaymentDangMianfuFukuan.this, "支付成功");
		dialog.setCancelable(false);
		dialog.setListener(new CustomDialogListener() {

			@Override
			public void onDone() {
				setResult(15);
				finish();
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}
}
