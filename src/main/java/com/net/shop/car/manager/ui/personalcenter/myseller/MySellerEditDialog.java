/*
 * Shows the signed-in member's sellers in a full-screen dialog and lets the user apply a bulk
 * action to the sellers checked in the adapter. Rows load page by page on a background executor,
 * and each reply comes back as a Message to a main-thread Handler, which merges it into the shared
 * listdata. The list's tag is a small state code (1 more pages, 2 loading, 3 full, 4 empty) that
 * lets the scroll listener decide when to fetch the next page. A bulk action posts the chosen ids
 * with a state string and then reloads page 1.
 */
package com.net.shop.car.manager.ui.personalcenter.myseller;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.net.shop.car.manager.ui.adapter.MySellerEditAdapter;
import com.net.shop.car.manager.ui.dialog.CustomDialog;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.view.PullToRefreshListView;
import com.net.shop.car.manager.utils.RestUtil;
import com.net.shop.car.manager.utils.StrUtils;
import com.net.shop.car.manager.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySellerEditDialog extends FullScreenDialog {
	private Context context;
	/**
	 * A reply with exactly this many rows sets tag 1, so another page may be fetched; a shorter
	 * reply sets tag 3 and paging stops.
	 */
	public final static int PAGE_SIZE = 15;
	/**
	 * Running count of received rows: it is reset to the reply size on a reload and grows on each
	 * appended page; the next page number comes from it.
	 */
	private int alarmSumData;
	private ProgressBar listViewFootProgress;
	private TextView listViewFootMore;
	private View listViewFooter;
	private MySellerEditAdapter newsListAdapter;
	/**
	 * Backing list of the adapter; handleLvData replaces or extends it on the main thread.
	 */
	private List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();
	private PullToRefreshListView freshListView;
	private TextView message_title_txt,seller_edit_pinbi,seller_edit_cancel_pinbi,seller_edit_cancel_huiyuan;
	private Handler alarmListHandler;
	/**
	 * Shared by the three action buttons; the selection check runs before the switch, so no
	 * confirmation dialog opens when nothing is checked.
	 */
	private android.view.View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			seller_edit_pinbi.setOnClickListener(mClick);
			seller_edit_cancel_pinbi.setOnClickListener(mClick);
			seller_edit_cancel_huiyuan.setOnClickListener(mClick);
			final List<String> messageids = newsListAdapter.getSellerMemberList();
			if (messageids.size() == 0) {
				Toast.makeText(context, "请选择商家！", Toast.LENGTH_SHORT).show();
				return;
			}
			switch (v.getId()) {
			// Each case shows a confirmation dialog whose onDone calls doSellOption with its own
			// state: "no" here, "yes" for the second button, "del" for the third.
			case R.id.seller_edit_pinbi:
				//屏蔽商家
				final CustomDialog pingbiDialog = new CustomDialog(getContext(),
						"确定屏蔽这些商家？");
				pingbiDialog.setTitle("提示：");
				CustomDialogListener custPingbiDialogListener = new CustomDialogListener() {
					@Override
					public void onDone() {
						doSellOption(messageids, "no");
					}

					@Override
					public void onCancel() {
						pingbiDialog.dismiss();
					}
				};
				pingbiDialog.setListener(custPingbiDialogListener);
				pingbiDialog.show();
				break;
			case R.id.seller_edit_cancel_pinbi:
				final CustomDialog qxPingbiDialog = new CustomDialog(getContext(),
						"确定取消屏蔽这些商家？");
				qxPingbiDialog.setTitle("提示：");
				CustomDialogListener customQxPingbiDialogListener = new CustomDialogListener() {
					@Override
					public void onDone() {
						doSellOption(messageids, "yes");
					}

					@Override
					public void onCancel() {
						qxPingbiDialog.dismiss();
					}
				};
				qxPingbiDialog.setListener(customQxPingbiDialogListener);
				qxPingbiDialog.show();
				break;
			case R.id.seller_edit_cancel_huiyuan:
				final CustomDialog quitDialog = new CustomDialog(getContext(),
						"确定退出这些商家的会员？");
				quitDialog.setTitle("提示：");
				CustomDialogListener customQuitDialogListener = new CustomDialogListener() {
					@Override
					public void onDone() {
						doSellOption(messageids, "del");
					}

					@Override
					public void onCancel() {
						quitDialog.dismiss();
					}
				};
				quitDialog.setListener(customQuitDialogListener);
				quitDialog.show();
				break;	
			default:
				break;
			}
		}
	};
	/**
	 * The stored context is used for toasts, string lookups and the adapter.
	 */
	public MySellerEditDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.context =context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_my_seller_edit);
		initUI();
		initListView();
		initFrameListViewData();
		
	}

	private void initUI() {
		seller_edit_pinbi = (TextView) this.findViewById(R.id.seller_edit_pinbi);
		seller_edit_cancel_pinbi = (TextView) this.findViewById(R.id.seller_edit_cancel_pinbi);
		seller_edit_cancel_huiyuan = (TextView) this.findViewById(R.id.seller_edit_cancel_huiyuan);

		seller_edit_pinbi.setOnClickListener(mClick);
		seller_edit_cancel_pinbi.setOnClickListener(mClick);
		seller_edit_cancel_huiyuan.setOnClickListener(mClick);
		
		message_title_txt = (TextView) this.findViewById(R.id.seller_title_txt);
		message_title_txt.setText("我的商家");
		View titleView = this.findViewById(R.id.message_title);
		View pre_page_btn = titleView.findViewById(R.id.title_back_btn);
		pre_page_btn.setVisibility(View.INVISIBLE);
		//右边取消
    	initRightCanelTitle(this.findViewById(R.id.message_title),activity.getResources().getString(R.string.message_cancel));

	}
	private void initListView() {
		// The adapter shares listdata, so changes in handleLvData show up after
		// notifyDataSetChanged.
		newsListAdapter = new MySellerEditAdapter(context,listdata);
		
		listViewFooter = getLayoutInflater().inflate(R.layout.listview_footer, null);
		listViewFootMore = (TextView) listViewFooter.findViewById(R.id.more);
		listViewFootProgress = (ProgressBar) listViewFooter.findViewById(R.id.loading);
		
		freshListView = (PullToRefreshListView) this.findViewById(R.id.message_lv);
		// The footer is added before setAdapter, which older Android versions require.
		freshListView.addFooterView(listViewFooter);
		freshListView.setAdapter(newsListAdapter);
		
		freshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on position 0 and on the footer are ignored.
				if (position == 0 || view == listViewFooter) return;
				if (position >= 1) {
				}
			}
		});
		freshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The event is passed on to the list itself before the paging check.
				freshListView.onScrollStateChanged(view, scrollState);
				// With no rows there is no next page to fetch.
				if (listdata.isEmpty())return;
				boolean scrollEnd = false;
				try {
					// If the footer is not attached, getPositionForView can throw; the catch
					// leaves scrollEnd false, so no page is requested.
					if (view.getPositionForView(listViewFooter) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}
				int lvDataState = Utils.toInt(freshListView.getTag());
				// Loading is triggered only in state 1, and setting tag 2 at once keeps further
				// scroll events from sending duplicate requests.
				if (scrollEnd && lvDataState == 1) {
					freshListView.setTag(2);
					listViewFootMore.setText(R.string.load_more_post);
					listViewFootProgress.setVisibility(View.VISIBLE); 
					// Example: with 30 rows received, 30 / 15 + 1 requests page 3.
					int pageIndex = (alarmSumData / 15) + 1;
					loadLvNewsData(pageIndex, alarmListHandler, 3);
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				freshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		freshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Pull-to-refresh reloads page 1 with action 2, which replaces listdata and stamps
				// the refresh time.
				loadLvNewsData(1, alarmListHandler, 2);
			}
		});
	}

	private void initFrameListViewData() {
		// The handler is created here, on the thread running onCreate, so replies posted from the
		// executor are handled on the UI thread.
		alarmListHandler = getLvHandler(freshListView, newsListAdapter, listViewFootMore, listViewFootProgress, PAGE_SIZE);
		if (listdata.isEmpty()) {
			loadLvNewsData(1, alarmListHandler, 1);
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler getLvHandler(final PullToRefreshListView lv, final BaseAdapter adapter, final TextView more, final ProgressBar progress,final int pageSize) {
		// A Handler built with no Looper argument binds to the creating thread's Looper.
		return new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what >= 0) {
					// On an initial load or refresh that returns zero rows, the current rows are
					// copied into the empty reply and what becomes their count, so the reload
					// rebuilds listdata from itself and the list keeps showing them.
					if (msg.arg1 == 1 || msg.arg1 == 2) {
						if(msg.what == 0){ 
							((List<Map<String, Object>>) msg.obj).addAll(listdata);
							msg.what =((List<Map<String, Object>>) msg.obj).size();	
						}
					} 
 					if (msg.getData() != null) {
						msg.getData().getString("count");
					}
					
					// Updates listdata before the tag and footer text are chosen from the row
					// count.
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
					// Example: 7 rows sets tag 3 and the "full" footer; 15 rows sets tag 1 so the
					// next scroll to the footer loads another page.
					if (msg.what < pageSize) {
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					} else if (msg.what == pageSize) {//此处只是列表数据满载的情况
						lv.setTag(1);
						adapter.notifyDataSetChanged();
					}
				} else if (msg.what == -1) {//此处是请求后台异常
					lv.setTag(1); 
					more.setText(R.string.load_error);
					Toast.makeText(context, "服务异常！", Toast.LENGTH_SHORT).show();
				}
				// An empty adapter overrides the earlier tag with state 4 and the empty-list
				// footer text.
				if (adapter.getCount() == 0) {//此处是没有数据的情况
					lv.setTag(4); 
					more.setText(R.string.load_empty);
				}
				progress.setVisibility(ProgressBar.GONE);
				// Action 2 closes the pull header with a timestamp; action 4 closes it without
				// one. Both scroll back to the top.
				if (msg.arg1 == 2) {//刷新数据
					lv.onRefreshComplete(context.getString(R.string.updating)+ new Date().toLocaleString());
					lv.setSelection(0); 
				} else if (msg.arg1 == 4) {
					lv.onRefreshComplete();
					lv.setSelection(0); 
				}
			}
		};
	}
	// action: 1 initial load, 2 pull-to-refresh, 3 load next page
	private void loadLvNewsData(final int pageIndex, final Handler handler, final int action) {
		// The network call runs on the app's executor; results reach the UI only through the
		// handler message.
		App.i().getExecutorService().submit(new Runnable() {
			public void run() {
					if(action == 2 ){
						
					} else if(action == 3){
						
					}
					Map<String, Object> paramap = new HashMap<String, Object>();
					paramap.put("type", "imimyseller");
					paramap.put("member_id", App.i().user.getMemberId());
					paramap.put("page", pageIndex);
					
					String retStr = RestUtil.post(paramap);
					
					Map<String, Object> map = JSON.parseObject(retStr, Map.class);
					
					Message mMsg = new Message();
					// On success, what holds the row count and obj holds the seller list; on
					// failure both are -1, which the handler treats as an error.
					if(StrUtils.getMapKeyVal(map, "flag").equals("success")){
						List<Map<String, Object>> tmplist = (List<Map<String, Object>>)map.get("sellerarray");
						mMsg.obj = tmplist;
						mMsg.what = tmplist.size();
					}else{
						mMsg.what = -1;
						mMsg.obj = -1;
					}
					mMsg.arg1 = action;
					// arg2 = 1 tells handleLvData that obj is a row list.
					mMsg.arg2 = 1;

					handler.sendMessage(mMsg);	
			}
		});
	}
	@SuppressWarnings("unchecked")
	private void handleLvData(int what, Object obj, int objtype, int actiontype) {
		// A zero count leaves listdata untouched.
		if(what==0) return;//此处是无数据返回的情况,列表始终显示原有数据
		switch (actiontype) {
			case 1:
			case 2:
			case 4:
				switch (objtype) {
				case 1:
					List<Map<String, Object>> nlist = (List<Map<String, Object>>) obj;
					// Actions 1, 2 and 4 replace the whole list and reset the running count to
					// this page's size.
					alarmSumData = what;
					listdata.clear();//必须清除列表数据
					listdata.addAll(nlist);
					break;
			}
			break;
		case 3:
			switch (objtype) {
			case 1:
				List<Map<String, Object>> list = (List<Map<String, Object>>) obj;
				// Action 3 appends and adds to the running count, even when some rows are later
				// skipped as duplicates.
				alarmSumData = alarmSumData + what;

				// Rows whose OID already exists are skipped. Example: holding OIDs {a,b} and
				// receiving {b,c}, only c is added.
				if (listdata.size() > 0) {
					for (Map<String, Object> map1 : list) {
						boolean b = false;
						String id1 = Utils.getMapKeyVal(map1, "OID");
						for (Map<String, Object> map : listdata) {
							String id2 = Utils.getMapKeyVal(map, "OID");
							if (id1.equals(id2)) {
								b = true;
								break;
							}
						}
						if (!b)
							listdata.add(map1);
					}
				} else {
					listdata.addAll(list);
				}
				break;
			}
			break;
			default: break;
		}
	}
	private void doSellOption(final List<String> list,final String state){
		// On success the adapter's selected-id list is cleared before page 1 reloads with action
		// 1; on failure page 1 still reloads, so the list reflects the server either way.
		App.i().getExecutorService().submit(new Runnable() {
			public void run() {
				Map<String, Object> paramap = new HashMap<String, Object>();
				paramap.put("type", "imimask");
				// The id list is put into the request map as a List here; doDelSellOption sends a
				// JSON string instead.
				paramap.put("seller_member_ids", list);
				paramap.put("state", state);
				
				String retStr = RestUtil.post(paramap);
				
				Map<String, Object> map = JSON.parseObject(retStr, Map.class);
				Message mMsg = new Message();
				if(StrUtils.getMapKeyVal(map, "flag").equals("success")){
					newsListAdapter.getSellerMemberList().clear();
					loadLvNewsData(1, alarmListHandler, 1);
				}else{
					loadLvNewsData(1, alarmListHandler, 1);
				}
				
			}
		});
	}
	/*删除商家*/
	private void doDelSellOption(final List<String> list) {
		App.i().getExecutorService().submit(new Runnable() {
			public void run() {
				// The ids are serialized to a JSON array string and sent under a single key; after
				// the reply, page 1 is reloaded whether or not it succeeded.
				String ids = JSON.toJSONString(list);
				Map<String, Object> paramap = new HashMap<String, Object>();
				paramap.put("type", "isidelmember");
				paramap.put("seller_member_id", ids);
				
				String retStr = RestUtil.post(paramap);
				
				Map<String, Object> map = JSON.parseObject(retStr, Map.class);
				Message mMsg = new Message();
				if(StrUtils.getMapKeyVal(map, "flag").equals("success")){
					loadLvNewsData(1, alarmListHandler, 1);
				}else{
					loadLvNewsData(1, alarmListHandler, 1);
				}
			}
		});
	}

}
