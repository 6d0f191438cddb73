/*
 * Screen that spends the member's points (vb) to top up a bound fuel card. initData takes an
 * optional preselected card, then refreshes the balance with getVB and the bound cards with
 * getBindCards. The user picks a card from the list and an amount, either with a preset button or
 * by typing yuan, which become points at 100 per yuan. jiesuan checks card, amount, balance and
 * the agreement box before sending chargeOilCard; on success it lowers the cached balance, posts
 * FRESH_VB and closes.
 */
package com.net.shop.car.manager.ui.oilcard;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.api.model.OilCard;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.event.Event;
import com.net.shop.car.manager.event.EventConstant;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 油卡充值：用积分给油卡充值（同 OilCardCharge）
 */
public class ChargeOilCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for BindOilCardActivity; its reply is only accepted with result code 20.
	 */
	private static final int REQUEST_BIND = 1;

	private ListView cardListView;
	private CardAdapter cardAdapter;
	private List<OilCard> cardsList = new ArrayList<OilCard>();
	/**
	 * Matched against list rows by card number, so until getBindCards replaces it, it may be the
	 * object from the intent rather than one from cardsList.
	 */
	private OilCard selectedCard;
	private TextView money200, money400, money1000, payBtn;
	private EditText inputMoney;
	private TextView xiaohaoJifenTxt, totalJifenTxt;
	private CheckBox agreeCb;
	/**
	 * Points to spend; 0 means nothing is chosen, and jiesuan refuses any value at or below 0.
	 */
	private long xiaoHaoJifen;

	@Override
	public int bindView() {
		return R.layout.activity_charge_oilcard;
	}

	@Override
	public void initView() {
		setTitle("油卡充值");
		cardListView = (ListView) findViewById(R.id.charge_oilcard_list);
		cardAdapter = new CardAdapter();
		cardListView.setAdapter(cardAdapter);
		cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row clicks only reach this listener because the adapter makes each row's
				// CheckBox non-clickable and non-focusable.
				selectedCard = cardsList.get(position);
				cardAdapter.notifyDataSetChanged();
			}
		});
		money200 = (TextView) findViewById(R.id.charge_oilcard_money200);
		money400 = (TextView) findViewById(R.id.charge_oilcard_money400);
		money1000 = (TextView) findViewById(R.id.charge_oilcard_money1000);
		inputMoney = (EditText) findViewById(R.id.charge_oilcard_moneyinput);
		xiaohaoJifenTxt = (TextView) findViewById(R.id.charge_oilcard_xiaohao);
		totalJifenTxt = (TextView) findViewById(R.id.charge_oilcard_total);
		agreeCb = (CheckBox) findViewById(R.id.charge_oilcard_agree);
		payBtn = (TextView) findViewById(R.id.charge_oilcard_pay);
		money200.setOnClickListener(this);
		money400.setOnClickListener(this);
		money1000.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		findViewById(R.id.charge_oilcard_bind).setOnClickListener(this);
		findViewById(R.id.charge_oilcard_protocol).setOnClickListener(this);
		inputMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				// Clearing the field resets the cost to 0 but leaves any preset highlight alone.
				if (TextUtils.isEmpty(str)) {
					xiaoHaoJifen = 0;
					xiaohaoJifenTxt.setText(xiaoHaoJifen + "");
					return;
				}
				// Typing an amount cancels any preset highlight.
				setSelected(null);
				// Typed yuan become points; for example, 50 gives 5000.
				xiaoHaoJifen = Long.valueOf(str) * 100;
				xiaohaoJifenTxt.setText(xiaoHaoJifen + "");
			}
		});
		// Shows the cached balance at once; getVB replaces it when the server answers.
		totalJifenTxt.setText(App.i().getUser_2().getVb() + "");
	}

	@Override
	public void initData(Intent intent) {
		super.initData(intent);
		// May be null; getBindCards later swaps it for the matching card from the fresh list.
		selectedCard = (OilCard) intent.getSerializableExtra("oilCard");
		getVB();
		getBindCards();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charge_oilcard_money200:
			// Presets use the same 100 points per yuan, so 200 yuan is 20000 points.
			chooseMoney(money200, 20000);
			break;
		case R.id.charge_oilcard_money400:
			chooseMoney(money400, 40000);
			break;
		case R.id.charge_oilcard_money1000:
			chooseMoney(money1000, 100000);
			break;
		case R.id.charge_oilcard_bind:
			startActivityForResult(new Intent(this, BindOilCardActivity.class), REQUEST_BIND);
			break;
		case R.id.charge_oilcard_protocol:
			startActivity(new Intent(this, OilChargeProtocol.class));
			break;
		case R.id.charge_oilcard_pay:
			jiesuan();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_BIND && resultCode == 20 && data != null) {
			selectedCard = (OilCard) data.getSerializableExtra("oilCard");
			getBindCards();
		}
	}

	private void chooseMoney(TextView view, long jifen) {
		// The field is cleared first because its TextWatcher sets xiaoHaoJifen to 0 on empty text;
		// assigning jifen afterwards keeps the preset amount.
		inputMoney.setText("");
		setSelected(view);
		xiaoHaoJifen = jifen;
		xiaohaoJifenTxt.setText(xiaoHaoJifen + "");
	}

	private void setSelected(TextView view) {
		money200.setSelected(view == money200);
		money400.setSelected(view == money400);
		money1000.setSelected(view == money1000);
	}

	private void getVB() {
		dispatchNetWork(JxcarRequestUtils.getVB(App.i().getUser_2().getMemberId()), new NetWorkCallBack() {
			@Override
			public void onSuccess(Response response) {
				// Updates the shared Member as well as the label, so jiesuan's balance check uses
				// the server value.
				App.i().getUser_2().setVb(response.getLong("vb"));
				totalJifenTxt.setText(App.i().getUser_2().getVb() + "");
			}

			@Override
			public void onFail(int code, String errorDes) {
			}
		});
	}

	private void getBindCards() {
		dispatchNetWork(JxcarRequestUtils.getOilCardList(App.i().getUser_2().getMemberId()), new NetWorkCallBack() {
			@Override
			public void onSuccess(Response response) {
				cardsList.clear();
				cardsList.addAll(OilCard.from(response.getList("card")));
				// 按卡号在列表中定位预选的油卡
				if (selectedCard != null) {
					OilCard found = null;
					// The loop has no break, so with duplicate card numbers the last match wins.
					// If nothing matches, selectedCard becomes null and no row is checked.
					for (OilCard card : cardsList) {
						if (card.getCardNum().equals(selectedCard.getCardNum())) {
							found = card;
						}
					}
					selectedCard = found;
				}
				cardAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(int code, String errorDes) {
			}
		});
	}

	private void jiesuan() {
		if (selectedCard == null) {
			App.i().showToast("请选择油卡");
			return;
		}
		if (xiaoHaoJifen <= 0) {
			App.i().showToast("请选择积分或者输入积分");
			return;
		}
		// Checked against the cached balance; for example, 40000 points against a balance of 30000
		// is refused without a request.
		if (xiaoHaoJifen > App.i().getUser_2().getVb()) {
			App.i().showToast("您的积分不足");
			return;
		}
		if (!agreeCb.isChecked()) {
			App.i().showToast("请先阅读并同意充值协议");
			return;
		}
		// Disabled while the request is pending so a second tap cannot send another charge; both
		// callbacks enable it again.
		payBtn.setClickable(false);
		dispatchNetWork(JxcarRequestUtils.chargeOilCard(App.i().getUser_2().getMemberId(), selectedCard.getCardNum(),
				selectedCard.getHolderName(), String.valueOf(xiaoHaoJifen)), new NetWorkCallBack() {
			@Override
			public void onSuccess(Response response) {
				payBtn.setClickable(true);
				// The balance is lowered locally by the spent points instead of being fetched
				// again; the FRESH_VB event lets other screens refresh theirs.
				App.i().getUser_2().setVb(App.i().getUser_2().getVb() - xiaoHaoJifen);
				App.i().showToast("充值成功");
				EventBus.getDefault().post(new Event(EventConstant.FRESH_VB));
				finish();
			}

			@Override
			public void onFail(int code, String errorDes) {
				payBtn.setClickable(true);
				ToolAlert.toastShort(ChargeOilCardActivity.this, errorDes);
			}
		});
	}

	private class CardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cardsList.size();
		}

		@Override
		public Object getItem(int position) {
			return cardsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.oilcard_item2, parent, false);
			}
			OilCard oilCard = cardsList.get(position);
			((TextView) convertView.findViewById(R.id.oilcard_number)).setText(oilCard.getCardNum());
			((TextView) convertView.findViewById(R.id.oilcard_holdername)).setText(oilCard.getHolderName());
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.oilcard_check);
			// Checked when this row's card number equals the selected card's.
			checkBox.setChecked(selectedCard != null && selectedCard.getCardNum().equals(oilCard.getCardNum()));
			checkBox.setClickable(false);
			checkBox.setFocusable(false);
			return convertView;
		}
	}
}
