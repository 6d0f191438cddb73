/*
 * Shows the member's messages in a full-screen dialog, one page at a time, and lets the user tick
 * rows, then mark them read, mark all read or delete them through RestUtil posts. loadLvNewsData
 * runs on the app executor: it fetches the total count, then one page of messages, and sends the
 * result as a Message to the handler built by getLvHandler. That handler runs on the main thread
 * and calls handleLvData, which replaces or extends listdata and recomputes the maxId/minId
 * cursors. The list view's tag holds the load state (1 more available, 2 loading, 3 all loaded, 4
 * empty), and the scroll listener starts a new page only in state 1. The ticked rows live in the
 * adapter's messageidsList, which the three action buttons read.
 */
package com.net.shop.car.manager.ui.personalcenter.msg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.net.shop.car.manager.ui.adapter.MyMessageEditAdapater;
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

@SuppressLint("ResourceAsColor")
public class MyMessageEditDialog extends FullScreenDialog {

	private TextView message_edit_read;
	private TextView message_edit_read_all;
	private TextView message_edit_del;
	private TextView message_title_txt;

	private Context context;
	/**
	 * Message IDs toggled by item clicks, taken from the check icon's tag; the adapter can query
	 * it through selectedMsgContains.
	 */
	private List<String> selectedMsg = new ArrayList<String>();

	/**
	 * 消息List视图
	 */
	private PullToRefreshListView freshListView;
	/**
	 * Owns messageidsList: the ticked rows as maps with "ID" and "READ_STATE" that the item click
	 * handler and the action buttons share.
	 */
	private MyMessageEditAdapater newsListAdapter;
	/**
	 * 消息数据
	 */
	private List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();

	/**
	 * 每页显示条数
	 */
	public static final int PAGE_SIZE = 15;
	/**
	 * 第一个视图Handler
	 */
	private Handler alarmListHandler;
	/**
	 * Receives -99 and -100 messages that disable or enable the mark-read button; see MyHandler.
	 */
	private Handler myHandler;
	/**
	 * 第一个视图的数据总数
	 */
	private int alarmSumData;
	/**
	 * ID of the first row in listdata, or "0" before any page arrives; sent as the oid cursor for
	 * first loads and pull-down refreshes.
	 */
	private String maxId = "0";
	/**
	 * ID of the last row in listdata; sent as the oid cursor when scrolling loads the next page.
	 */
	private String minId = "0";
	/**
	 * listView的footerView中正在加载和加载更多等信息
	 */
	private View listViewFooter;
	private TextView listViewFootMore;// 更多
	private ProgressBar listViewFootProgress;// 进度条

	/**
	 * Reads the current selection from the adapter when clicked; mark-read and delete need at
	 * least one ticked row, otherwise a toast is shown.
	 */
	private View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			List<Map<String, String>> messageids = newsListAdapter
					.getMessageidsList();
			switch (v.getId()) {
			case R.id.message_edit_read:
				if (messageids.size() == 0) {
					Toast.makeText(context, "请选择消息！", Toast.LENGTH_SHORT).show();
				} else {
					// Only the IDs are sent; READ_STATE is dropped here.
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < messageids.size(); i++) {
						list.add(messageids.get(i).get("ID"));
					}
					// Flag "1" marks the listed messages read; delete uses flag "0" after
					// confirmation.
					doReadOrDel(list, "1");
				}

				break;
			case R.id.message_edit_read_all:
				// 一键已读
				doAllRead();

