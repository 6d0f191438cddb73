/*
 * Shows a pageable list of vouchers from the server, with pull-to-refresh and load-more when
 * scrolling reaches the end. Both gestures go through loadDataFromServer. Its callback updates the
 * page counters, fills mList and notifies the MallAdapter built over that same list. mLoading
 * stops a second load-more while a request is pending.
 */
package com.net.shop.car.manager.ui.mall;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.api.model.Voucher;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 商城(MallActivity)
 */
public class MallActivity extends BaseActivity {

	public static final int ACTION_REFRESH=17;
	public static final int ACTION_ADD_MORE=18;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private BaseAdapter mAdapter;
	private List<Voucher> mList = new ArrayList<Voucher>();
	private ListView mListView ;
	/**
	 * Last page loaded successfully; it changes only in the success callback, so a failed
	 * load-more is retried from the same page.
	 */
	private int mPage=1;
	/**
	 * Page count from the last response; it is 0 until then, or when the server value is not
	 * numeric, which makes hasNextPage false.
	 */
	private int mPageCount=0;
	private boolean mLoading=false;
	private View mHeaderV;
	private TextView mEmptyTipTV;

	@Override
	public void initData(Intent intent) {
		setTitle("商城");
		loadDataFromServer(mPage, ACTION_REFRESH);
	}

	@Override
	public int bindView() {
		return R.layout.activity_mall;
	}

	@Override
	public void initView() {
		mHeaderV=getLayoutInflater().inflate(R.layout.tip, null);
		mEmptyTipTV=(TextView)mHeaderV.findViewById(R.id.tv_empty_tip);
		
		mListView = (ListView) findViewById(R.id.refresh_listview);
		// The header holds the empty-list tip, so the tip shows above the list; it also adds one
		// row to the ListView's count.
		mListView.addHeaderView(mHeaderV);
		mAdapter = new MallAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_swipelayout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.blue, R.color.blue, R.color.blue);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull always asks for page 1; mPage becomes 1 only when that response arrives.
				loadDataFromServer(1, ACTION_REFRESH);
			}
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when scrolling stops with the last row visible, e.g. one header and
				// 10 vouchers give getCount() 11 and last position 10.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1) && hasNextPage() && !mLoading) {
					loadDataFromServer(mPage + 1, ACTION_ADD_MORE);
                }
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		        
			}
		});
		
	}

	private boolean hasNextPage() {
		return mPage<mPageCount;
	}

	private void loadDataFromServer(final int page, final int action) {
		mLoading=true;
		dispatchNetWork(JxcarRequestUtils.getVoucherRequest(page), new NetWorkCallBack() {
			
			@Override
			public void onSuccess(Response response) {
				mLoading=false;
				Map<String, Object> map = response.getResultMap();
				if(map!=null){
					mPage=page;
					
					String pageCountStr=StrUtils.getMapKeyVal(map, "totalpages");
					// Only all-digit text is parsed, e.g. "12" gives 12; other text sets the count
					// to 0.
					mPageCount=pageCountStr.matches("[0-9]{1,}")?Integer.parseInt(pageCountStr):0;
					
					List<Map<String, Object>> temp=(List)map.get("voucherList");
					List<Voucher> vouchers=Voucher.from(temp);

					// A refresh drops the old rows before adding the new page; load-more keeps
					// them and appends.
					if(action==ACTION_REFRESH){
						mList.clear();
					}
					mList.addAll(vouchers);
					int i=mList.isEmpty()?View.VISIBLE:View.GONE;
					mEmptyTipTV.setVisibility(i);
					mAdapter.notifyDataSetChanged();
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onFail(int code, String errorDes) {
				mLoading=false;
				App.i().showToast(errorDes);
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

}
