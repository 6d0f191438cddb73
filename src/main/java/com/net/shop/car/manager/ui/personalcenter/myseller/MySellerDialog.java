/*
 * Shows the signed-in member's sellers in a paged pull-to-refresh list inside a full-screen
 * dialog. onCreate builds the title, then the list and its footer, then the handler that captures
 * those views, and then requests page 1. loadLvNewsData runs the request on the app executor and
 * sends the parsed rows to the handler as a Message: what holds the row count or -1, arg1 the
 * action (1 initial, 2 refresh, 3 load more) and arg2 the object type. The handler runs on the
 * thread that built it, merges rows into listdata through handleLvData, and records the paging
 * state in the list view's tag.
 */
package com.net.shop.car.manager.ui.personalcenter.myseller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.adapter.MySellerAdapter;
import com.net.shop.car.manager.ui.view.PullToRefreshListView;
import com.net.shop.car.manager.utils.RestUtil;
import com.net.shop.car.manager.utils.StrUtils;
import com.net.shop.car.manager.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的商家
 */
public class MySellerDialog extends FullScreenDialog {
	private Context context;
	/*我的商家列表*/
	private List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>() ;
	private TextView message_title_txt;
	private PullToRefreshListView freshListView;
	/* 列表加载更多 */
	private View listViewFooter;
	private TextView listViewFootMore;
	private ProgressBar listViewFootProgress;
	
