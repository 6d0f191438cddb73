/*
 * A full-screen dialog that shows the orders of one category and swaps in a detail view when an
 * order is tapped. onStart waits 300 ms, then showtype picks a postType and builds either a plain
 * list backed by NormalListAdapter or an expandable list backed by ExpandListAdapter inside the
 * container. A click on a plain list order arrives through onDingdanClicked, which replaces the
 * list with a BinaryCodeView layout; back then restores the list before it closes the dialog.
 * currentList and detailView record what the container holds.
 */
package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Dingdan;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.view.AnimatedExpandableListView;
import com.net.shop.car.manager.utils.Constants;

public class DingdanOrderDialog extends FullScreenDialog implements NormalListAdapter.OnDingDanClickedListener {
	private String[] dingdanArrayStrings;
	private int postType;
	private Member user;
	private FrameLayout container;
	private View currentList;

	/**
	 * Non-null only while an order's detail replaces the list in the container.
	 */
	private View detailView;// 详情
	private com.net.shop.car.manager.utils.Constants.DingDanType type;

	public DingdanOrderDialog(Context context, Constants.DingDanType type, Member user) {
		super(context, R.style.Dialog_Fullscreen);

		this.user = user;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dingdan_order);
		dingdanArrayStrings = activity.getResources().getStringArray(R.array.dingdan_name);
		initViews();
	}

	private void initViews() {
		// type.value indexes the dingdan_name array, so it must fall within that array's range.
		String title = dingdanArrayStrings[type.value];
		View view = findViewById(R.id.dingdan_order_title);
		initTitle(view, title);
		view.findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		container = (FrameLayout) findViewById(R.id.dingdan_container);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The list is built 300 ms after the dialog starts rather than in onCreate.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				showtype();
			}
		}, 300);

	}

	/**
	 * drawback and oilcard use postType -1 and finish uses 2, each with the expandable list;
	 * vbmail, online and outline use 4, 5 and 6 with the plain list. Other types build nothing.
	 */
	private void showtype() {
		switch (type) {
		case drawback:// 退款
			postType = -1;
			setExpandalList(type);
			break;
		case oilcard: // 油卡
			postType = -1;
			setExpandalList(type);
			break;
		case finish:// 已完成
			postType = 2;
			setExpandalList(type);// 可展开
			break;
		case vbmail:
			postType = 4;
			setNormalList();// 普通list
			break;
		case online:// 在线付
			postType = 5;
			setNormalList();// 普通list
			break;
		case outline:// 线下付
			postType = 6;
			setNormalList();// 普通list
			break;
		default:
			break;
		}
	}

	private void setNormalList() {
		ListView listView = (ListView) activity.inflater.inflate(R.layout.listview, container, false);
		currentList = listView;
		container.addView(currentList);

		// A negative postType would leave the list without an adapter; the three plain-list types
		// always reach here with 4, 5 or 6.
		if (postType >= 0) {
			NormalListAdapter adapter = new NormalListAdapter(activity, postType, user, this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(adapter);
		}
	}

	private void setExpandalList(Constants.DingDanType type) {

		AnimatedExpandableListView listView = (AnimatedExpandableListView) activity.inflater.inflate(
				R.layout.animate_listview, container, false);
		currentList = listView;
		container.addView(currentList);

		// A null group indicator removes the default expand arrow; the adapter also receives
		// expand and group-click events.
		listView.setGroupIndicator(null);
		ExpandListAdapter adapter = new ExpandListAdapter(activity, user, listView, type);
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(adapter);
		listView.setOnGroupClickListener(adapter);

	}

	@Override
	public void onBackPressed() {
		// With a detail showing, back swaps the list back in and keeps the dialog open; a second
		// back closes it.
		if (detailView != null) {
			container.removeView(detailView);
			detailView = null;
			container.addView(currentList);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDingdanClicked(Dingdan dingdan) {
		// Ignores further clicks while a detail is already showing.
		if (detailView == null) {
			detailView = activity.inflater.inflate(R.layout.binarycode_bitmap_view, container, false);
			BinaryCodeView view = new BinaryCodeView(detailView, activity);
			setViewData(view, dingdan);
		}

	}

	private void setViewData(BinaryCodeView view, Dingdan dingdan) {
		container.removeView(currentList);
		// The list is removed before the detail is added, so the container holds only one of them;
		// the fetch starts after the swap.
		container.addView(detailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.getData(dingdan, type);
	}

}
