/*
 * Shows a full-screen dialog that charges a chosen fuel card from the user's points balance. It
 * loads the member's bound cards into a single-choice list and shows a cached points balance that
 * a server request then refreshes. The user picks a preset amount or types one, and this sets
 * xiaoHaoJifen. The pay button checks the card, amount and balance before it sends the charge
 * request. The fields cardsList, selectPosition, selectedCard and xiaoHaoJifen are shared by the
 * list adapter, the amount controls and the payment check.
 */
package com.net.shop.car.manager.ui.personalcenter.oil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.OilCard;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.oil.GetOilCardList;
import com.net.shop.car.manager.api.volley.request.oil.OilChargeRequest;
import com.net.shop.car.manager.api.volley.request.oil.OilJifenRequest;
import com.net.shop.car.manager.api.volley.response.oil.OilJifenResponse;
import com.net.shop.car.manager.api.volley.response.oil.OildCardList;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.oilcard.OilChargeProtocol;
import com.net.shop.car.manager.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 油卡充值
 */
public class OilCardCharge extends FullScreenDialog {

	private List<OilCard> cardsList = new ArrayList<OilCard>();
	private int selectPosition;
	private ListView cardsListView;
	private OilCardAdapter cardAdapter;
	private TextView money200, money400, money1000, payBtn;
	private LinearLayout moneyPanel;
	private EditText inputMoney;
	private TextView xiaohaoJifenTxt, totalJifenTxt;
	private OilCard selectedCard;
	private Drawable rightDrawable;
	private long xiaoHaoJifen;
	private CheckBox agreeCb;
	private TextView chargeProtocol;
	/**
	 * Kept for the soft-keyboard helper, which the listeners call after the dialog is created.
	 */
	private final Context context;

