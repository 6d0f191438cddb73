/*
 * Screen showing the member's current points and a paged list of point income. initView loads page
 * 1. Each successful reply appends its array rows, updates the total and totalpages, and advances
 * pageIndex. onScrollStateChanged asks for the next page when the list settles at its last row.
 */
package com.net.shop.car.manager.ui.personalcenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 天天向上：当前积分和积分收益明细（mindaydayup：mvb、array、totalpages）
 */
public class DayDayUpActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private ListView listView;
	private TextView emptyTv;
	private TextView totalTv;
	private IncomeAdapter adapter;
	private List<Map<String, Object>> incomes = new ArrayList<Map<String, Object>>();
	/**
	 * Taken from each reply; it stays 0 until the first reply, which blocks scroll loading.
	 */
	private int totalPages = 0;
	/**
	 * The next page to request. It advances only on success, so a failed page is requested again
	 * on the next scroll to the end.
	 */
	private int pageIndex = 1;
	/**
	 * Stops a second request from starting while one is in flight.
	 */
	private boolean loading = false; // 是否正在加载
	private int visibleLastIndex = 0;

	@Override
	public int bindView() {
		return R.layout.activity_daydayup;
	}

	@Override
	public void initView() {
		setTitle("天天向上");
		listView = (ListView) findViewById(R.id.daydayup_list);
		emptyTv = (TextView) findViewById(R.id.daydayup_empty);
		totalTv = (TextView) findViewById(R.id.daydayup_total);
		adapter = new IncomeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		getIncomeList();
	}

	private void getIncomeList() {
		loading = true;
		dispatchNetWork(JxcarRequestUtils.getCreditIncomeDetail(App.i().getUser_2().getMemberId(), pageIndex), new NetWorkCallBack() {
			@Override
			public void onSuccess(Response response) {
				loading = false;
				pageIndex++;
				totalPages = response.getInt("totalpages");
				totalTv.setText("当前积分：" + response.getLong("mvb"));
				List<Map<String, Object>> list = response.getList("array");
				if (list != null) {
					incomes.addAll(list);
				}
				// The empty hint depends on all rows gathered so far, not just this page.
				emptyTv.setVisibility(incomes.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(int code, String errorDes) {
				loading = false;
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, recomputed on every scroll.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when scrolling stops at the last row, no request is running and pages
		// remain. With totalpages 2, pageIndex is 2 after page 1, so 2 >= 2 loads page 2; then 3
		// >= 2 fails and loading ends.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == adapter.getCount() - 1 && totalPages >= pageIndex && !loading) {
			getIncomeList();
		}
	}

	private class IncomeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return incomes.size();
		}

		@Override
		public Object getItem(int position) {
			return incomes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.item_daydayup, parent, false);
			}
			Map<String, Object> map = incomes.get(position);
			((TextView) convertView.findViewById(R.id.daydayup_item_depict)).setText(Utils.getMapKeyVal(map, "DEPICT"));
			((TextView) convertView.findViewById(R.id.daydayup_item_date)).setText(Utils.getMapKeyVal(map, "CREATE_DATE"));
			((TextView) convertView.findViewById(R.id.daydayup_item_vb)).setText("+" + Utils.getMapKeyVal(map, "VB") + "积分");
			return convertView;
		}
	}
}
