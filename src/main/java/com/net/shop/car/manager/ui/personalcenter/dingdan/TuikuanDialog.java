/*
 * Shows a full-screen refund request form for one order and posts it to the server. Either
 * constructor reduces its input to an Order, which onCreate uses to fill the price and name views
 * and to set the submit button's label and clickability from the order state. A click checks the
 * reason, builds a refund request from the form fields and posts it. A successful response sets a
 * flag that blocks repeat submissions and can be read through isTuikuanSuc.
 */
package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.DingdanDetail;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.dingdan.Tuikuan;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.order.Order;
import com.net.shop.car.manager.utils.StringUtils;

public class TuikuanDialog extends FullScreenDialog {
	private TextView title_txt, shangping_money, left_text, center_text,
			shangping_name, right_text;
	private Button btn_tuikuan;
	private EditText shangping_bankNo, shangping_bankSonName, tuikuan_resone;
	private Order order;
	private Spinner shangping_bankName;

	private Context context;

	/**
	 * Bank names offered in the spinner; the selected string is sent unchanged as the bank name
	 * field of the request.
	 */
	private static final String banks[] = { "中国银行", "农业银行", "招商银行", "建设银行",
			"工商银行", "邮政银行" };

	public TuikuanDialog(Context context, Order order) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		this.order = order;
	}

	/**
	 * Copies only the id, goods name, price and state into a new Order; the price passes through
	 * StringUtils.parseMoney first, so both constructors leave onCreate the same fields to read.
	 */
	public TuikuanDialog(Context context, DingdanDetail Detail) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		this.order = new Order();
		order.setOrderId(Detail.getOrderId());
		order.setGoodName(Detail.getGoodName());
		order.setOrderPrice(StringUtils.parseMoney(Detail.getGoodPrice()));
		order.setOrderState(Detail.getOrderState());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tuikuan);
		title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText("申请退款");
		shangping_money = (TextView) findViewById(R.id.shangping_money);
		shangping_money.setText(order.getOrderPrice());
		left_text = (TextView) findViewById(R.id.left_text);
		center_text = (TextView) findViewById(R.id.center_text);
		shangping_name = (TextView) findViewById(R.id.shangping_name);
		shangping_name.setText(order.getGoodName());
		right_text = (TextView) findViewById(R.id.right_text);
		shangping_bankNo = (EditText) findViewById(R.id.shangping_bankNo);
		shangping_bankName = (Spinner) findViewById(R.id.shangping_bankName);
		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, banks);
		shangping_bankName.setAdapter(_Adapter);
		shangping_bankSonName = (EditText) findViewById(R.id.shangping_bankSonName);
		btn_tuikuan = (Button) findViewById(R.id.btn_tuikuan);
		tuikuan_resone = (EditText) findViewById(R.id.tuikuan_resone);
		findViewById(R.id.title_back_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		btn_tuikuan.setOnClickListener(clickListener);

		// States 0 and 1 keep the button active for a refund; states 2 to 6 show a status label
		// and disable clicks. Any other value leaves the label from the layout and the button
		// clickable. The switch must run after setOnClickListener, which makes the view clickable
		// again and would undo setClickable(false).
		switch (order.getOrderState()) {
		case 0:
		case 1:
			btn_tuikuan.setText("申请退款");
			break;
		case 2:
			btn_tuikuan.setText("已完成服务");
			btn_tuikuan.setClickable(false);
			break;
		case 3:
			btn_tuikuan.setText("已完成");
			btn_tuikuan.setClickable(false);
			break;
		case 4:
			btn_tuikuan.setText("已取消");
			btn_tuikuan.setClickable(false);
			break;
		case 5:
			btn_tuikuan.setText("已退款");
			btn_tuikuan.setClickable(false);
			break;
		case 6:
			btn_tuikuan.setText("已申诉");
			btn_tuikuan.setClickable(false);
			break;
		}
	}

	/**
	 * Set only when the server reports success, so later clicks show a toast instead of sending a
	 * second request.
	 */
	private boolean isTuikuanSuc;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isTuikuanSuc) {
				App.i().showToast("退款已受理！");
				return;
			}
			// A blank reason becomes an empty string; a reason of 81 or more characters is
			// rejected with a toast before any request is built.
			String refundReason = tuikuan_resone.getText().toString().trim();
			if (TextUtils.isEmpty(refundReason)) {
				refundReason = "";
			}
			if (refundReason.length() > 80) {
				App.i().showToast("退款原因最多输入 80 个字！");
				return;
			}
			// The bank account holder, number and branch fields are trimmed but not checked, so
			// empty values are posted as they are.
			Tuikuan tuikuanRequest = new Tuikuan(App.i().user.getMemberId(),
					order.getOrderId(), refundReason, "",
					shangping_bankSonName.getText().toString().trim(),
					shangping_bankNo.getText().toString().trim(),
					(String) shangping_bankName.getSelectedItem());
			VolleyCenter
					.getVolley()
					.addPostRequest(
							tuikuanRequest,
							new VolleyListenerImpl<Response>(
									new Response("monpayrefund")) {

								@Override
								public void deleveryResponse(Response response) {
									// On failure the flag stays false and no message is shown, so
									// the user can press the button again.
									if (response.isSuccess()) {
										activity.showToast("您的退款申请已经发送成功!");
										isTuikuanSuc = true;
										dismiss();
									} else {
										isTuikuanSuc = false;
									}
								}
							});

		}
	};

	/**
	 * Lets the caller check, after the dialog closes, whether the refund request succeeded.
	 */
	public boolean isTuikuanSuc() {
		return isTuikuanSuc;
	}
}
