/*
 * Shows the member's points history as a paged list inside a full-screen dialog. onCreate resets
 * pageIndex to 1 and requests the first page; each successful response appends its items, advances
 * pageIndex and records totalPages. The adapter derives its rows from that shared state: a
 * placeholder while no items exist, the items, and a trailing load-more row while pageIndex is at
 * most totalPages. Tapping that row calls getData for the next page, and HistoryItem holders bind
 * each record's fields to a recycled row.
 */
package com.net.shop.car.manager.ui.personalcenter.jifen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.DuiHuanHistoryItem;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.jifen.GetJifenDuihuanHistory;
import com.net.shop.car.manager.api.volley.response.jifen.JifenDuihuanHistory;
import com.net.shop.car.manager.ui.FullScreenDialog;

import java.util.ArrayList;
import java.util.List;

public class JifenHistory extends FullScreenDialog {
	/**
	 * Next page to request, starting at 1 and advanced only on a successful response.
	 */
	private int pageIndex;
	/**
	 * Stays 0 until the first response arrives, so no load-more row appears before then.
	 */
	private int totalPages;
	private DuiHuanAdapter duiHuanAdapter;
	/**
	 * Holds the items of every page loaded so far, in arrival order.
	 */
	private List<DuiHuanHistoryItem> historyItems = new ArrayList<DuiHuanHistoryItem>();

	public JifenHistory(Context context) {
		super(context, R.style.Dialog_Fullscreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifenduahun_historylist);
		pageIndex = 1;
		initViews();
		getData();
	}

	private void initViews() {
		initTitle(findViewById(R.id.duihuanhistory_title), "历史记录");
		ListView listView = (ListView) findViewById(R.id.duihuan_list);
		duiHuanAdapter = new DuiHuanAdapter();
		listView.setAdapter(duiHuanAdapter);
	}

	protected void getData() {
		VolleyCenter.getVolley().addGetRequest(new GetJifenDuihuanHistory(App.i().getUser_2().getMemberId(), pageIndex),
				new VolleyListenerImpl<JifenDuihuanHistory>(new JifenDuihuanHistory()) {
					@Override
					public void deleveryResponse(JifenDuihuanHistory response) {
						if (response.isSuccess()) {
							// Example: the first page reports 3 total pages, pageIndex becomes 2,
							// and since 2 <= 3 a load-more row is shown.
							pageIndex++;
							totalPages = response.getTotalPages();
							historyItems.addAll(response.getHistoryItems());
							duiHuanAdapter.notifyDataSetChanged();
						}
					};
				});
	}

	private class DuiHuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One placeholder row when empty; one extra "load more" row while pages remain
			if (historyItems.size() == 0)
				return 1;
			else {
				// Example: 10 items with pageIndex 4 and totalPages 3 gives 10 rows; with
				// pageIndex 3 it gives 11, the last being load-more.
				return pageIndex <= totalPages ? historyItems.size() + 1 : historyItems.size();
			}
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View curView;
			// The placeholder also shows while the first page is still loading.
			if (historyItems.size() == 0) {
				curView = getTextView("暂无数据", parent);
			} else {
				// Only the last position is the load-more row, matching the extra row counted in
				// getCount.
				if (pageIndex <= totalPages && position == getCount() - 1) {
					curView = getTextView("加载更多", parent);
					curView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getData();
						}
					});
				} else {
					curView = convertView;
					// A recycled view may be a placeholder or load-more TextView with no holder
					// tag, so an item layout is inflated in its place.
					if (curView == null || curView instanceof TextView) {
						curView = activity.inflater.inflate(R.layout.duihuan_history_item, parent, false);
						curView.setTag(new HistoryItem(curView));
					}
					HistoryItem historyItem = (HistoryItem) curView.getTag();
					historyItem.setData(historyItems.get(position));
				}

			}
			return curView;
		}

		private TextView getTextView(String txt, ViewGroup viewGroup) {
			TextView textView = (TextView) activity.inflater.inflate(R.layout.listitem_txt, viewGroup, false);
			textView.setText(txt);
			// Made clickable so the row itself takes taps, which the load-more row needs for its
			// listener.
			textView.setClickable(true);
			return textView;
		}
	}

	private class HistoryItem {
		private TextView name;
		private TextView date;
		private TextView right;
		private TextView right2;

		public HistoryItem(View view) {
			name = (TextView) view.findViewById(R.id.item_lefttxt1);
			date = (TextView) view.findViewById(R.id.item_lefttxt2);
			right = (TextView) view.findViewById(R.id.item_righttxt1);
			right2 = (TextView) view.findViewById(R.id.item_righttxt2);
		}

		public void setData(DuiHuanHistoryItem duiHuanHistoryItem) {
			// Type codes 1 to 5 each set a label; any other code leaves the label as it was.
			switch (duiHuanHistoryItem.getVbType()) {
				case 1:
					name.setText("现金充值");
					break;
				case 2:
					name.setText("任务");
					break;
				case 3:
					name.setText("充值油卡");
					break;
				case 4:
					name.setText("购物抵扣");
					break;
				case 5:
					name.setText("退款");
					break;
				default:
					break;
			}
			right2.setText(duiHuanHistoryItem.getContent());
			date.setText(duiHuanHistoryItem.getDate());
			// Right column shows the points used, followed by the points unit.
			right.setText(new StringBuilder().append(duiHuanHistoryItem.getUsedJifen()).append("积分").toString());
		}
	}
}
