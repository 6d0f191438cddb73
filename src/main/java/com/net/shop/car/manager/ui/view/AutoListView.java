/*
 * List with pull-to-refresh from the parent class and automatic loading of more rows at the
 * bottom. A non-selectable footer built in code shows a spinner and a status text. When scrolling
 * stops with the footer in view, onLoad is called once; the caller must then call onLoadComplete
 * to allow another load, and setResultSize with the page just received to decide whether more
 * pages exist. isLoading and isLoadFull are the two flags that gate further loads.
 */
package com.net.shop.car.manager.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新 + 滑到底部自动加载更多的 ListView。
 * 每次取到数据后调用 setResultSize(本页条数)：不足一页即认为已全部加载，不再触发 onLoad。
 */
public class AutoListView extends PullToRefreshListView {

	/**
	 * Re-declared so callers can refer to the refresh listener through this class.
	 */
	public interface OnRefreshListener extends PullToRefreshListView.OnRefreshListener {
	}

	public interface OnLoadListener {
		public void onLoad();
	}

	private LinearLayout footer;
	private TextView more;
	private ProgressBar loading;

	private OnLoadListener onLoadListener;
	/**
	 * Rows per page; a result shorter than this marks the list as fully loaded.
	 */
	private int pageSize = 10;
	private boolean isLoading;
	private boolean isLoadFull;

	public AutoListView(Context context) {
		super(context);
		initFooter(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	private void initFooter(Context context) {
		// Ten density-independent pixels, e.g. 20 pixels at density 2.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pad, 0, pad);
		loading = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		loading.setVisibility(View.GONE);
		more = new TextView(context);
		more.setTextColor(Color.GRAY);
		more.setPadding(pad, 0, 0, 0);
		more.setText("更多");
		footer.addView(loading);
		footer.addView(more);
		addFooterView(footer, null, false);
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** 加载更多结束 */
	public void onLoadComplete() {
		isLoading = false;
		loading.setVisibility(View.GONE);
	}

	/**
	 * 本次取到的条数：0 或不足一页时不再加载更多
	 */
	public void setResultSize(int resultSize) {
		// With pageSize 10: 10 rows keeps loading on; 4 rows gives "已加载全部"; 0 rows with no data
		// rows gives "暂无数据".
		if (resultSize >= pageSize) {
			isLoadFull = false;
			more.setText("更多");
		} else {
			isLoadFull = true;
			// Counts only data rows, leaving out header and footer views.
			int dataCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
			more.setText(resultSize == 0 && dataCount <= 0 ? "暂无数据" : "已加载全部");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// Loads never start mid-scroll, during a load or a refresh, after the last page, or
		// without a listener.
		if (scrollState != SCROLL_STATE_IDLE || isLoading || isLoadFull || state == REFRESHING || onLoadListener == null) {
			return;
		}
		// getPositionForView gives INVALID_POSITION when the footer is not attached to the list.
		int footerPosition = view.getPositionForView(footer);
		if (footerPosition != INVALID_POSITION && view.getLastVisiblePosition() == footerPosition) {
			isLoading = true;
			loading.setVisibility(View.VISIBLE);
			more.setText("正在加载...");
			onLoadListener.onLoad();
		}
	}
}