	public OilCardCharge(Context context, OilCard oilCard) {
		super(context, R.style.Dialog_Fullscreen);
		// The preselected card may be null. When it is not, getBindCards later swaps it for the
		// matching instance from the loaded list.
		this.selectedCard = oilCard;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oilcard_charge);
		initViews();
		getBindCards();
	}

	/**
	 * Wires up every control on the page. onCreate must call it before getBindCards so that
	 * cardAdapter exists when the card list response arrives.
	 */
	private void initViews() {
		initTitle(findViewById(R.id.oilcard_charge_title), "油卡充值");
		rightDrawable = activity.getResources().getDrawable(
				R.drawable.checkbox_checked);
		findViewById(R.id.oilcard_charge_bind).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Hides the keyboard and moves focus to the pay button, so the amount
						// field is not left focused under the bind dialog.
						BaseUtils.closeHideSoftInput(context,
								OilCardCharge.this);
						payBtn.setFocusable(true);
						payBtn.setFocusableInTouchMode(true);
						payBtn.requestFocus();
						payBtn.requestFocusFromTouch();
				
						
						final OilCardBind oilCardBind = new OilCardBind(
								activity, "chongzhi");
						oilCardBind
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface arg0) {
										// Only a completed bind adds a row. The new card is built
										// locally with an empty oil id and selected as the last
										// row, so a list of 3 cards gives selectPosition 2.
										if (oilCardBind.isAdd()) {
											OilCard oilcard = new OilCard();
											oilcard.setCardNum(oilCardBind
													.getNum());
											oilcard.setHolderName(oilCardBind
													.getHolderName());
											oilcard.setOilId("");
											cardsList.add(oilcard);
											selectPosition = cardsList.size() - 1;
											selectedCard = cardsList
													.get(cardsList.size() - 1);
											cardAdapter.notifyDataSetChanged();
											cardsListView
													.setAdapter(cardAdapter);
										}
									}
								});
						oilCardBind.show();
					}
				});

		// Shared by the three preset buttons. The button's index in moneyPanel picks the amount in
		// setEnable.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = moneyPanel.indexOfChild(v);
				inputMoney.clearFocus();
				// Clearing the text fires afterTextChanged, which sets xiaoHaoJifen to 0.
				// setEnable must run after it, or the preset value would be overwritten with 0.
				inputMoney.setText("");
				setEnable(index);
				BaseUtils.closeHideSoftInput(context, OilCardCharge.this);
			}
		};

		money200 = (TextView) findViewById(R.id.oilcard_charge_money200);
		money200.setOnClickListener(onClickListener);
		money400 = (TextView) findViewById(R.id.oilcard_charge_money400);
		money400.setOnClickListener(onClickListener);
		money1000 = (TextView) findViewById(R.id.oilcard_charge_money1000);
		money1000.setOnClickListener(onClickListener);
		moneyPanel = (LinearLayout) findViewById(R.id.oilcard_charge_money);
		inputMoney = (EditText) findViewById(R.id.oilcard_charge_moneyinput);

		totalJifenTxt = (TextView) findViewById(R.id.oilcard_charge_total);
		xiaohaoJifenTxt = (TextView) findViewById(R.id.oilcard_charge_xiaohao);

		inputMoney
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// When the user focuses the typed-amount field, every preset is deselected
						// and xiaoHaoJifen is reset until text is entered.
						if (hasFocus) {
							setEnable(-1);
						}
					}
				});

		inputMoney.addTextChangedListener(new TextWatcher() {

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
				String str = s.toString().trim();
				if (TextUtils.isEmpty(str)) {
					xiaoHaoJifen = 0;
				} else {
					// The typed amount is multiplied by 100 to give points, so typing 50 gives
					// 5000.
					xiaoHaoJifen = Long.valueOf(str) * 100;
				}
				xiaohaoJifenTxt.setText(xiaoHaoJifen + "");
			}
		});

		payBtn = (TextView) findViewById(R.id.oilcard_charge_pay_btn);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiesuan();
			}
		});

		cardsListView = (ListView) findViewById(R.id.oilcard_charge_cardlist);

		cardAdapter = new OilCardAdapter();
		cardsListView.setAdapter(cardAdapter);

		// selectPosition starts at 0 as an int field. Setting it to -1 keeps any row from showing
		// as checked when no card was passed in.
		if (selectedCard == null) {
			selectPosition = -1;
		}

		// The cached balance is shown at once. The request below overwrites both the cached value
		// and the text when it succeeds.
		totalJifenTxt.setText(App.i().getUser_2().getVb() + "");

		VolleyCenter.getVolley().addGetRequest(
				new OilJifenRequest(App.i().getUser_2().getMemberId()),
				new VolleyListenerImpl<OilJifenResponse>(
						new OilJifenResponse()) {

					@Override
					public void deleveryResponse(OilJifenResponse jifenResponse) {
						if (jifenResponse.isSuccess()) {
							App.i().getUser_2().setVb(jifenResponse.getJifen());
							totalJifenTxt.setText(App.i().getUser_2().getVb()
									+ "");
						}
					}
				});

		getBindCards();
		/*
		 * 油卡充值添加协议
		 */
		chargeProtocol = (TextView) findViewById(R.id.charge_protocol_tv);
		agreeCb = (CheckBox) findViewById(R.id.agree_cb);
		agreeCb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pay button is clickable only while the agreement box is checked, and its
				// background shows which state it is in.
				if (agreeCb.isChecked()) {
					payBtn.setClickable(true);
					payBtn.setBackgroundResource(R.drawable.jiesuan_bg);
				} else if (!agreeCb.isChecked()) {
					payBtn.setClickable(false);
					payBtn.setBackgroundResource(R.drawable.jiesuan_un_click);
				}
			}
		});

		chargeProtocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), OilChargeProtocol.class);
				getContext().startActivity(intent);
			}
		});
		/*
		 * 油卡充值添加协议
		 */

	}

	/**
	 * Highlights only the preset at postion and sets the matching points. Index 1 gives 40000, and
	 * -1 or any other index clears the highlight and gives 0. Every child of moneyPanel must be a
	 * TextView for the cast to work.
	 */
	private void setEnable(int postion) {
		int count = moneyPanel.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView tx = (TextView) moneyPanel.getChildAt(i);
			if (i == postion) {
				tx.setSelected(true);
			} else {
				tx.setSelected(false);
			}
		}
		switch (postion) {
		case 0:
			xiaoHaoJifen = 20000;
			break;
		case 1:
			xiaoHaoJifen = 40000;
			break;
		case 2:
			xiaoHaoJifen = 100000;
			break;
		default:
			xiaoHaoJifen = 0;
			break;
		}
		xiaohaoJifenTxt.setText(xiaoHaoJifen + "");
	}

	/**
	 * On success, this replaces cardsList with the server's list. It then finds the preselected
	 * card again, because the list now holds different objects.
	 */
	private void getBindCards() {
		VolleyCenter.getVolley().addGetRequest(
				new GetOilCardList(App.i().getUser_2().getMemberId()),
				new VolleyListenerImpl<OildCardList>(new OildCardList()) {

					@Override
					public void deleveryResponse(OildCardList oilCardList) {
						if (oilCardList.isSuccess()) {
							cardsList = oilCardList.getOilCards();
							if (selectedCard != null) {
								computeSelectPosition();
							}
							cardAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * 按卡号在列表中定位预选的油卡
	 */
	protected void computeSelectPosition() {
		selectPosition = -1;
		for (int i = 0; i < cardsList.size(); i++) {
			OilCard oilCard = cardsList.get(i);
			if (oilCard.getCardNum().equals(selectedCard.getCardNum())) {
				selectPosition = i;
				selectedCard = oilCard;
				return;
			}
		}
	}

	/**
	 * The checks run in order: a card is chosen, the amount is positive, and the amount does not
	 * exceed the cached balance. The first one that fails shows a toast and stops the charge.
	 */
	protected void jiesuan() {
		if (selectedCard == null) {
			App.i().showToast("请选择油卡");
			return;
		}
		if (xiaoHaoJifen <= 0) {
			App.i().showToast("请选择积分或者输入积分");
			return;
		}
		if (xiaoHaoJifen > App.i().getUser_2().getVb()) {
			App.i().showToast("您的积分不足");
			return;
		}

		// The button stays unclickable while the request is in flight so that taps cannot send
		// duplicate charges. Any response makes it clickable again.
		payBtn.setClickable(false);

		VolleyCenter.getVolley().addGetRequest(
				new OilChargeRequest(App.i().getUser_2().getMemberId(),
						selectedCard.getCardNum(), selectedCard
								.getHolderName(), String.valueOf(xiaoHaoJifen)),
				new VolleyListenerImpl<Response>(new Response("imivbtocard")) {

					@Override
					public void deleveryResponse(Response response) {
						payBtn.setClickable(true);
						if (response.isSuccess()) {
							App.i().showToast("充值成功");
							// The cast assumes the dialog's host activity is MainActivity, whose
							// points display is refreshed before the dialog closes.
							MainActivity mainActivity = (MainActivity) activity;
							mainActivity.refreshJiFen();
							dismiss();
						}
					}
				});
	}

	private class OilCardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows while cardsList is null.
			return cardsList == null ? 0 : cardsList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			OilCardHolder oilCardHolder = null;
			// Rows are recycled. A new view gets an OilCardHolder stored in its tag, and a reused
			// view gets its holder back from that tag.
			if (convertView == null) {
				convertView = activity.inflater.inflate(
						R.layout.oilcard_item2, parent, false);
				oilCardHolder = new OilCardHolder(convertView);
				convertView.setTag(oilCardHolder);
			} else {
				oilCardHolder = (OilCardHolder) convertView.getTag();
			}
			final OilCard oilCard = cardsList.get(position);
			oilCardHolder.oilCardNum.setText(oilCard.getCardNum());
			oilCardHolder.oilCardHolderName.setText(oilCard.getHolderName());
			// Only the row at selectPosition shows as checked. Each bind resets the recycled
			// checkbox, so no stale checkmark carries over.
			if (selectPosition != position) {
				oilCardHolder.checkBox.setChecked(false);
			} else {
				oilCardHolder.checkBox.setChecked(true);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a row makes it the selected card and redraws the list, which moves
					// the checkmark.
					selectPosition = position;
					selectedCard = oilCard;
					notifyDataSetChanged();

				}
			});
			return convertView;
		}

	}

	/**
	 * Caches the row's child views so getView does not look them up on every bind.
	 */
	private class OilCardHolder {

		TextView oilCardNum, oilCardHolderName;
		CheckBox checkBox;

		public OilCardHolder(View convertView) {
			oilCardNum = (TextView) convertView.findViewById(R.id.oilcard_number);
			oilCardHolderName = (TextView) convertView
					.findViewById(R.id.oilcard_holdername);
			checkBox = (CheckBox) convertView.findViewById(R.id.oilcard_check);
		}

	}
}
