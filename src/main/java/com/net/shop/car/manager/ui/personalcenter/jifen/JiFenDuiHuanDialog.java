/*
 * Shows a full-screen points-exchange screen where one container holds either the goods list or a
 * single good's detail page, never both. onStart builds the list controller once and registers
 * this dialog as its selection listener. A selection inflates a detail page, hands it to
 * JiefenDetailView, swaps it in for the list and hides the history button. Back reverses that swap
 * while a detail page is open, and closes the dialog otherwise; a non-null detailView is the only
 * marker of which page is showing.
 */
package com.net.shop.car.manager.ui.personalcenter.jifen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.JifenGood;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.utils.BaseUtils;

/**
 * Listens for good selections from the list so it can open the matching detail page inside its own
 * container.
 */
public class JiFenDuiHuanDialog extends FullScreenDialog implements JifenListView.OnJifenGoodSelectedListener {
	private FrameLayout container;
	private View jifenList;
	private JifenListView jifenExchangeList;
	private View detailView;
	private Context context;
	/**
	 * Member passed on to each detail page for its requests.
	 */
	private Member user;
	private TextView historyTxt;

	public JiFenDuiHuanDialog(Context context, Member user) {
		super(context, R.style.Dialog_Fullscreen);
		this.user = user;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_jifen);
		initViews();
	}

	private void initViews() {
		initTitle(findViewById(R.id.jifen_title), "商城");
		historyTxt = (TextView) findViewById(R.id.title_rightbtn1);
		historyTxt.setText("历史记录");
		historyTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new history dialog is built on each tap, so each one loads its records from
				// page one.
				JifenHistory jifenHistory = new JifenHistory(activity);
				jifenHistory.show();
			}
		});
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard and then goes through onBackPressed, so from a detail page
				// this returns to the list instead of closing the dialog.
				BaseUtils.closeHideSoftInput(context, JiFenDuiHuanDialog.this);
				onBackPressed();
			}
		});

		container = (FrameLayout) findViewById(R.id.jifen_container);
		// Kept as a field because it is removed from and re-added to the container when pages
		// swap.
		jifenList = findViewById(R.id.jifen_list);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart can run more than once, and the null check builds the list controller and its
		// listener only on the first run.
		if (jifenExchangeList == null) {
			jifenExchangeList = new JifenListView(activity, jifenList);
			jifenExchangeList.setOnJifenGoodSelectedListener(this);
			BaseUtils.closeHideSoftInput(context, this);
		}
	}

	@Override
	public void onBackPressed() {
		// While a detail page is shown, going back returns to the goods list
		if (detailView != null) {
			container.removeView(detailView);
			historyTxt.setVisibility(View.VISIBLE);
			// Clearing this lets the next selection build a fresh detail page.
			detailView = null;
			container.addView(jifenList);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onJifenGoodSelected(JifenGood jifenGood, int type) {
		// A selection that arrives while a detail page is already open is ignored.
		if (detailView == null) {
			// Inflated without attaching, then added by hand after the list is removed.
			detailView = activity.inflater.inflate(R.layout.jifen_detail_item, container, false);
			JiefenDetailView jiefenDetailView = new JiefenDetailView(this, user, detailView);
			jiefenDetailView.setData(jifenGood, type);
			container.removeView(jifenList);
			container.addView(detailView);
			historyTxt.setVisibility(View.GONE);
		}
	}
}
