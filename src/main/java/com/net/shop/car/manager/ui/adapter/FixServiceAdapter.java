/*
 * Lists a seller's repair service offers, one row per map, using the adapter_shop_service layout.
 * getView inflates or reuses a row, and the inner Holder binds the name, times and prices and tags
 * the order button with the row's map. The adapter handles every button click: onClick pulls the
 * map from the tag and checks the session, sending users without one to LoginActivity. It then
 * builds a Goods and, depending on the price fields, opens TakeOrderActivity or
 * PaymentDangMianfuFukuan, both with type weixiu.
 */
package com.net.shop.car.manager.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.ActivityBean;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.ui.payment.PaymentDangMianfuFukuan;
import com.net.shop.car.manager.ui.payment.TakeOrderActivity;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.net.shop.car.manager.utils.Utils;

import java.util.List;
import java.util.Map;

public class FixServiceAdapter extends BaseAdapter implements OnClickListener {
	private List<Map<String, Object>> list;
	private Context context;
	private String sellerId;
	private String sellerName;

	/**
	 * The list must not be null because every adapter method reads it directly. It is held by
	 * reference, so edits to it appear after notifyDataSetChanged.
	 */
	public FixServiceAdapter(Context context, List<Map<String, Object>> list, String sellerId, String sellerName) {
		if (list == null) {
			throw new IllegalArgumentException("list 不能为空");
		}
		this.list = list;
		this.context = context;
		this.sellerId = sellerId;
		this.sellerName = sellerName;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The views are found once when a row is inflated and kept in a Holder on the view's tag.
		// Recycled rows reuse it without another lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shop_service, null);
			holder = new Holder();
			holder.serviceNameTV = (TextView) convertView.findViewById(R.id.service_name_tv);
			holder.serverBeginTimeTV = (TextView) convertView.findViewById(R.id.server_begin_time_tv);
			holder.serverEndTimeTV = (TextView) convertView.findViewById(R.id.server_end_time_tv);
			holder.originalPriceTV = (TextView) convertView.findViewById(R.id.original_price_tv);
			holder.currentPriceTV = (TextView) convertView.findViewById(R.id.current_price_tv);
			holder.placeOrderBT = (Button) convertView.findViewById(R.id.place_order_bt);
			holder.lineTv = (TextView) convertView.findViewById(R.id.line_tv);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.setData(list.get(position));
		return convertView;
	}

	private class Holder {

		TextView serviceNameTV;
		TextView serverBeginTimeTV;
		TextView serverEndTimeTV;
		TextView lineTv;
		TextView originalPriceTV;
		TextView currentPriceTV;
		Button placeOrderBT;

		private void setData(Map<String, Object> map) {
			serviceNameTV.setText(Utils.getMapKeyVal(map, "GOOD_NAME"));
			serverBeginTimeTV.setText(Utils.getMapKeyVal(map, "BEGIN_TIME"));
			serverEndTimeTV.setText(Utils.getMapKeyVal(map, "END_TIME"));

			// The connector between the times shows only when both times are non-empty. Both
			// branches set visibility because rows are recycled.
			if ("".equals(Utils.getMapKeyVal(map, "BEGIN_TIME")) || "".equals(Utils.getMapKeyVal(map, "END_TIME"))) {
				lineTv.setVisibility(View.GONE);
			} else {
				lineTv.setVisibility(View.VISIBLE);
			}

			// An empty BEGIN_PRICE selects single-price display: PRICE 200 and CHEAP_PRICE 150
			// show a struck ￥200 beside ￥150. BEGIN_PRICE must be in the map because toString is
			// called on it.
			if (TextUtils.isEmpty(map.get("BEGIN_PRICE").toString()) && TextUtils.isEmpty(map.get("BEGIN_PRICE").toString())) {

				originalPriceTV.setVisibility(View.VISIBLE);
				originalPriceTV.setText("￥" + Utils.getMapKeyVal(map, "PRICE"));
				originalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				currentPriceTV.setText("￥" + Utils.getMapKeyVal(map, "CHEAP_PRICE"));

			} else {

				// With a BEGIN_PRICE, only a range appears, e.g. ￥80-￥120 for BEGIN_PRICE 80 and
				// END_PRICE 120. The original price view is hidden here, which is why the other
				// branch makes it visible again.
				originalPriceTV.setVisibility(View.GONE);

				currentPriceTV.setText("￥" + Utils.getMapKeyVal(map, "BEGIN_PRICE") + "-￥" + Utils.getMapKeyVal(map, "END_PRICE"));
			}

			// The row's map goes on the button tag so the shared listener can tell rows apart.
			placeOrderBT.setTag(map);
			placeOrderBT.setOnClickListener(FixServiceAdapter.this);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.place_order_bt) {

			// Ordering requires a stored user and needLogin being false.
			if (App.i().getUser_2() != null && !App.i().needLogin) {

				Map<String, Object> map = (Map<String, Object>) v.getTag();
				Goods goods = Utils.serviceMapToGoods(map, null);
				// When both BEGIN_PRICE and END_PRICE are empty, the offer goes to
				// TakeOrderActivity with its seller id and an ActivityBean built from the same
				// map.
				if (TextUtils.isEmpty(map.get("BEGIN_PRICE").toString()) && TextUtils.isEmpty(map.get("END_PRICE").toString())) {
					ActivityBean activityBean = Utils.serviceMapToActivityBean(map);
					goods.setSellerId(sellerId);
					Intent in = new Intent(context, TakeOrderActivity.class);
					in.putExtra("goods", goods);
					in.putExtra("type", "weixiu");
					in.putExtra("activityBean", activityBean);
					in.putExtra("sellerId", sellerId);
					context.startActivity(in);
				} else {
					// Otherwise the offer goes to PaymentDangMianfuFukuan under the extra key
					// good, without the seller id.
					Intent in = new Intent(context, PaymentDangMianfuFukuan.class);
					in.putExtra("good", goods);
					in.putExtra("type", "weixiu");
					context.startActivity(in);
				}
			} else {

				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);

			}

		}

	}
}
