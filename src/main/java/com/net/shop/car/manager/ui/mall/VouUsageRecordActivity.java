/*
 * Loads, page by page, the usage records of the voucher named by the "voucherId" extra for the
 * current member. The first display and every pull reload page 1, and stopping the scroll on the
 * last row asks for the next page. onScroll records the last visible position that
 * onScrollStateChanged compares against. The loading flag keeps a second page request from
 * starting while one is pending. Each response's "voudetails" JSON array is parsed into
 * VouUsageRecord objects and added to the list the adapter reads.
 */
package com.net.shop.car.manager.ui.mall;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;

import java.util.ArrayList;
import java.util.List;

/*
 * 代金券使用纪录
 */
public class VouUsageRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener{

	private SwipeRefreshLayout 			mSwipeRefreshLayout;
	private VouUsageRecordAdapter 		mAdapter;
	private ListView					mListView;
	/**
	 * Page count reported by the server; a reported 0 is stored as 1.
	 */
	private int 						totalPages = 0;
	/**
	 * Last page loaded successfully; 0 until the first response.
	 */
	private int 						pageIndex = 0;
	private boolean loading = false; // 是否正在加载
	
	private int 						visibleItemCount;
	private int 						visibleLastIndex = 0;
	private String vouId; // 代金券ID

	private List<VouUsageRecord> recordDatas = new ArrayList<VouUsageRecord>();
	
	@Override
	public int bindView() {
		return R.layout.refresh_listview;
	}

	@Override
	public void initView() {
		setTitle("使用记录");
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_swipelayout);
		mListView = (ListView)findViewById(R.id.refresh_listview);
		mListView.setOnScrollListener(this);
		mAdapter = new VouUsageRecordAdapter(mLayoutInflater, recordDatas);
		mListView.setAdapter(mAdapter);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.red_3, R.color.blue,
				R.color.red_3);
	}

	@Override
	public void initData(Intent intent) {
		super.initData(intent);
		vouId = intent.getStringExtra("voucherId");
		// Calling onRefresh directly does not show the swipe indicator, so it is switched on here
		// first.
		mSwipeRefreshLayout.setRefreshing(true);
		onRefresh();
	}
	
	@Override
	public void onRefresh() {
		loadUsageRecord(1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = mAdapter.getCount() - 1;
		int lastIndex = itemsLastIndex;
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
			// No request is made while one is pending or once pageIndex has passed totalPages.
			if(totalPages < pageIndex || loading) {
				return;
			}
			loadUsageRecord(pageIndex + 1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Index of the last visible row, e.g. first 5 with 6 visible gives 10; it is compared with
		// the adapter's last index.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}
	
	/**
	 * 远程加载使用记录
	 * @param loadPage
	 */
	private void loadUsageRecord(final int loadPage) {
		loading = true;
		dispatchNetWork(JxcarRequestUtils.loadVouUsageRecord(App.i().getUser_2().getMemberId(), vouId, loadPage), new NetWorkCallBack() {
			
			@Override
			public void onSuccess(Response response) {
				loading = false;
				
				// pageIndex moves only on success, so a failed page is requested again on the next
				// scroll to the end.
				pageIndex = loadPage;
				
				if(loadPage == 1) {
					recordDatas.clear();
				}
				
				totalPages = (response.getInt("totalpages") == 0) ? 1 : response.getInt("totalpages");

				// 解析数据-voudetails
				String result = response.getString("voudetails");
				List<VouUsageRecord> voudetails = JSON.parseArray(result, VouUsageRecord.class);
				// A null or empty parse adds nothing, so a refresh that returns no records leaves
				// the list empty.
				if(voudetails != null && voudetails.size() > 0) {
					recordDatas.addAll(voudetails);
				}
				
				// Tells the adapter whether any record is held after this response.
				mAdapter.isEmpty = recordDatas.size() == 0 ? true : false;
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(visibleLastIndex - visibleItemCount);
				mSwipeRefreshLayout.setRefreshing(false);
			}
			
			@Override
			public void onFail(int code, String errorDes) {
				loading = false;
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	private List<VouUsageRecord> createTestDataList(){
		List<VouUsageRecord> list = new ArrayList<VouUsageRecord>();
		for (int i = 0; i < 10; i++) {
			VouUsageRecord vouUsageRecord  = new VouUsageRecord();
			vouUsageRecord.CREATE_DATE = "2015-08-18 12:00:00";
			vouUsageRecord.DEPICT = "糙";
			vouUsageRecord.MONEY = "10";
			vouUsageRecord.SHOP_NAME = "测试洗车店" + i;
			vouUsageRecord.USE_TYPE = i % 3 + 4;
			vouUsageRecord.SELLER_ID = "12345";
			list.add(vouUsageRecord);
		}
		return list;
	}

}
