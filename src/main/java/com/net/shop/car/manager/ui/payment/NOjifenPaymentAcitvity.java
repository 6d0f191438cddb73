/*
 * Lets the user pay for a product passed in the launching Intent's "product" extra by choosing one
 * of three payment ways, then confirms success in a dialog that closes the screen. initData shows
 * the price, and the confirm button starts the chosen way. Success comes back by three routes: a
 * callback for way 2, a bus event for way 3, and onActivityResult for way 1. Each route ends in
 * showPayedSuccess.
 */
package com.net.shop.car.manager.ui.payment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allinpay.appayassistex.APPayAssistEx;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.event.Event;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.dialog.CustomOneDialog;
import com.net.shop.car.manager.ui.payment.wx.WXPayUtil;
import com.net.shop.car.manager.ui.view.MyListView;
import com.net.shop.car.manager.utils.payment.PaaCreator;
import com.net.shop.car.manager.utils.payment.PaymentUtils;
import com.net.shop.car.manager.utils.payment.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NOjifenPaymentAcitvity	extends BaseActivity {
	
	private TextView payment_totalprice;
	private MyListView mLvPaymenttypeList;
	private Button payment_btn_sure;
	
	private PaymentWayAdapter mWayAdapter;
	
	private Product product;
	
	@Override
	public int bindView() {
		return R.layout.activity_nojifen;
	}

	@Override
	public void initView() {
		setTitle("支付");
		payment_totalprice = (TextView) findViewById(R.id.payment_totalprice);
		mLvPaymenttypeList = (MyListView) findViewById(R.id.payment_paytypes);
		payment_btn_sure = (Button) findViewById(R.id.payment_btn_sure);
		
		List<PaymentWay> ways = new ArrayList<PaymentWay>();
		PaymentWay alinPay = new PaymentWay(R.drawable.yinhangka, "通联支付", "",
				1);
		PaymentWay aliayPay = new PaymentWay(R.drawable.zhifubao, "支付宝", "",
				2);
		PaymentWay wxPay = new PaymentWay(R.drawable.weixin, "微信支付", "",
				3);
		ways.add(alinPay);
		ways.add(aliayPay);
		ways.add(wxPay);

		mWayAdapter = new PaymentWayAdapter(mLayoutInflater, ways);
		// The "payWay" extra is 1-based while the adapter index is 0-based, so payWay 3 selects
		// index 2, the third way; a missing extra selects the first.
		mWayAdapter.setSelected(getIntent().getIntExtra("payWay", 1) - 1);
		mLvPaymenttypeList.setAdapter(mWayAdapter);
		
		payment_btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The product is read again from the launching Intent on every click, and the
				// success dialog later uses this value.
				product  = (Product) getIntent().getSerializableExtra("product");
				PaymentWay paymentWay = mWayAdapter.getSelectedPayType();
				// The branch is picked by the wayValue given in the PaymentWay constructors above,
				// not by list position; any other value does nothing.
				if(1 == paymentWay.wayValue) { // 通联支付
					JSONObject payData = PaaCreator.createPayDatat(product);
					// No result is handled here; the outcome arrives in onActivityResult.
					APPayAssistEx.startPay(NOjifenPaymentAcitvity.this, payData.toString(),
							"00");
				} else if(2 == paymentWay.wayValue) { // 支付宝支付
					PaymentUtils.getInstance().pay(NOjifenPaymentAcitvity.this,product, new PaymentUtils.PayResultListener() {
						@Override
						public void onSuccess() {
							showPayedSuccess();//支付成功
						}
						@Override
						public void onFail() {
							ToolAlert.toastShort(NOjifenPaymentAcitvity.this, "支付失败");
						}
					});
				} else if(3 == paymentWay.wayValue) { // 微信支付
					// No callback is passed; success is reported later as an event handled in
					// eventReceived.
					WXPayUtil.pay(NOjifenPaymentAcitvity.this,product);
				}
			}
		});
	}
	
	@Override
	public void eventReceived(Event event) {
		super.eventReceived(event);
		// 20: 微信支付成功
		if(event.eventCode == 20) {
			showPayedSuccess();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		// 1356: 通联支付返回
		if(1356 == requestCode) {
			if(data != null) {
				String payRes = null;
				String payAmount = null;
				String payTime = null;
				try {
					// The returned Intent must carry a "result" extra holding a JSON string.
					JSONObject resultJson = new JSONObject(data.getExtras().getString("result"));
					payRes = resultJson.getString("allinpay_pay_res");
					payAmount = resultJson.getString("payAmount");
					payTime = resultJson.getString("payTime");
				} catch (JSONException e) {
					// If parsing fails, payRes may stay null, and the comparison below then shows
					// the failure toast instead of throwing.
					e.printStackTrace();
				}
				if("allinpay_pay_success".equals(payRes)) {
					showPayedSuccess();
				} else {
					ToolAlert.toastShort(NOjifenPaymentAcitvity.this, "支付失败");
				}
				Log.d("payResult", "payRes: " + payRes + "  payAmount: " + payAmount + "  payTime: " + payTime);
			}
		}
		// The superclass is called for every request code, including the one handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showPayedSuccess() {
		CustomOneDialog dialog = new CustomOneDialog(NOjifenPaymentAcitvity.this, "支付成功");
		dialog.setTitle("您已成功支付了" + product.getBody());
		// The dialog can't be dismissed by back, so the user must confirm it to leave the screen.
		dialog.setCancelable(false);
		dialog.setListener(new CustomDialogListener() {
			@Override
			public void onDone() {
				// Result code 15 is reported to the calling activity before this screen closes.
				setResult(15);
				finish();
			}
			@Override
			public void onCancel() {
			}
		});
		
		dialog.show();
	}
	
	@Override
	public void initData(Intent intent) {
		super.initData(intent);
		product = (Product) intent.getSerializableExtra("product");
		// The price label is set only for a non-null, non-empty price; otherwise the layout's own
		// text stays.
		if(product != null && product.getPrice() != null && !"".equals(product.getPrice())) {
			payment_totalprice.setText("¥" + product.getPrice());
		}
	}

}
