/*
 * Collects a refund reason for the order passed in the order extra and submits it together with
 * the member and order ids; without an order the screen closes at once. On success it posts an
 * ORDER_NEW event on the default EventBus and finishes. On failure it re-enables the button and
 * shows the server's message.
 */
package com.net.shop.car.manager.ui.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.event.Event;
import com.net.shop.car.manager.event.EventConstant;
import com.net.shop.car.manager.ui.order.Order;

import de.greenrobot.event.EventBus;

/**
 * 申请退款（同 TuikuanDialog）
 */
public class TuiKuanAcitvity extends BaseActivity {

	private TextView goodNameTv, moneyTv;
	private EditText reasonEt;
	private Button submitBtn;
	private Order order;
	/**
	 * Set after a successful request, so any further tap only repeats the accepted message.
	 */
	private boolean isTuikuanSuc;

	@Override
	public int bindView() {
		return R.layout.activity_tuikuan;
	}

	@Override
	public void initView() {
		setTitle("申请退款");
		goodNameTv = (TextView) findViewById(R.id.tuikuan_good_name);
		moneyTv = (TextView) findViewById(R.id.tuikuan_money);
		reasonEt = (EditText) findViewById(R.id.tuikuan_reason);
		submitBtn = (Button) findViewById(R.id.tuikuan_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	public void initData(Intent intent) {
		super.initData(intent);
		order = (Order) intent.getSerializableExtra("order");
		if (order == null) {
			finish();
			return;
		}
		goodNameTv.setText(order.getGoodName());
		// Shows the paid amount, or the order price when no payment amount is recorded.
		String money = TextUtils.isEmpty(order.getPayMoney()) ? order.getOrderPrice() : order.getPayMoney();
		moneyTv.setText("￥" + money);
	}

	private void submit() {
		if (isTuikuanSuc) {
			App.i().showToast("退款已受理！");
			return;
		}
		String refundReason = reasonEt.getText().toString().trim();
		// An empty reason is allowed; only a trimmed length over 80 is refused.
		if (refundReason.length() > 80) {
			App.i().showToast("退款原因最多输入 80 个字！");
			return;
		}
		// Clicks stay disabled until a callback answers, which blocks duplicate submits.
		submitBtn.setClickable(false);
		dispatchNetWork(JxcarRequestUtils.monPayRefund(App.i().getUser_2().getMemberId(), order.getOrderId(), refundReason), new NetWorkCallBack() {
			@Override
			public void onSuccess(Response response) {
				isTuikuanSuc = true;
				App.i().showToast("您的退款申请已经发送成功!");
				EventBus.getDefault().post(new Event(EventConstant.ORDER_NEW));
				finish();
			}

			@Override
			public void onFail(int code, String errorDes) {
				submitBtn.setClickable(true);
				ToolAlert.toastShort(TuiKuanAcitvity.this, errorDes);
			}
		});
	}
}