	private Handler alarmListHandler;
	public static final int PAGE_SIZE = 15; 
	/**
	 * Sum of rows the server returned, not the list size after duplicates are dropped, and it sets
	 * the next page number.
	 */
	private int alarmSumData;// 已加载行数
	
	
	private MySellerAdapter newsListAdapter;
	
	
	public MySellerDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_my_seller);
		
		initUI();
		initListView();
		initFrameListViewData();
	}
	
	/**
	 * Dismissing the edit dialog reloads page 1 as a refresh (action 2), so edits show in the
	 * list.
	 */
	public void initRightSellerTitle(View view, String title) {
		view.findViewById(R.id.title_rightbtn1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MySellerEditDialog curerntDialog = new MySellerEditDialog(activity);
				curerntDialog.show();
				curerntDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						// 刷新数据
						loadLvNewsData(1, alarmListHandler, 2);
					}
				});
				
			}
		});
		TextView title_rightbtn1 = (TextView) view.findViewById(R.id.title_rightbtn1);
		title_rightbtn1.setText(title);
	}
	
	private void initUI() {
		initTitle(findViewById(R.id.message_title), "我的商家");
		initRightSellerTitle(findViewById(R.id.message_title), activity.getResources().getString(R.string.message_edit));
	}
	
	private void initListView() {
		newsListAdapter = new MySellerAdapter(context, listdata);
		// 初始化更多
		listViewFooter = this.getLayoutInflater().inflate(R.layout.listview_footer, null);
		listViewFootMore = (TextView) listViewFooter.findViewById(R.id.more);
		listViewFootProgress = (ProgressBar) listViewFooter.findViewById(R.id.loading);
		
		freshListView = (PullToRefreshListView) findViewById(R.id.message_lv);
		// The footer is added before setAdapter, which older ListView versions require for a
		// footer to appear.
		freshListView.addFooterView(listViewFooter);
		freshListView.setAdapter(newsListAdapter);
		// 列表监听
		freshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if(position != 0 && view != listViewFooter){
					if (position >= 1) {
						
					}
				}
			}
		});
		freshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				freshListView.onScrollStateChanged(view, scrollState);
				// 数据为空--不用继续下面代码了
				if (listdata.isEmpty())
					return;
				// 判断是否滚动到底部
				boolean loadMore = false;
				try {
					// Load more only when the footer is the last visible row; an exception here
					// leaves loadMore false.
					if (view.getPositionForView(listViewFooter) == view
							.getLastVisiblePosition()) {
						loadMore = true;
					}
				} catch (Exception e) {
				}
				int lvDataState = Utils.toInt(freshListView.getTag());
				// Tag 1 means more pages may exist, and setting 2 marks a request in flight, so
				// further scrolls send nothing until the handler sets the tag again.
				if (loadMore && lvDataState == 1) {
					freshListView.setTag(2);
					listViewFootMore.setText(R.string.load_more_post);
					listViewFootProgress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = alarmSumData / MySellerDialog.PAGE_SIZE + 1;
					loadLvNewsData(pageIndex, alarmListHandler, 3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				freshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});

		freshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadLvNewsData(1,alarmListHandler ,2);
					}
				});
	}
	
	private void initFrameListViewData() {
		// Must run after initListView, because the handler captures the adapter, list and footer
		// views created there.
		alarmListHandler = this.getLvHandler(freshListView, newsListAdapter,
				listViewFootMore, listViewFootProgress,
				MySellerDialog.PAGE_SIZE);
		// 加载数据
		if (listdata.isEmpty()) {
			loadLvNewsData(1, alarmListHandler, 1);
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler getLvHandler(final PullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what >= 0) {
					// 初始化或刷新时没有新数据--保留当前列表
					if ((msg.arg1 == 1
							|| msg.arg1 == 2) && msg.what == 0) {
						((List) msg.obj).addAll(listdata);
						// When an initial load or refresh returns no rows, the current rows are
						// copied into the empty result, so handleLvData replaces listdata with the
						// same rows and the list is kept; what becomes that count.
						msg.what = ((List) msg.obj).size();
					}
					if (msg.getData() != null) {
						msg.getData().getString("count");
					}
					// 列表数据处理
					MySellerDialog.this.handleLvData(msg.what, msg.obj,
							msg.arg2, msg.arg1);
					// Fewer rows than a page means the last page was reached, so the tag becomes 3
					// and scrolling stops loading; exactly a page sets 1 to allow the next
					// request.
					if (msg.what < pageSize) {
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					} else if (msg.what == pageSize) {
						lv.setTag(1);
						adapter.notifyDataSetChanged();
					} 
				} else if (msg.what == -1) {
					// 有异常--显示加载出错&弹出错误消息
					lv.setTag(1);
					// An error resets the tag to 1 so a later scroll can retry.
					more.setText(R.string.load_error);
					Toast.makeText(context, "服务异常！", Toast.LENGTH_SHORT).show();
				}
				// If the adapter reports no rows, the tag becomes 4 and the footer shows the empty
				// text, overriding the states set above.
				if (adapter.getCount() == 0) {
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				progress.setVisibility(View.GONE);
				// A refresh stamps the header with the current time, action 4 completes without a
				// stamp, and both scroll back to the top.
				if (msg.arg1 == 2) {
					lv.onRefreshComplete(context.getString(R.string.updating)
							+ new Date().toLocaleString());
					lv.setSelection(0);
				} else if (msg.arg1 == 4) {
					lv.onRefreshComplete();
					lv.setSelection(0);
				}
			}
		};
	}
	private void loadLvNewsData(final int pageIndex, final Handler handler, final int action) {
		// The request runs off the calling thread, and its result reaches the list only through
		// handler.sendMessage.
		App.i().getExecutorService().submit(new Runnable() {
			public void run() {
				if (action != 2 && action == 3) {
				}
				Map<String, Object> paramap = new HashMap<String, Object>();
				paramap.put("type", "imimyseller");
				paramap.put("member_id", App.i().user.getMemberId());
				paramap.put("page", pageIndex);
				String retStr = RestUtil.post(paramap);
				
				Map<String, Object> map = (Map<String, Object>) JSON
						.parseObject(retStr, Map.class);
				Message mMsg = new Message();
				// Any flag other than success sends what -1, which the handler shows as a load
				// error.
				if (StrUtils.getMapKeyVal(map, "flag").equals("success")) {
					List<Map<String, Object>> tmplist = (List<Map<String, Object>>) map.get("sellerarray");
					mMsg.obj = tmplist;
					mMsg.what = tmplist.size();
				} else {
					// 返回错误消息
					mMsg.what = -1;
					mMsg.obj = -1;
				}
				mMsg.arg1 = action;
				// Object type 1 marks obj as a row list, the only type handleLvData acts on.
				mMsg.arg2 = 1;
				handler.sendMessage(mMsg);
			}
		});
	}
	
	private void handleLvData(int what, Object obj, int objtype,
			int actiontype) {
		// A zero count leaves listdata and alarmSumData unchanged.
		if (what != 0) {
			switch (actiontype) {
			case 1:
			case 2:
			case 4:
				switch (objtype) {
				case 1:
					List<Map<String, Object>> nlist = (List<Map<String, Object>>) obj;
					// Initial load, refresh and action 4 replace the whole list and reset the row
					// total to this page's count.
					alarmSumData = what;
					listdata.clear();
					listdata.addAll(nlist);
					break;
				}
				break;
			case 3:
				switch (objtype) {
				case 1:
					List<Map<String, Object>> list = (List<Map<String, Object>>) obj;
					alarmSumData += what;
					// Only rows whose OID is not already listed are appended. For example, with A
					// and B shown and a page of B and C, only C is added, while alarmSumData still
					// grows by 2.
					if (listdata.size() > 0) {
						// 按OID去重后追加
						for (Map<String, Object> map1 : list) {
							String id1 = Utils.getMapKeyVal(map1, "OID");
							boolean exists = false;
							for (Map<String, Object> map : listdata) {
								String id2 = Utils.getMapKeyVal(map, "OID");
								if (id1.equals(id2)) {
									exists = true;
									break;
								}
							}
							if (!exists) {
								listdata.add(map1);
							}
						}
					} else {
						listdata.addAll(list);
					}
					break;
				}
				break;

			default:
				break;
			}
		}
	}
	
}
