/*
 * Shows a full-screen payment screen listing the goods to pay for, their total, the selectable
 * payment types and a field for how many points the user spends. Callers must set the goods,
 * total, pay types, seller, service goods and order id before the dialog is shown, because
 * onCreate builds the adapters and formats totalMoney from those fields. Typed points are parsed,
 * limited by an input filter to total×100, and spread in list order over goods that support VB.
 * That per-good split feeds the goods list. Confirming sends an order request with the point
 * count, then either hands the remaining amount to PaymentUtils or reports success directly.
 */
package com.net.shop.car.manager.ui.payment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.api.model.PayType;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.PayForOrderRequest;
import com.net.shop.car.manager.api.volley.request.oil.OilJifenRequest;
import com.net.shop.car.manager.api.volley.response.dingdan.PayForOrderResponse;
import com.net.shop.car.manager.api.volley.response.oil.OilJifenResponse;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.dialog.PaymentSuccessDialog;
import com.net.shop.car.manager.ui.view.MyListView;
import com.net.shop.car.manager.utils.StringUtils;
import com.net.shop.car.manager.utils.payment.PaymentUtils;
import com.net.shop.car.manager.utils.payment.Product;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentDialog extends FullScreenDialog {

	private MyListView mGoodsListView;
	private TextView totalTextView;
	private MyListView mLvPaymenttypeList;
	private PayTypeAdapter payTypeAdapter;
	private NeedPayGoodsAdapter needPayGoodsAdapter;
	private List<Goods> paymentGoods;
	private BigDecimal totalMoney;
	private List<PayType> payTypes;
	private TextView mTvUserAllJf;
	private long userLeftVb;
	private TextView titleView;
	private EditText mEtUserUseJf;

	private List<Goods> serGoods;
	private String orderId;
	private String sellerID;
	private long jifenUsed;
	private Button btnSure;
	private boolean ispay = false;
	/**
	 * Sum of moneyToVB over the cheap prices of goods that support VB; rebuilt from zero on every
	 * setPaymentGoods call.
	 */
	private long goodsAllJifen;
	/**
	 * Points assigned to each good by computeJifenUsed. It is cleared and rebuilt on every change;
	 * goods that got no share have no entry.
	 */
	private Map<Goods, Long> goodsUseJifenMap = new HashMap<Goods, Long>();
	/**
	 * Checked flag per pay type. PayTypeViewHolder unboxes the value for each row, so every type
	 * in payTypes needs an entry before the list renders; setPayType ensures this through
	 * setTypeChecked.
	 */
	private Map<PayType, Boolean> typeChecked = new HashMap<PayType, Boolean>();

	public List<Goods> getSerGoods() {
		return serGoods;
	}

	public void setSerGoods(List<Goods> serGoods) {
		this.serGoods = serGoods;
	}

	public String getSellerID() {
		return sellerID;
	}

	public void setSellerID(String sellerID) {
		this.sellerID = sellerID;
	}

	public boolean isIspay() {
		return ispay;
	}

	public PaymentDialog(Context activity) {
		super(activity, R.style.Dialog_Fullscreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_payment);

		initViews();
	}

	public void setTotalMoney(BigDecimal money) {
		totalMoney = money;
	}

	/**
	 * computeJifenUsed iterates this list without a null check, so a non-null list must be set
	 * before points are entered or a type is chosen.
	 */
	public void setPaymentGoods(List<Goods> goods) {
		this.paymentGoods = goods;
		goodsAllJifen = 0;
		for (Goods g : goods) {
			if (g.isSupportVB()) {
				goodsAllJifen += StringUtils.moneyToVB(g.getCheapPrice());
			}
		}
	}

	/**
	 * Removes, from the caller's own list, the first type whose dicValue is "当面付". The loop breaks
	 * right after the removal so the for-each does not continue over the changed list. Then it
	 * preselects the type whose dicName is 1, leaving all types unchecked if none has that id.
	 */
	public void setPayType(long vb, List<PayType> payTypes) {
		this.payTypes = payTypes;
		userLeftVb = vb;
		for (PayType payType : this.payTypes) {
			if ("当面付".equals(payType.getDicValue())) {
				this.payTypes.remove(payType);
				break;
			}
		}
		setTypeChecked(1);
	}

	/**
	 * Selection is by dicName: every type with the given id is marked true and every other type
	 * false. So single choice holds only while ids are distinct.
	 */
	private void setTypeChecked(int i) {
		for (PayType payType : payTypes) {
			if (i == payType.getDicName()) {
				typeChecked.put(payType, true);
			} else {
				typeChecked.put(payType, false);
			}
		}
	}

	/**
	 * Runs from onCreate, so totalMoney, paymentGoods and payTypes must already be set: formatting
	 * and the adapters read them here.
	 */
	private void initViews() {
		View view = findViewById(R.id.payment_title);
		view.findViewById(R.id.title_back_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		titleView = (TextView) view.findViewById(R.id.title_txt);
		titleView.setText("支付");
		// goods
		mGoodsListView = (MyListView) findViewById(R.id.payment_good_list);

		// total
		totalTextView = (TextView) findViewById(R.id.payment_all_money);

		// payment type
		mLvPaymenttypeList = (MyListView) findViewById(R.id.payment_paytype_list);

		// user jifen
		mTvUserAllJf = (TextView) findViewById(R.id.payment_user_all_jf);
		mEtUserUseJf = (EditText) findViewById(R.id.payment_user_use_jf);
		mEtUserUseJf.setVisibility(View.VISIBLE);

		// Fetches the member's current points asynchronously. On success it updates the cached
		// user and the label. Until then, or on failure, the label keeps the value passed to
		// setPayType, written further below.
		VolleyCenter.getVolley().addGetRequest(
				new OilJifenRequest(App.i().getUser_2().getMemberId()),
				new VolleyListenerImpl<OilJifenResponse>(
						new OilJifenResponse()) {

					@Override
					public void deleveryResponse(OilJifenResponse response) {
						if (response.isSuccess()) {
							App.i().getUser_2().setVb(response.getJifen());
							userLeftVb = App.i().getUser_2().getVb();
							mTvUserAllJf.setText(userLeftVb + "");
						}
					}

				});

		// submit
		btnSure = (Button) findViewById(R.id.payment_btn_sure);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSure();
			}
		});

		mTvUserAllJf.setText(userLeftVb + "");

		// Currency format of the default locale, with "元" appended.
		NumberFormat formatter = NumberFormat.getCurrencyInstance();

		totalTextView.setText(formatter.format(totalMoney) + "元");

		needPayGoodsAdapter = new NeedPayGoodsAdapter();
		mGoodsListView.setAdapter(needPayGoodsAdapter);

		// jifen filter
		setTextWatcher();

		// payment type
		payTypeAdapter = new PayTypeAdapter();
		mLvPaymenttypeList.setAdapter(payTypeAdapter);
		mLvPaymenttypeList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						PayType type = payTypes.get(position);
						onTypeChecked(type);
						payTypeAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Requires a logged-in user, otherwise it routes to login. The request carries serGoods (not
	 * the displayed paymentGoods), sellerID and the current jifenUsed.
	 */
	private void onSure() {
		if (App.i().getUser_2() != null
				&& App.i().needLogin == false) {
			activity.progressDialog.show();
			VolleyCenter.getVolley().addGetRequest(
					new PayForOrderRequest(serGoods, App.i().getUser_2()
							.getMemberId(), sellerID, jifenUsed),
					new VolleyListenerImpl<PayForOrderResponse>(
							new PayForOrderResponse()) {
						@Override
						public void deleveryResponse(
								PayForOrderResponse response) {
							// The progress dialog is closed on any delivered response; an
							// unsuccessful response does nothing else.
							activity.progressDialog.dismiss();
							if (response.isSuccess()) {
								// The response money is what remains to pay. A positive amount
								// goes through PaymentUtils; zero or less means nothing is left,
								// so the order counts as paid at once.
								if (response.getMoney().floatValue() > 0) {
									Product product = new Product();
									String tittle = "";
									// The subject is the goods names joined without separator,
									// e.g. "A" and "B" give "AB".
									for (Goods g : serGoods) {
										tittle += g.getGoodName();
									}
									product.setOrder(orderId);
									product.setBody("车联");
									product.setSubject(tittle);
									product.setPrice("" + response.getMoney());

									PaymentUtils.getInstance().pay(activity,
											product,
											new PaymentUtils.PayResultListener() {
												@Override
												public void onSuccess() {
													dismiss();
													// Read by callers through isIspay after the dialog
													// closes.
													ispay = true;
													PaymentSuccessDialog zhifuSuccessDialog = new PaymentSuccessDialog(
															activity);
													zhifuSuccessDialog.show();
												}

												@Override
												public void onFail() {
													Toast.makeText(activity,
															"支付失败",
															Toast.LENGTH_SHORT)
															.show();
												}
											});
								} else {
									dismiss();
									ispay = true;
									PaymentSuccessDialog zhifuSuccessDialog = new PaymentSuccessDialog(
											activity);
									zhifuSuccessDialog.show();
								}
							}
						}
					});
		} else {
			activity.gotoLogin();
		}
	}

	private void setTextWatcher() {
		mEtUserUseJf.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Empty or non-numeric text counts as 0 points. The split is then recomputed and the
			// goods list redrawn so each row shows its new share.
			@Override
			public void afterTextChanged(Editable s) {
				try {
					jifenUsed = Long.parseLong(s.toString());
				} catch (NumberFormatException e) {
					jifenUsed = 0;
				}
				computeJifenUsed();
				needPayGoodsAdapter.notifyDataSetChanged();
			}
		});
		InputFilter inputFilter[] = new InputFilter[1];
		// Rejects any insertion containing "." and otherwise tests the candidate value formed by
		// the current text followed by the inserted text. Returning "" drops the edit; returning
		// source keeps it.
		inputFilter[0] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				CharSequence c = source;
				if (source.toString().contains(".")) {
					c = "";
				} else {
					String str = dest.toString();
					long value = 0;
					try {
						// Non-digit input or a number beyond the long range fails to parse and is
						// rejected.
						value = Long.parseLong(str + source);
					} catch (NumberFormatException e) {
						c = "";
						return c;
					}

					// Caps points at 100 per money unit of the total. With a total of 12.5 the cap
					// is 1250, so typing "1" after "125" (1251) is refused.
					if (value > (totalMoney.doubleValue()) * 100) {
						c = "";
					}
				}
				return c;
			}
		};
		mEtUserUseJf.setFilters(inputFilter);
	}

	/**
	 * Greedy split in list order: each VB good takes up to its own point value until the entered
	 * points run out. For example, 300 points over A worth 200, B without VB, and C worth 500 give
	 * A 200 and C 100, with B skipped. Points beyond the combined value of VB goods are left
	 * unassigned.
	 */
	private void computeJifenUsed() {
		long jifenUsedLeft = jifenUsed;
		goodsUseJifenMap.clear();

		for (Goods goods : paymentGoods) {
			if (jifenUsedLeft <= 0) {
				break;
			} else if (!goods.isSupportVB()) {
				continue;
			}
			long goodJifen = StringUtils.moneyToVB(goods.getCheapPrice());
			if (goodJifen >= jifenUsedLeft) {
				// can payed
				goodsUseJifenMap.put(goods, jifenUsedLeft);
				break;
			} else {
				// pay self and check netx
				jifenUsedLeft -= goodJifen;
				goodsUseJifenMap.put(goods, goodJifen);
			}
		}
	}

	/**
	 * The type with dicName 0 cannot use points: the field is cleared and made unfocusable, and
	 * jifenUsed is reset to 0 and redistributed. Any other type re-enables input but keeps the
	 * current amount.
	 */
	private void onTypeChecked(PayType type) {
		setTypeChecked(type.getDicName());
		if (type.getDicName() == 0) {
			mEtUserUseJf.setText("");
			mEtUserUseJf.setHint("当面付不能使用积分");
			mEtUserUseJf.setFocusable(false);
			mEtUserUseJf.setFocusableInTouchMode(false);
			jifenUsed = 0;
			computeJifenUsed();
			needPayGoodsAdapter.notifyDataSetChanged();
		} else {
			mEtUserUseJf.setVisibility(View.VISIBLE);
			mEtUserUseJf.setHint("请输入使用积分数");
			mEtUserUseJf.setFocusable(true);
			mEtUserUseJf.setFocusableInTouchMode(true);
		}
		payTypeAdapter.notifyDataSetChanged();
	}

	private class NeedPayGoodsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Null-safe so the list can render before goods are set; getItem and getItemId are
			// placeholders because rows read paymentGoods by position.
			return paymentGoods == null ? 0 : paymentGoods.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = activity.inflater.inflate(
						R.layout.item_paymentgoods_list, parent, false);
				// The holder is kept in the tag so recycled rows reuse their looked-up views.
				view.setTag(new PaymentHoldler(view));
			}
			PaymentHoldler paymentHoldler = (PaymentHoldler) view.getTag();
			Goods f = paymentGoods.get(position);
			paymentHoldler.setData(f);
			return view;
		}
	}

	private class PayTypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Rows read payTypes directly by position.
			return payTypes == null ? 0 : payTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = activity.inflater.inflate(R.layout.paytype_listitem,
						parent, false);
				view.setTag(new PayTypeViewHolder(view));
			}
			PayTypeViewHolder holder = (PayTypeViewHolder) view.getTag();
			holder.setData(payTypes.get(position));
			return view;
		}
	}

	private class PayTypeViewHolder {
		private View view;
		private TextView mName;
		private CheckBox mChek;

		public PayTypeViewHolder(View v) {
			view = v;
			mName = (TextView) view.findViewById(R.id.paytype_name);
			mChek = (CheckBox) view.findViewById(R.id.paytype_check);
		}

		public void setData(final PayType type) {
			mName.setText(type.getDicValue());
			// Unboxing a missing entry would throw, hence the need for typeChecked to cover every
			// listed type.
			mChek.setChecked(typeChecked.get(type));

			// Tapping a checked row only clears that type, which can leave no type selected.
			// Tapping an unchecked row goes through onTypeChecked, which resets the other flags
			// and refreshes the list.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mChek.isChecked()) {
						mChek.setChecked(false);
						typeChecked.put(type, false);
					} else {
						mChek.setChecked(true);
						typeChecked.put(type, true);
						onTypeChecked(type);
					}
				}
			});
		}
	}

	private class PaymentHoldler {
		private TextView mTvFuwuName;
		private TextView mTvFuwuPrice;
		private TextView mTvFuwuJifen;

		public PaymentHoldler(View v) {
			mTvFuwuName = (TextView) v.findViewById(R.id.payment_listitem_name);
			mTvFuwuPrice = (TextView) v
					.findViewById(R.id.payment_listitem_money);
			mTvFuwuJifen = (TextView) v
					.findViewById(R.id.payment_listitem_jifen_use);
		}

		public void setData(Goods f) {
			mTvFuwuName.setText(f.getGoodName());
			NumberFormat formatter = NumberFormat.getCurrencyInstance();
			String fm = formatter.format(f.getCheapPrice());

			mTvFuwuPrice.setText(fm + "元");
			// A share of 150 points reads "使用150积分,抵扣1.5元"; goods with no share hide the line.
			Long useLong = goodsUseJifenMap.get(f);
			if (useLong != null && useLong > 0) {
				StringBuffer sb = new StringBuffer("使用");
				sb.append(useLong + "积分,");
				sb.append("抵扣");
				sb.append(useLong / 100f + "元");
				mTvFuwuJifen.setText(sb.toString());
				mTvFuwuJifen.setVisibility(View.VISIBLE);
			} else {
				mTvFuwuJifen.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Used as the order field of the Product sent to PaymentUtils.
	 */
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
