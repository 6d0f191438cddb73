/*
 * Places an order for one voucher passed in the intent extra "voucher", optionally paying part of
 * it with points at 100 points per yuan. initView fills the screen and starts getUserVb, which
 * loads the point balance into vbcanpay. The checkbox listener turns that balance into jifenpay,
 * capped at the voucher price. takeVoucher sends jifenpay as a point count. Depending on the money
 * the server still wants, it either hands off to SelectPayTypeActivity or shows the success
 * dialog, and both paths end by closing this screen.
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
import com.net.shop.car.manager.api.model.Voucher;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.dialog.CustomOneDialog;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.net.shop.car.manager.utils.payment.Product;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TakeVoucherOrderActivity extends BaseActivity {

	private TextView tv_name;
	private TextView tv_worth;
	private TextView tv_price;
	private CheckBox jifen;
	private Voucher mVoucher;
	private TextView jifencanpay;
	private TextView tv_total_money;
	private TextView tv_pay;
	private BigDecimal price = new BigDecimal(0);//代金券价格
	/**
	 * Stays 0 until getUserVb answers, so ticking the checkbox before then gives no discount.
	 */
	private long vbcanpay;//最大可用积分
	private BigDecimal jifenpay = new BigDecimal(0);//使用积分抵用的金额
	
	/**
	 * Returns false after opening LoginActivity when there is no user or App.needLogin is set, so
	 * the caller must stop there.
	 */
	private boolean checkLogin() {
		if (App.i().getUser_2() == null || App.i().needLogin) { // 未登录
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}
	
	@Override
	public int bindView() {
		return R.layout.activity_takevoucherorder;
	}

	@Override
	public void initView() {
		setTitle("下单");
		Intent in = getIntent();
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_worth = (TextView) findViewById(R.id.tv_worth);
		tv_price = (TextView) findViewById(R.id.tv_price);
		jifen = (CheckBox) findViewById(R.id.jifen);
		jifencanpay = (TextView) findViewById(R.id.jifencanpay);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		if (in != null) {
			mVoucher = (Voucher) in.getSerializableExtra("voucher");
		}
		
		if (mVoucher != null) {
			tv_name.setText(mVoucher.getName());
			tv_worth.setText(mVoucher.getWorth());
			tv_price.setText(mVoucher.getPrice());
			tv_total_money.setText(mVoucher.getPrice());
			// The price text must be a plain decimal string, because the BigDecimal constructor
			// throws NumberFormatException otherwise.
			price = new BigDecimal(mVoucher.getPrice());
		}
		tv_pay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takeVoucher();
			}
		});
		// Shows the cached balance from the stored user until getUserVb replaces the text with the
		// fresh value.
		jifencanpay.setText("可用" + App.i().getUser_2().getVb() + "积分抵用" + App.i().getUser_2().getVb()/100.0 + "元");
		getUserVb();//获取用户积分
		
		jifen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
		    @Override  
		    public void onCheckedChanged(CompoundButton buttonView,  
		            boolean isChecked) {  
		        // The two comparisons together mean price is strictly greater than the points'
		        // value. With price 50 and 3000 points (30 yuan), the first branch uses all 30
		        // yuan. With 8000 points (80 yuan), the else branch caps the discount at 50 yuan,
		        // which is 5000 points.
		        if(isChecked){  
		        	if (price.compareTo(new BigDecimal(vbcanpay).divide(new BigDecimal(100))) != -1 //>=
		        			&& price.compareTo(new BigDecimal(vbcanpay).divide(new BigDecimal(100))) != 0) {
		        		jifenpay = new BigDecimal(vbcanpay).divide(new BigDecimal(100));
		        		jifencanpay.setText("用" + jifenpay.multiply(new BigDecimal(100)).intValue() + "积分抵用" + jifenpay +"元");
		        	}else {
		        		jifenpay = price;
		        		jifencanpay.setText("用" + jifenpay.multiply(new BigDecimal(100)).intValue() + "积分抵用" + jifenpay +"元");
		        	}  
		        }else{  
		            // Unticking drops the discount entirely and restores the full-balance text.
		            jifenpay = new BigDecimal(0);  
		            jifencanpay.setText("可用" + vbcanpay + "积分抵用" + vbcanpay/100.0 + "元");
		        }  
		    }
		}); 
	}
	
	/**
	 * 点击下单按钮，执行的函数 
	 */
	private void takeVoucher() {
		if (checkLogin()) {
			// The discount is sent as a whole number of points (yuan × 100), and any fraction
			// below one point is dropped by intValue.
			dispatchNetWork(JxcarRequestUtils.voucherCreateOrder(App.i().getUser_2().getMemberId(),mVoucher.getId(),mVoucher.getPrice(),mVoucher.getWorth(),"0",jifenpay.multiply(new BigDecimal(100)).intValue()),	new NetWorkCallBack() {
				@Override
				public void onSuccess(Response response) {
					final String orderId = response.getString("order_id");
					final String goodId = response.getString("good_id");
					final BigDecimal money = response.getBigDecimal("money");
					final String goodName = response.getString("good_name");
					// A positive amount still owed means the points did not cover everything. The
					// remaining money and order id are packed under "paymentPackage" for the
					// payment-type screen.
					if(money.floatValue() > 0) {
						TakeVoucherOrderActivity.this.finish();
						Product product = new Product();
						product.setOrder(orderId);
						product.setPrice(money.toString());
						product.setBody(goodName);
						product.setSubject(goodName);
						Intent intent = new Intent(TakeVoucherOrderActivity.this, SelectPayTypeActivity.class);
						List<PaymentGood> paymentGoods = new ArrayList<PaymentGood>();
						PaymentGood paymentGood = new PaymentGood(goodId);
						paymentGood.name = goodName;
						paymentGood.orderId = orderId;
						paymentGood.price = money.toString();
						paymentGoods.add(paymentGood);
						Bundle b = new Bundle();
						b.putString("totalMoney", money + "");
						b.putString("orderNO", response.getString("order_id"));
						b.putSerializable("paymentGoods", (Serializable)paymentGoods);
						b.putBoolean("daijinQuan", true);
						intent.putExtra("paymentPackage", b);
						// Request code 120 is the one onActivityResult checks to close this screen
						// once payment returns.
						startActivityForResult(intent, 120);
					}else {
						// Nothing left to pay, so the order was settled by points alone and no
						// payment screen is needed.
						onShowPaySuccess();
					}
				}

				@Override
				public void onFail(int code, String errorDes) {
					
				}
			});
		}
	}
	
	private void getUserVb() {
		dispatchNetWork(JxcarRequestUtils.getVB(App.i().getUser_2().getMemberId()),
		new NetWorkCallBack() {
			@Override
			public void onSuccess(Response response) {
				// Also written back to the shared user, so that the cached balance is current when
				// this screen is reopened.
				vbcanpay = response.getLong("vb");
				App.i().getUser_2().setVb(vbcanpay);
				jifencanpay.setText("可用" + vbcanpay + "积分抵用" + vbcanpay/100.0 + "元");
			}
		
			@Override
			public void onFail(int code, String errorDes) {
				// Falls back to the cached balance so the checkbox can still offer a discount when
				// the request fails.
				vbcanpay = App.i().getUser_2().getVb();
			}
		});
	}
	
	private void onShowPaySuccess() {
		CustomOneDialog customOneDialog = new CustomOneDialog(this, "您已成功购买了[" + mVoucher.getName() + "]代金券，可在[个人中心]的[我的代金券]中查看");
		customOneDialog.setTitle("支付成功");
		// Not cancelable, so the screen closes only through onDone.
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
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any result from the payment screen, whatever its resultCode, closes this order screen.
    	if(requestCode == 120){
    		finish();
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
}
