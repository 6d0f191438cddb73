/*
 * Shows one page at a time of a member's orders for a single order type in a list and fetches the
 * next page on demand. The constructor starts the first request at once, and each successful
 * response appends its orders, advances pageIndex and records the server's page total. getCount
 * and getView both read that shared state to decide between an empty-list placeholder, order rows
 * and a trailing "load more" row. Taps on order rows go to the listener given at construction.
 */
package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Dingdan;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.dingdan.GetDingdanOrderList;
import com.net.shop.car.manager.api.volley.response.dingdan.DingdanOrderListResponse;

import java.util.ArrayList;
import java.util.List;

public class NormalListAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	/**
	 * Grows only by appending each fetched page, so list positions match the order in which the
	 * pages arrived.
	 */
	private List<Dingdan> dingdans = new ArrayList<Dingdan>();
	private BaseActivity activity;
	private int postType;
	/**
	 * pageIndex is the next page to request and starts at 1; totalPages stays 0 until the first
	 * successful response.
	 */
	private int pageIndex, totalPages;
	private Member user;
	private OnDingDanClickedListener onDingDanClickedListener;

	public NormalListAdapter(BaseActivity activity, int postType, Member user,
			OnDingDanClickedListener onDingDanClickedListener) {
		this.activity = activity;
		this.postType = postType;
		this.user = user;
		pageIndex = 1;
		this.onDingDanClickedListener = onDingDanClickedListener;
		// Runs before the adapter is attached anywhere, so the activity's progressDialog and a
		// non-null user must already exist.
		getData();
	}

	/**
	 * On failure the dialog is still dismissed but pageIndex is unchanged, so the next "load more"
	 * tap asks for the same page again.
	 */
	private void getData() {
		activity.progressDialog.show();
		VolleyCenter
				.getVolley()
				.addGetRequest(
						new GetDingdanOrderList(user.getMemberId(), postType,
								pageIndex),
						new VolleyListenerImpl<DingdanOrderListResponse>(
								new DingdanOrderListResponse()) {

							@Override
							public void deleveryResponse(
									DingdanOrderListResponse response) {
								activity.progressDialog.dismiss();
								if (response.isSuccess()) {
									// Advancing here means that after the last page arrives
									// pageIndex exceeds totalPages, and the footer row disappears.
									++pageIndex;
									totalPages = response.getTotalPages();
									dingdans.addAll(response.getDingdans());
									notifyDataSetChanged();
								}
							}
						});
	}

	@Override
	public int getCount() {
		// An empty list still yields one row so the placeholder can be shown, including while the
		// first request is in flight.
		if (dingdans.size() == 0) {
			return 1;
		} else {
			// Example: 20 orders loaded, pageIndex 2, totalPages 3 gives 21 rows, the last being
			// the footer; once page 3 arrives, pageIndex 4 is past 3 and the count drops to the
			// order total.
			if (pageIndex <= totalPages) {
				return dingdans.size() + 1;
			} else {
				return dingdans.size();
			}
		}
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
		View currentView;

		if (dingdans.size() == 0) {
			currentView = getTextView("暂无数据", parent);
		} else {
			// Uses the same condition as getCount, so the footer is exactly the extra last row and
			// every other position is a valid index into dingdans.
			if (pageIndex <= totalPages && position == getCount() - 1) {
				TextView textView = getTextView("加载更多", parent);
				currentView = textView;
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getData();
					}
				});
			} else {
				currentView = convertView;
				// A recycled placeholder or footer is a bare TextView without a holder tag, so it
				// is inflated afresh instead of being cast.
				if (currentView == null || currentView instanceof TextView) {
					currentView = activity.inflater.inflate(
							R.layout.dingdanorder_listitem, parent, false);
					currentView.setTag(new DingDanOrderItem(currentView));
				}
				DingDanOrderItem danOrderItem = (DingDanOrderItem) currentView
						.getTag();
				danOrderItem.setData(dingdans.get(position));
			}
		}
		return currentView;
	}

	private class DingDanOrderItem {
		private TextView name, des, right;

		public DingDanOrderItem(View view) {
			name = (TextView) view.findViewById(R.id.dingdanorder_listitem_name);
			des = (TextView) view.findViewById(R.id.dingdanorder_listitem_des);
			right = (TextView) view
					.findViewById(R.id.dingdanorder_listitem_right);
		}

		/**
		 * Only fields for the adapter's own postType are written; because postType is fixed per
		 * adapter, recycled rows never mix fields from different types, and values other than 4, 5
		 * and 6 leave the price text as it was.
		 */
		public void setData(Dingdan dingdan) {
			name.setText(dingdan.getGoodName());
			if (postType == 6) {
				right.setText("当面付" + dingdan.getGoodPrice() + "元");
			} else if (postType == 5) {
				if (dingdan.getUseVb() > 0l) {
					des.setText("已使用积分抵扣");
				} else {
					des.setText("");
				}
				right.setText(dingdan.getGoodPrice().toString() + "元");
			} else if (postType == 4) {
				right.setText("积分兑换");
			}
		}
	}

	private TextView getTextView(String txt, ViewGroup viewGroup) {
		TextView textView = (TextView) activity.inflater.inflate(
				R.layout.listitem_txt, viewGroup, false);
		textView.setText(txt);
		// Making the row clickable lets the view handle taps itself, so these rows do not reach
		// onItemClick.
		textView.setClickable(true);
		return textView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (onDingDanClickedListener != null) {
			// Treats position as an index straight into dingdans.
			onDingDanClickedListener.onDingdanClicked(dingdans.get(position));
		}
	}

	public interface OnDingDanClickedListener {
		void onDingdanClicked(Dingdan dingdan);
	}

}