				break;
			case R.id.message_edit_del:
				if (messageids.size() == 0) {
					Toast.makeText(context, "请选择消息！", Toast.LENGTH_SHORT).show();
				} else {
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < messageids.size(); i++) {
						list.add(messageids.get(i).get("ID"));
					}
					deleteConfirm(list);
				}

				break;
			}
		}
	};

	/**
	 * Kept for toasts, resources and the confirmation AlertDialog builder.
	 */
	public MyMessageEditDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);

		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_my_message_edit);
		// Order matters: the views looked up in initUI are used by the list handlers, and
		// initListView creates the adapter and footer that initFrameListViewData passes into the
		// page handler before the first load.
		initUI();
		initListView();
		initFrameListViewData();
	}

	private void initUI() {
		message_title_txt = (TextView) findViewById(R.id.message_title_txt);
		message_edit_read = (TextView) findViewById(R.id.message_edit_read);
		message_edit_read_all = (TextView) findViewById(R.id.message_edit_read_all);
		message_edit_del = (TextView) findViewById(R.id.message_edit_del);

		message_edit_read.setOnClickListener(mClick);
		message_edit_read_all.setOnClickListener(mClick);
		message_edit_del.setOnClickListener(mClick);

		View title = findViewById(R.id.message_title);
		// The title is left empty here; the page handler later writes "我的消息(count)" into
		// message_title_txt after each load.
		initTitle(title, "");
		// 隐藏返回按钮
		findViewById(R.id.message_title).findViewById(R.id.title_back_btn)
				.setVisibility(View.INVISIBLE);
		initRightCanelTitle(title,
				activity.getResources()
						.getString(R.string.message_cancel));

	}
	
	
	/**
	 * True when msg_id has been toggled an odd number of times by item clicks.
	 */
	public boolean selectedMsgContains(String msg_id){
		return selectedMsg.contains(msg_id);
	}
	
	
	

	private void initListView() {

		myHandler = new MyHandler();
		newsListAdapter = new MyMessageEditAdapater(context, listdata,
				this);

		listViewFooter = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		listViewFootMore = (TextView) listViewFooter.findViewById(R.id.more);
		listViewFootProgress = (ProgressBar) listViewFooter
				.findViewById(R.id.loading);

		freshListView = (PullToRefreshListView) findViewById(R.id.message_lv);
		freshListView.addFooterView(listViewFooter);// 添加底部视图 必须在setAdapter前
		freshListView.setAdapter(newsListAdapter);
		freshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View itemView,
							int position, long id) {
						Log.i("tag", String.valueOf(position));

						TextView ll_mess_check_icon = (TextView) itemView
								.findViewById(R.id.iv_mess_check_icon);

						// Rows without the icon view, such as the footer, leave selectedMsg
						// unchanged.
						if (null != ll_mess_check_icon) {
							String msg_id = (String) ll_mess_check_icon.getTag();
							if (selectedMsgContains(msg_id)) {
								selectedMsg.remove(msg_id);
							}else{
								selectedMsg.add(msg_id);
							}
						}

						// Position 0 is the pull-to-refresh header, so data rows start at 1 and
						// map to listdata index position - 1; tapping position 3 reads
						// listdata.get(2).
						if (position == 0 || itemView == listViewFooter) {

						} else if (position < 1 || itemView == listViewFooter) {

						} else {
							
							Map<String, Object> item = listdata.get(position - 1);
						
							
							View ll = itemView.findViewById(R.id.ll_mess_check_icon);
							
							// The container's tag is "0" when unticked and "1" when ticked; a
							// click flips it, swaps the icon drawable and adds or removes this
							// row's map in messageidsList.
							String check_state = (String) ll.getTag();
							
							if ("0".equals(check_state)) {
								
								Map<String, String> mapItem = new HashMap<String, String>();
								mapItem.put("ID", (String) item.get("ID"));
								mapItem.put("READ_STATE", (String) item.get("READ_STATE"));
								
								newsListAdapter.messageidsList.add(mapItem);

								 itemView.findViewById(R.id.iv_mess_check_icon).setBackgroundResource(R.drawable.tuikuan35); 
								 ll.setTag("1");
							}else if ("1".equals(check_state)) {
								
								String itemId = (String) item.get("ID");
								// The first map with a matching ID is removed and the loop stops
								// at once, so the index shift from remove does not skip an entry.
								for (int i = 0; i < newsListAdapter.messageidsList.size(); i++) {
									if (newsListAdapter.messageidsList.get(i)
											.get("ID").equals(itemId)) {
										newsListAdapter.messageidsList
												.remove(newsListAdapter.messageidsList
														.get(i));
										 itemView.findViewById(R.id.iv_mess_check_icon).setBackgroundResource(R.drawable.tuikuan33);
										 ll.setTag("0");
										break;
									}
								}
							}
							

							// The ID and read-state lists are rebuilt from the whole selection
							// after each toggle.
							List<String> list = new ArrayList<String>();
							List<String> readlist = new ArrayList<String>();
							for (int i = 0; i < newsListAdapter.messageidsList
									.size(); i++) {
								list.add(newsListAdapter.messageidsList.get(i)
										.get("ID"));
								readlist.add(newsListAdapter.messageidsList
										.get(i).get("READ_STATE"));
							}

							// flag becomes true if any ticked message has READ_STATE "no"; the
							// mark-read button is enabled in black only then, and disabled in
							// white otherwise. Example: states ["yes","no"] enable it, ["yes"]
							// disables it.
							boolean flag = false;
							for (int i = 0; i < readlist.size(); i++) {
								if (readlist.get(i).equals("no")) {
									flag = true;
									break;
								}
							}
							if (!flag) {
								message_edit_read.setClickable(false);
								message_edit_read.setTextColor(context
										.getResources().getColor(
												R.color.TextColorWhite));
							}else {
								message_edit_read.setClickable(true);
								message_edit_read.setTextColor(context
										.getResources().getColor(
												R.color.TextColorBlack));
							}
							// With nothing ticked the button is enabled again, so a click reaches
							// the "请选择消息！" toast.
							if (readlist.size() == 0) {
								message_edit_read.setClickable(true);
								message_edit_read.setTextColor(context
										.getResources().getColor(
												R.color.TextColorBlack));
							}
						}
					}
				});
		freshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded so the pull-to-refresh list keeps its own header state.
				freshListView.onScrollStateChanged(view, scrollState);
				// 数据为空--不用继续下面代码了
				if (listdata.isEmpty())
					return;
				// 判断是否滚到最后一行
				boolean isEnd = false;
				// Any exception while locating the footer leaves isEnd false, so no page is
				// loaded.
				try {
					int posinum = view
							.getPositionForView(listViewFooter);
					if ((posinum == view.getLastVisiblePosition())) {
						isEnd = true;
					}
				} catch (Exception e) {
				}

				// The tag is set to 2 before the request so later scroll events start no second
				// load until the handler writes a new state.
				int lvDataState = Utils.toInt(freshListView.getTag());
				if (isEnd && lvDataState == 1) {
					freshListView.setTag(2);
					listViewFootMore.setText(R.string.load_more_post);
					listViewFootProgress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = alarmSumData / PAGE_SIZE + 1;
					loadLvNewsData(pageIndex, alarmListHandler,
							3, minId);
					// 3表示滚动拉动.
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				freshListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		freshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Action 2 with page 1 becomes flag "first" in loadLvNewsData, so the
						// refresh reloads and replaces the list from maxId.
						loadLvNewsData(1, alarmListHandler,
								2, maxId);
					}
				});

	}

	private void initFrameListViewData() {

		// The listeners read alarmListHandler when their events fire, so refresh and scroll
		// loading work only after this assignment.
		alarmListHandler = getLvHandler(freshListView, newsListAdapter,
				listViewFootMore, listViewFootProgress, PAGE_SIZE);
		if (listdata.isEmpty()) {
			loadLvNewsData(1, alarmListHandler, 1,
					maxId);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler getLvHandler(final PullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		// Message protocol: what is the row count of the page or -1 on failure; arg1 is the action
		// (1 first load, 2 pull refresh, 3 scroll load, 4 click load); arg2 is the object type;
		// the data bundle carries "count". It is created in onCreate, so it handles messages on
		// the main thread.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// An empty page for actions 1 and 2 clears the list here, because handleLvData
				// ignores what == 0.
				if (msg.what >= 0) {
					// listview数据处理
					if ((msg.arg1 == 1 || msg.arg1 == 2)
							&& msg.what == 0)
						listdata.clear();
					if (msg.getData() != null) {
						String count = msg.getData().getString("count");
						message_title_txt.setText("我的消息(" + count + ")");
					}
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);

					// A short page means the last one: 7 rows set tag 3 and show "load_full",
					// while exactly 15 rows set tag 1 so scrolling can fetch more.
					if (msg.what < pageSize) {// 已加载全部
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					} else if (msg.what == pageSize) {// 显示加载更多
						lv.setTag(1);
						adapter.notifyDataSetChanged();
					}
				} else if (msg.what == -1) {
					// 有异常--显示加载出错 & 弹出错误消息
					lv.setTag(1);
					more.setText(R.string.load_error);
					Toast.makeText(context, "服务异常！", Toast.LENGTH_SHORT).show();
				}
				// An empty adapter overrides any earlier state with tag 4 and the empty text, also
				// after an error.
				if (adapter.getCount() == 0) {
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				progress.setVisibility(View.GONE);
				/** 刷新--下拉--操作 */
				if (msg.arg1 == 2) {
					lv.onRefreshComplete(context
							.getString(R.string.updating)
							+ new Date().toLocaleString());
					// 定位在开始位置
					lv.setSelection(0);

				} else if (msg.arg1 == 4) {
					// 点击--加载数据--成功后操作
					lv.onRefreshComplete();
					lv.setSelection(0);
				}
			}
		};
	}

	/**
	 * LV控件加载数据--消息列表
	 * 
	 * @param handler
	 *            处理列表数据的Handler
	 */
	private void loadLvNewsData(final int pageIndex, final Handler handler,
			final int action, final String oid) {
		// Runs off the main thread; results reach the UI only through handler.sendMessage.
		App.i()
				.getExecutorService()
				.submit(new Runnable() {
					public void run() {
						// Action 1 maps to "first", 3 to "down", and 2 to "up" unless pageIndex is
						// 1, which maps to "first"; any other action, such as 4, keeps "first".
						String falg = "first";
						if (action == 1) {
							falg = "first";
						} else if (action == 3) {
							falg = "down";
						} else if (action == 2) {
							falg = "up";
							if (pageIndex == 1) {
								falg = "first";
							}
						}
						Map<String, Object> paramap = new HashMap<String, Object>();
						// The count request goes first; count stays "0" unless the reply's flag is
						// "success".
						paramap.put("type", "imiselmcount");
						paramap.put("member_id", App.i().user.getMemberId());
						String retCountStr = RestUtil.post(paramap);
						Map<String, Object> map = JSON.parseObject(retCountStr,
								Map.class);
						String count = "0";

						if (StrUtils.getMapKeyVal(map, "flag").equals("success")) {
							count = (String) map.get("count");
						}
						Map<String, Object> paramap0 = new HashMap<String, Object>();
						paramap0.put("type", "imiselmessage");
						paramap0.put("member_id", App.i().user.getMemberId());
						paramap0.put("flag", falg);
						paramap0.put("oid", oid);
						String retStr = RestUtil.post(paramap0);
						Map<String, Object> map0 = JSON.parseObject(retStr,
								Map.class);
						Message mMsg = new Message();

						if (StrUtils.getMapKeyVal(map0, "flag").equals("success")) {
							List<Map<String, Object>> tmplist = (List<Map<String, Object>>) map0
									.get("msglist");
							// Pages fetched with "up" are reversed before use.
							if (falg.equals("up")) {
								Collections.reverse(tmplist);// 顺序颠倒
							}
							mMsg.obj = tmplist;
							// An empty msglist gives what == 0, which the handler treats as a
							// finished load.
							mMsg.what = tmplist.size();
						} else {
							mMsg.what = -1;
							mMsg.obj = -1;
						}

						mMsg.arg1 = action;// msg.what大于0，判断数据是否null，非null设置到adapter做显示
						// 1 is the only object type handleLvData acts on.
						mMsg.arg2 = 1;
						Bundle mydata = new Bundle();
						mydata.putString("count", count);
						mMsg.setData(mydata);
						handler.sendMessage(mMsg);// 发送到handler处理
					}
				});
	}

	/**
	 * Actions 1, 2 and 4 replace listdata with the page and reset alarmSumData to its size; action
	 * 3 appends rows whose OID is not yet present. Both paths then recompute maxId and minId from
	 * the first and last rows; what == 0 changes nothing.
	 */
	private void handleLvData(int what, Object obj, int objtype, int actiontype) {
		if (what == 0) {

		} else {
			switch (actiontype) {
			case 1:
			case 2:
			case 4:
				switch (objtype) {
				case 1:
					@SuppressWarnings("unchecked")

					List<Map<String, Object>> nlist = (List<Map<String, Object>>) obj;
					alarmSumData = what;
					listdata.clear();
					listdata.addAll(nlist);
					maxId = Utils.getMapKeyVal(listdata.get(0), "ID");
					minId = Utils.getMapKeyVal(
							listdata.get(listdata.size() - 1), "ID");

					break;
				}
				break;
			case 3:
				switch (objtype) {
				case 1:
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> list = (List<Map<String, Object>>) obj;
					// alarmSumData grows by the full page size, duplicates included: 15 fetched
					// with 2 already present adds 15 to the sum but 13 rows to listdata.
					alarmSumData += what;
					if (listdata.size() > 0) {
						for (Map<String, Object> map1 : list) {
							boolean b = false;
							// Duplicates are found by "OID", while the cursors use "ID".
							String id1 = Utils.getMapKeyVal(map1, "OID");
							for (Map<String, Object> map : listdata) {
								String id2 = Utils.getMapKeyVal(map, "OID");
								if (id1.equals(id2)) {
									b = true;
									break;
								}
							}
							if (!b) {
								listdata.add(map1);
							}
						}
					} else {
						listdata.addAll(list);
					}
					maxId = Utils.getMapKeyVal(listdata.get(0), "ID");
					minId = Utils.getMapKeyVal(
							listdata.get(listdata.size() - 1), "ID");
					break;
				}
				break;
			}
		}
	}

	/**
	 * Static, so one confirmation dialog is shared by all instances; deleteConfirm dismisses the
	 * previous one before showing a new one.
	 */
	private static AlertDialog alert;

	/**
	 * On success the selection is cleared; on either result the first page is reloaded with action
	 * 1 and then the dialog is dismissed.
	 */
	private void doReadOrDel(final List<String> list, final String type) {

		App.i()
				.getExecutorService()
				.submit(new Runnable() {
					public void run() {
						String ids = JSON.toJSONString(list);
						Map<String, Object> paramap = new HashMap<String, Object>();
						paramap.put("type", "imiupordelmsg");
						paramap.put("member_id", App.i().user.getMemberId());
						paramap.put("flag", type);
						paramap.put("messageids", ids);
						String retStr = RestUtil.post(paramap);
						Map<String, Object> map = JSON.parseObject(retStr,
								Map.class);
						Message mMsg = new Message();

						if (StrUtils.getMapKeyVal(map, "flag").equals("success")) {
							newsListAdapter.getMessageidsList().clear();
							loadLvNewsData(1, alarmListHandler,
									1, maxId);
						} else {
							
							loadLvNewsData(1, alarmListHandler,
									1, maxId);
						}
						dismiss();

					}
				});
	}

	/**
	 * Sends no message IDs; the request names only the member, then the first page is reloaded as
	 * in doReadOrDel.
	 */
	private void doAllRead() {

		App.i()
				.getExecutorService()
				.submit(new Runnable() {
					public void run() {
						Map<String, Object> paramap = new HashMap<String, Object>();
						paramap.put("type", "imiupallmsg");
						paramap.put("member_id", App.i().user.getMemberId());
						String retStr = RestUtil.post(paramap);
						Map<String, Object> map = JSON.parseObject(retStr,
								Map.class);
						Message mMsg = new Message();
						if (StrUtils.getMapKeyVal(map, "flag").equals("success")) {
							newsListAdapter.getMessageidsList().clear();
							loadLvNewsData(1, alarmListHandler,
									1, maxId);
						} else {
						
							loadLvNewsData(1, alarmListHandler,
									1, maxId);
						}
						dismiss();

					}
				});
	}

	public void deleteConfirm(final List<String> list) {
		if (alert != null) {
			alert.dismiss();
		}
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setCancelable(false);
		ab.setTitle("提示");
		ab.setMessage("确定要删除该消息吗?");
		// Below API 14 the labels go into the opposite button slots, so confirm and cancel trade
		// sides between platform versions; in both cases confirm deletes with flag "0".
		if (Build.VERSION.SDK_INT < 14) {
			ab.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
						}
					});
			ab.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					doReadOrDel(list, "0");
					dialog.dismiss();
				}
			});
		} else {
			ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					doReadOrDel(list, "0");
					dialog.dismiss();
				}
			});
			ab.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
						}
					});
		}
		alert = ab.create();
		alert.show();
	}

	// 继承Handler类来完成你窗体的变化 .
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// -99 disables and whitens the mark-read button, and -100 enables it in black, the
			// same styling the item click applies.
			if (msg.what == -99) {
				message_edit_read.setClickable(false);
				message_edit_read.setTextColor(context.getResources()
						.getColor(R.color.TextColorWhite));
			} else if (msg.what == -100) {
				message_edit_read.setClickable(true);
				message_edit_read.setTextColor(context.getResources()
						.getColor(R.color.TextColorBlack));
			}
		}

	}

}
