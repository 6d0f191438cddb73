/*
 * Builds an in-person payment order for a seller: the launching Intent supplies the seller name
 * and id, a goodType code and a payPrice string, which are shown and parsed into a BigDecimal. The
 * user may tick a checkbox to spend points (积分) at 100 points per yuan, capped at the price, while
 * getUserVb refreshes the point balance from the network. Tapping pay submits the price and the
 * points in use. If the money the server returns is above zero, the order goes on to
 * SelectPayTypeActivity; otherwise a success dialog closes the activity.
 */
package com.net.shop.car.manager.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.dialog.CustomOneDialog;
import com.net.shop.car.manager.ui.shops.ServiceType;
import com.net.shop.car.manager.ui.user.LoginActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PayToFaceActivity extends BaseActivity {
	private TextView sellerNameTv;//卖家名字
	private TextView goodTypeTv;//商品类型
	private java.lang.String goodType;
	private TextView payPriceTv;//报价
	private String payPrice;
	private CheckBox                    jifen;
	private TextView                    jifencanpay;
	private TextView                    tv_total_money;
	private TextView                    tv_pay;
	
	/**
	 * Point balance; stays 0 until getUserVb's request returns, then holds the server value or, on
	 * failure, the cached user value.
	 */
	private long vbcanpay; // 可用积分
	private BigDecimal price = new BigDecimal(0);
	/**
	 * Yuan amount covered by points, between 0 and price after any checkbox change; it is
	 * submitted as jifenpay × 100 points.
	 */
	private BigDecimal jifenpay = new BigDecimal(0);
	private ServiceType serviceType;
	
	private String sellerName;
	private String sellerId;
	
	/**
	 * True only when a user is cached and needLogin is false; otherwise it opens LoginActivity and
	 * returns false.
	 */
	private boolean checkLogin() {
		if (App.i().getUser_2() != null && !App.i().needLogin) {
			return true;
		} else {
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			return false;
		}
	}
	@Override
	public int bindView() {
		return R.layout.layout_pay_to_face;
	}
	

	@Override
	public void initView() {
		setTitle("下单");
		Intent in = getIntent();
		sellerNameTv = (TextView) findViewById(R.id.tv_seller_name);
		goodTypeTv = (TextView) findViewById(R.id.tv_good_type);
		payPriceTv = (TextView) findViewById(R.id.tv_pay_price);

		jifen = (CheckBox) findViewById(R.id.jifen);
		jifencanpay = (TextView) findViewById(R.id.jifencanpay);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		if(in != null) {
			sellerName =in.getStringExtra("sellerName");
			goodType = in.getStringExtra("goodType");
			payPrice = in.getStringExtra("payPrice");
			sellerId = in.getStringExtra("sellerId");
			
			// payPrice must be a decimal string, since the BigDecimal constructor throws on null
			// or non-numeric input.
			price = new BigDecimal(payPrice);
		}
		sellerNameTv.setText(sellerName);
		serviceType = ServiceType.getServiceType(goodType);
		if(serviceType != null) {
			goodTypeTv.setText(serviceType.name);
		}
		
		payPriceTv.setText("￥" + payPrice);
		tv_total_money.setText("￥" + payPrice);
		tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitPayToFaceOrder();
			}
		});
		// Shows the cached balance at once at 100 points per yuan, e.g. 250 points reads as 2.5元;
		// getUserVb then overwrites the label with the server value.
		jifencanpay.setText("可用" + App.i().getUser_2().getVb() + "积分抵用" + (double)App.i().getUser_2().getVb() / 100 + "元");
		getUserVb();
		jifen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					// Together the two compareTo checks mean the price is strictly greater than
					// the points' yuan value. Example: with vbcanpay 250 and price 10, 2.5 < 10,
					// so jifenpay = 2.5 and the label reads 250 points for 2.5元. With vbcanpay
					// 2000 the value 20 ≥ 10, so the else branch caps jifenpay at 10, which is
					// 1000 points. Dividing by 100 always gives a terminating decimal, so divide
					// without a scale does not throw here.
					if(price.compareTo(new BigDecimal(vbcanpay).divide(new BigDecimal(100))) != -1 // 如果服务费金额大于可用积分
							&& price.compareTo(new BigDecimal(vbcanpay).divide(new BigDecimal(100))) != 0){
						jifenpay = new BigDecimal(vbcanpay).divide(new BigDecimal(100));
						
						jifencanpay.setText("用" + (jifenpay.multiply(new BigDecimal(100))).intValue() + "积分抵用" + String.valueOf(jifenpay) +"元");
					} else { // 服务费金额小于等于可用积分
						jifenpay = price;
						jifencanpay.setText("用" + (jifenpay.multiply(new BigDecimal(100))).intValue() + "积分抵用" + String.valueOf(jifenpay) +"元");
					}
				} else {
					// Unticking resets the deduction to zero and restores the full-balance label.
					jifenpay = new BigDecimal(0);
					jifencanpay.setText("可用" + vbcanpay + "积分抵用" + (double)vbcanpay / 100 + "元");
				}
			}
		});
	}
	
	private void getUserVb() {
		dispatchNetWork(JxcarRequestUtils.getVB(App.i().getUser_2().getMemberId()), new NetWorkCallBack() {

			@Override
			public void onSuccess(Response response) {
				vbcanpay = response.getLong("vb");
				// Also stores the fresh balance on the cached user, so later reads of getVb see
				// it.
				App.i().getUser_2().setVb(vbcanpay);
				jifencanpay.setText("可用" + vbcanpay + "积分抵用" + (double)vbcanpay / 100 + "元");
			}

			@Override
			public void onFail(int code, String errorDes) {
				// The label keeps the cached value shown in initView; only vbcanpay is updated.
				vbcanpay = App.i().getUser_2().getVb();
			}
			
		});
	}

	//提交服务订单
	private void submitPayToFaceOrder() {
		// Points are sent as a whole number: jifenpay 2.5 becomes 250 through longValue, while the
		// price goes as its decimal string.
		dispatchNetWork(JxcarRequestUtils.monFaceToFace(sellerId, 
					App.i().getUser_2().getMemberId(), 
				serviceType.type, price.toString(), jifenpay.multiply(new BigDecimal(100)).longValue()), new NetWorkCallBack() {
			@Override
			public void onSuccess(Response response) {
				// goodId is a random int as text, used only to key the PaymentGood passed on.
				String goodId = "" + new Random().nextInt();
				String orderId = response.getString("order_id");
				BigDecimal money = response.getBigDecimal("money");
					// money is the amount still owed after points. Anything above zero is passed
					// to SelectPayTypeActivity as a one-item PaymentGood list with the order id,
					// and zero goes straight to the success dialog.
					if(money.floatValue() > 0) {
						finish();
						Intent in = new Intent(PayToFaceActivity.this, SelectPayTypeActivity.class);
						List<PaymentGood> paymentGoods = new ArrayList<PaymentGood>();
						PaymentGood paymentGood = new PaymentGood(goodId);
						paymentGood.name = serviceType.name;
						paymentGood.orderId = orderId;
						paymentGood.price = money.toString();
						paymentGoods.add(paymentGood);
						Bundle bundle = new Bundle();
						bundle.putString("totalMoney", "" + money);
						bundle.putString("orderNO", response.getString("order_id"));
						bundle.putSerializable("paymentGoods", (Serializable)paymentGoods);
						in.putExtra("paymentPackage", bundle);
						startActivityForResult(in, 120);
					} else {
						onShowPaySuccess();
					}
			}

			@Override
			public void onFail(int code, String errorDes) {
			}
			
		});
	}
	
	private void onShowPaySuccess() {
		// Reads serviceType.name, so serviceType must be non-null. Because the dialog cannot be
		// cancelled, finish runs only when the user confirms.
		CustomOneDialog customOneDialog = new CustomOneDialog(this, "你成功购买了" + serviceType.name);
		customOneDialog.setTitle("支付成功");
		customOneDialog.setCancelable(false);
		customOneDialog.setListener(new CustomDialogListener() {

			@Override
			public void onDone() {
				finish();
			}

			@Override
			public void onCancel() {

			}
		});
		customOneDialog.show();
	}
}
