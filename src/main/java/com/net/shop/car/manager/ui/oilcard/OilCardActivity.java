/*
 * Manages the member's bound oil cards. The card list is fetched again on every resume and shown
 * through an inner adapter whose rows offer recharge and remove actions. Tapping a row opens its
 * transfer details, and the bottom buttons open binding (started for a result), a general
 * recharge, the recharge history and the protocol page. Removal is confirmed in a dialog and
 * guarded by isDoing, so only one delete request runs at a time; the card is removed locally only
 * on success.
 */
package com.net.shop.car.manager.ui.oilcard;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.net.shop.car.manager.ui.dialog.CustomDialog;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 油卡管理：绑定的油卡列表、删除、充值、划拨详情、充值记录
 */
public class OilCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for BindOilCardActivity, checked in onActivityResult.
	 */
	private static final int REQUEST_BIND = 1;

	private ListView cardListView;
	private TextView emptyTv;
	private CardAdapter cardAdapter;
	/**
	 * The adapter reads this list directly, so each change is followed by an empty-hint update and
	 * notifyDataSetChanged.
	 */
	private List<OilCard> oilCards = new ArrayList<OilCard>();
	/**
	 * True while a delete request is in flight; both callbacks reset it.
	 */
	private boolean isDoing;

	@Override
	public int bindView() {
		return R.layout.activity_oilcard_manager;
	}

	@Override
	public void initView() {
		setTitle("油卡管理");
		cardListView = (ListView) findViewById(R.id.oilcard_manager_list);
		emptyTv = (TextView) findViewById(R.id.oilcard_manager_empty);
		cardAdapter = new CardAdapter();
		cardListView.setAdapter(cardAdapter);
		cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(OilCardActivity.this, OilCardTransferInfoActivity.class);
				in.putExtra("oilCard", oilCards.get(position));
				startActivity(in);
			}
		});
		findViewById(R.id.oilcard_manager_bind).setOnClickListener(this);
		findViewById(R.id.oilcard_manager_charge).setOnClickListener(this);
		findViewById(R.id.oilcard_manager_history).setOnClickListener(this);
		findViewById(R.id.oilcard_manager_protocol).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on each resume also shows a card bound in BindOilCardActivity, since the bind
		// result itself never touches the list.
		getBindCards();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oilcard_manager_bind:
			startActivityForResult(new Intent(this, BindOilCardActivity.class), REQUEST_BIND);
			break;
		case R.id.oilcard_manager_charge:
			// A null card opens the recharge screen with no card preselected.
			gotoCharge(null);
			break;
		case R.id.oilcard_manager_history:
			startActivity(new Intent(this, CardRechargeHistoryActivity.class));
			break;
		case R.id.oilcard_manager_protocol:
			startActivity(new Intent(this, OilChargeProtocol.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 20 from the bind screen shows the success toast; other codes show
		// nothing.
		if (requestCode == REQUEST_BIND && resultCode == 20) {
			App.i().showToast("油卡绑定成功");
		}
	}

	private void getBindCards() {
		// Assumes a logged-in user, since getUser_2 is dereferenced without a check.
		dispatchNetWork(JxcarRequestUtils.getOilCardList(App.i().getUser_2().getMemberId()), new NetWorkCallBack() {
			@Override
			public void onSuccess(Response response) {
				oilCards.clear();
				// Replaces the whole list with the "card" entries of the response; a failure keeps
				// the previous list.
				oilCards.addAll(OilCard.from(response.getList("card")));
				emptyTv.setVisibility(oilCards.isEmpty() ? View.VISIBLE : View.GONE);
				cardAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(int code, String errorDes) {
			}
		});
	}

	private void gotoCharge(OilCard oilCard) {
		Intent in = new Intent(this, ChargeOilCardActivity.class);
		if (oilCard != null) {
			in.putExtra("oilCard", oilCard);
		}
		startActivity(in);
	}

	private void deleteCard(final OilCard oilCard) {
		CustomDialog dialog = new CustomDialog(this, "确定删除油卡 " + oilCard.getCardNum() + " 吗？");
		dialog.setListener(new CustomDialogListener() {
			@Override
			public void onDone() {
				// A second confirmation while a delete is pending is dropped.
				if (isDoing) {
					return;
				}
				isDoing = true;
				dispatchNetWork(JxcarRequestUtils.deleteOilCard(App.i().getUser_2().getMemberId(), oilCard.getCardNum()), new NetWorkCallBack() {
					@Override
					public void onSuccess(Response response) {
						isDoing = false;
						// Removes the captured card locally instead of refetching the list.
						oilCards.remove(oilCard);
						emptyTv.setVisibility(oilCards.isEmpty() ? View.VISIBLE : View.GONE);
						cardAdapter.notifyDataSetChanged();
						App.i().showToast("移除成功");
					}

					@Override
					public void onFail(int code, String errorDes) {
						isDoing = false;
						ToolAlert.toastShort(OilCardActivity.this, errorDes);
					}
				});
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}

	private class CardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return oilCards.size();
		}

		@Override
		public Object getItem(int position) {
			return oilCards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Each row is inflated once, and its views are looked up once into a CardHolder
				// kept in the tag.
				convertView = mLayoutInflater.inflate(R.layout.oilcard_item, parent, false);
				convertView.setTag(new CardHolder(convertView));
			}
			CardHolder holder = (CardHolder) convertView.getTag();
			final OilCard oilCard = oilCards.get(position);
			holder.cardNum.setText(oilCard.getCardNum());
			holder.holderName.setText(oilCard.getHolderName());
			// The listeners are set again on every bind, so a recycled row acts on the card it now
			// shows rather than the one it showed first.
			holder.charge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoCharge(oilCard);
				}
			});
			holder.remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCard(oilCard);
				}
			});
			return convertView;
		}
	}

	private class CardHolder {
		TextView cardNum;
		TextView holderName;
		TextView charge;
		TextView remove;

		CardHolder(View view) {
			cardNum = (TextView) view.findViewById(R.id.oilcard_number);
			holderName = (TextView) view.findViewById(R.id.oilcard_holdername);
			charge = (TextView) view.findViewById(R.id.oilcard_charge);
			remove = (TextView) view.findViewById(R.id.oilcard_remove);
		}
	}
}
