/*
 * A full-screen dialog listing the user's messages. They are loaded on the shared executor and
 * handed back through listHandler. Each load first reads the message count, then fetches a page
 * relative to an id: from 0 at first, newer than maxId on pull-to-refresh, older than minId when
 * scrolled to the end. The handler merges each page into listdata, takes maxId and minId from the
 * first and last rows, and updates the footer and the count in the title. isLoading blocks
 * overlapping scroll loads, and regaining focus after a child dialog reloads from the start.
 */
package com.net.shop.car.manager.ui.personalcenter.msg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.adapter.MyMessageAdapater;
import com.net.shop.car.manager.ui.view.PullToRefreshListView;
import com.net.shop.car.manager.utils.RestUtil;
import com.net.shop.car.manager.utils.StrUtils;
import com.net.shop.car.manager.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息：消息列表（新的在前；下拉刷新取更新的消息，滚到底部加载更早的消息），点击查看详情，编辑进入 MyMessageEditDialog
 */
public class MyMessageDialog extends FullScreenDialog {

	/** 1 首次加载，2 下拉刷新（更新的消息），3 加载更多（更早的消息） */
	private static final int ACTION_FIRST = 1, ACTION_UP = 2, ACTION_DOWN = 3;

	private Context context;
	private TextView message_title_txt;
	private PullToRefreshListView freshListView;
	private MyMessageAdapater newsListAdapter;
	/**
	 * Newest first; shared with the adapter and changed only on the UI thread.
	 */
	private List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();
	private View listViewFooter;
	private TextView listViewFootMore;
	private ProgressBar listViewFootProgress;
	private Handler listHandler;
	/**
	 * IDs of the newest and oldest rows, sent as oid for refresh and older-page loads; they stay
	 * "0" until a page arrives.
	 */
	private String maxId = "0";
	private String minId = "0";
	private boolean isLoading;
	/**
	 * Cleared when a first load or an older-page load returns no rows, which stops further scroll
	 * loads.
	 */
	private boolean hasMore = true;
	/**
	 * Set on focus loss, so only a later focus gain triggers a reload.
	 */
	private boolean lostFocus;

