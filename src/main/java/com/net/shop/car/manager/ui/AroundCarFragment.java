/*
 * Shows the nearby car service screen. Four fixed tiles open either a seller list for one service
 * type or a map search. A server request supplies further service names. onCreateView binds the
 * views and then posts the request. On success the returned list goes into a field, and
 * drawTablayout rebuilds the table three names per row. Each named cell opens the map screen with
 * its text as the search term.
 */
package com.net.shop.car.manager.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.net.shop.car.manager.BaseFragment;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.BaiduService;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.CarRound;
import com.net.shop.car.manager.api.volley.response.CarRoundResponse;
import com.net.shop.car.manager.ui.baidumap.OverlayDemo;
import com.net.shop.car.manager.ui.shops.SellersActivity;

import java.util.ArrayList;

/**
 * 周边汽车服务界面
 */
public class AroundCarFragment extends BaseFragment implements OnClickListener {
	private RelativeLayout atm_maintenance_rl;// 车辆保养
	private RelativeLayout atm_decoration_rl;// 洗车
	private RelativeLayout atm_repair_car_rl;// 车辆维修
	private RelativeLayout atm_cosmetology_rl;// 美业
	private TextView title_txt;
	private ImageView title_back_btn;
	private TableLayout menu_table;
	private LinearLayout atm_detail_ll;
	private Dialog dialog;
	/**
	 * Filled by the request callback and indexed by drawTablayout, so it must be set before a
	 * draw.
	 */
	private ArrayList<BaiduService> list;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_menu, container, false);
		initView(view);
		initData();
		return view;
	}

	/**
	 * Must run before initData, since the response callback draws into menu_table.
	 */
	public void initView(View view) {
		atm_maintenance_rl = (RelativeLayout) view.findViewById(R.id.atm_maintenance_rl);
		atm_decoration_rl = (RelativeLayout) view.findViewById(R.id.atm_decoration_rl);
		atm_repair_car_rl = (RelativeLayout) view.findViewById(R.id.atm_repair_car_rl);
		atm_cosmetology_rl = (RelativeLayout) view.findViewById(R.id.atm_cosmetology_rl);
		atm_detail_ll = (LinearLayout) view.findViewById(R.id.atm_detail_ll);
		menu_table = (TableLayout) view.findViewById(R.id.menu_table);
		atm_maintenance_rl.setOnClickListener(this);
		atm_decoration_rl.setOnClickListener(this);
		atm_repair_car_rl.setOnClickListener(this);
		atm_cosmetology_rl.setOnClickListener(this);
	}

	public void initData() {
		doGetWangdian();
	}

	private void doGetWangdian() {
		// A response that is not a success is ignored and the table stays empty. An exception from
		// drawing, such as a null service list or a null activity after the fragment detaches, is
		// caught and printed.
		VolleyCenter.getVolley().addPostRequest(new CarRound("LOGINNAME"), new VolleyListenerImpl<CarRoundResponse>(new CarRoundResponse()) {
			@Override
			public void deleveryResponse(CarRoundResponse response) {
				if (response.isSuccess()) {
					try {
						list = response.getService();
						drawTablayout(list.size());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.atm_maintenance_rl:
			Intent baoyang = new Intent(getActivity(), SellersActivity.class);
			baoyang.putExtra("serviceType", "保养");
			startActivity(baoyang);
			break;
		case R.id.atm_decoration_rl:
			Intent xiche = new Intent(getActivity(), SellersActivity.class);
			xiche.putExtra("serviceType", "洗车");
			startActivity(xiche);
			break;
		case R.id.atm_repair_car_rl:
			Intent weixiu = new Intent(getActivity(), SellersActivity.class);
			weixiu.putExtra("serviceType", "维修");
			startActivity(weixiu);
			break;
		case R.id.atm_cosmetology_rl:
			Intent intent2 = new Intent();
			intent2.putExtra("todo", "nofinish");
			intent2.putExtra("tosearch", "美食");
			intent2.setClass(getActivity(), OverlayDemo.class);
			startActivity(intent2);
			break;
		}
	}

	// 绘制表格布局
	@SuppressLint("InflateParams")
	private void drawTablayout(int slSize) throws Exception {
		// Clearing first means a repeated response replaces the rows instead of appending
		// duplicates; a size of zero leaves the table empty.
		menu_table.removeAllViews();
		if (slSize != 0) {
			// Rounds up the row count, for example 7 names give 7 / 3 = 2, and the remainder of 1
			// makes it 3.
			int lineSize = slSize / 3;
			if (slSize % 3 != 0) {
				lineSize++;
			}
			// 根据数量填充tablelayout
			if (slSize < 3) {
				TableRow tr = new TableRow(getActivity());
				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
				tr.setLayoutParams(new TableRow.LayoutParams(-1, -2));
				tr.setPadding(1, 1, 1, 1);
				tr.setBackgroundResource(R.color.gray_c);
				for (int i = 0; i < slSize; i++) {
					// A fresh TextView is inflated for each cell, because a view can have only one
					// parent; the null parent is why the lint warning is suppressed.
					final TextView nameText = (TextView) getActivity().getLayoutInflater().inflate(R.layout.textview2, null);
					nameText.setText(list.get(i).getValue());
					// The listener reads the cell's text at click time through the captured final
					// view.
					nameText.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.putExtra("tosearch", nameText.getText().toString());
							intent.putExtra("todo", "nofinish");
							intent.setClass(getActivity(), OverlayDemo.class);
							startActivity(intent);
						}
					});
					tr.addView(nameText);
				}
				menu_table.addView(tr);
			} else {
				for (int s = 0; s < lineSize; s++) {
					TableRow tr = new TableRow(getActivity());
					tr.setBackgroundResource(R.color.gray_c);
					tr.setLayoutParams(new TableRow.LayoutParams(-1, -2));
					tr.setPadding(1, 1, 1, 1);
					for (int i = 0; i < 3; i++) {
						final TextView nameText = (TextView) getActivity().getLayoutInflater().inflate(R.layout.textview2, null);
						// Maps the cell to a list index; with 7 names, row s=2 fills index 6 and
						// leaves i=1 and i=2 (indexes 7 and 8) blank.
						if (s * 3 + i < slSize) {
							nameText.setText(list.get(s * 3 + i).getValue());
							nameText.setBackgroundResource(R.color.common_white);
							nameText.setOnClickListener(new OnClickListener() {
								public void onClick(View arg0) {
									Intent intent = new Intent();
									intent.putExtra("tosearch", nameText.getText().toString());
									intent.putExtra("todo", "nofinish");
									intent.setClass(getActivity(), OverlayDemo.class);
									startActivity(intent);
								}
							});
						} else {
							// Blank cells keep the last row at three columns and get no click
							// listener.
							nameText.setText("");
							nameText.setBackgroundResource(R.color.common_white);
						}

						tr.addView(nameText);
					}
					// Each full row is added with width MATCH_PARENT and height WRAP_CONTENT
					// within the table.
					menu_table.addView(tr, new TableLayout.LayoutParams(-1, -2));
				}
			}
		}
	}
}