	public MyMessageDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my_message);
		View title = findViewById(R.id.my_message_title);
		initTitle(title, "我的消息");
		initRightTitle(title, "编辑");
		message_title_txt = (TextView) title.findViewById(R.id.title_txt);
		initListView();
		loadLvNewsData(ACTION_FIRST, "0");
	}

	@SuppressLint("HandlerLeak")
	private void initListView() {
		newsListAdapter = new MyMessageAdapater(context, listdata);
		listViewFooter = getLayoutInflater().inflate(R.layout.listview_footer, null);
		listViewFootMore = (TextView) listViewFooter.findViewById(R.id.more);
		listViewFootProgress = (ProgressBar) listViewFooter.findViewById(R.id.loading);
		freshListView = (PullToRefreshListView) findViewById(R.id.my_message_lv);
		freshListView.addFooterView(listViewFooter);// 添加底部视图 必须在setAdapter前
		freshListView.setAdapter(newsListAdapter);
		freshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Non-message rows, such as the footer, fail the Map check and are ignored.
				if (item instanceof Map) {
					Map<String, Object> map = (Map<String, Object>) item;
					map.put("READ_STATE", "yes");// 打开详情即标记已读
					newsListAdapter.notifyDataSetChanged();
					MyMessageDetailDialog detailDialog = new MyMessageDetailDialog(activity, map);
					detailDialog.show();
				}
			}
		});
		freshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded first, so the pull-to-refresh header keeps tracking scroll state even
				// when no load follows.
				freshListView.onScrollStateChanged(view, scrollState);
				if (listdata.isEmpty() || !hasMore || isLoading) {
					return;
				}
				// Older messages load when the last row, the footer, is visible as the scroll
				// state changes.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					listViewFootMore.setText(R.string.load_more_post);
					listViewFootProgress.setVisibility(View.VISIBLE);
					loadLvNewsData(ACTION_DOWN, minId);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				freshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		freshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// With no rows there is no maxId to refresh from, so a pull does a first load
				// instead.
				loadLvNewsData(listdata.isEmpty() ? ACTION_FIRST : ACTION_UP, maxId);
			}
		});
		listHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The handler was created in onCreate on the UI thread, so the list and views can
				// be changed here.
				isLoading = false;
				listViewFootProgress.setVisibility(View.GONE);
				// what is -1 for a failed list request and the row count otherwise; on failure,
				// listdata and both ids stay unchanged.
				if (msg.what < 0) {
					listViewFootMore.setText(R.string.load_error);
					Toast.makeText(context, "服务异常！", Toast.LENGTH_SHORT).show();
				} else {
					message_title_txt.setText("我的消息(" + msg.getData().getString("count") + ")");
					List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
					if (msg.arg1 == ACTION_FIRST) {
						listdata.clear();
						listdata.addAll(list);
						// An empty first page marks the end, so scrolling will not ask for older
						// messages.
						hasMore = !list.isEmpty();
					} else if (msg.arg1 == ACTION_UP) {
						Collections.reverse(list);// 更新的消息按从旧到新返回
						// Newer messages go on top; a refresh leaves hasMore as it was.
						listdata.addAll(0, list);
					} else {
						listdata.addAll(list);
						hasMore = !list.isEmpty();
					}
					if (!listdata.isEmpty()) {
						// Example: rows with IDs 9, 8, 5 give maxId 9 and minId 5, the anchors for
						// the next refresh and the next older-page load.
						maxId = Utils.getMapKeyVal(listdata.get(0), "ID");
						minId = Utils.getMapKeyVal(listdata.get(listdata.size() - 1), "ID");
					}
					newsListAdapter.notifyDataSetChanged();
					if (listdata.isEmpty()) {
						listViewFootMore.setText(R.string.load_empty);
					} else if (!hasMore) {
						listViewFootMore.setText(R.string.load_full);
					}
				}
				// The refresh header is closed for first and refresh loads, failed ones included,
				// so its spinner does not stay up.
				if (msg.arg1 == ACTION_UP || msg.arg1 == ACTION_FIRST) {
					freshListView.onRefreshComplete(context.getString(R.string.updating) + new Date().toLocaleString());
				}
			}
		};
	}

	/**
	 * 读取未读数和消息列表
	 */
	private void loadLvNewsData(final int action, final String oid) {
		isLoading = true;
		App.i().getExecutorService().submit(new Runnable() {
			public void run() {
				// ACTION_FIRST and any other value besides up or down are sent as "first".
				String flag = action == ACTION_UP ? "up" : (action == ACTION_DOWN ? "down" : "first");
				Map<String, Object> countMap = new HashMap<String, Object>();
				countMap.put("type", "imiselmcount");
				countMap.put("member_id", App.i().user.getMemberId());
				// The count is requested before the list; any non-success answer leaves it at "0"
				// in the title.
				Map<String, Object> retCount = JSON.parseObject(RestUtil.post(countMap), Map.class);
				String count = "0";
				if (StrUtils.getMapKeyVal(retCount, "flag").equals("success")) {
					count = StrUtils.getMapKeyVal(retCount, "count");
				}
				Map<String, Object> paramap = new HashMap<String, Object>();
				paramap.put("type", "imiselmessage");
				paramap.put("member_id", App.i().user.getMemberId());
				paramap.put("flag", flag);
				paramap.put("oid", oid);
				Map<String, Object> map = JSON.parseObject(RestUtil.post(paramap), Map.class);
				Message mMsg = new Message();
				mMsg.arg1 = action;
				if (StrUtils.getMapKeyVal(map, "flag").equals("success")) {
					List<Map<String, Object>> tmplist = (List<Map<String, Object>>) map.get("msglist");
					// A success with no msglist counts as an empty page rather than an error.
					if (tmplist == null) {
						tmplist = new ArrayList<Map<String, Object>>();
					}
					mMsg.obj = tmplist;
					mMsg.what = tmplist.size();
				} else {
					mMsg.what = -1;
				}
				Bundle data = new Bundle();
				data.putString("count", count);
				mMsg.setData(data);
				// Results reach the UI only through the handler, so this background thread leaves
				// views and listdata alone.
				listHandler.sendMessage(mMsg);
			}
		});
	}

	/**
	 * 编辑或详情对话框关闭、回到本列表时重新加载（已读、删除后的状态）
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			lostFocus = true;
		} else if (lostFocus && !isLoading) {
			lostFocus = false;
			loadLvNewsData(ACTION_FIRST, "0");
		}
	}
}
