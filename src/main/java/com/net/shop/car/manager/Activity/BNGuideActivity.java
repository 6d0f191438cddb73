/*
 * Shows the navigation destination passed in the extra "routePlanNode" as a name plus a coordinate
 * line, and closes when the exit button is tapped. The base onCreate calls handleIntent before
 * this class inflates its layout, so the node is already read when initView and initData run.
 * initData must follow initView because it writes into the text view that initView looks up.
 */
package com.net.shop.car.manager.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.net.shop.car.manager.BASE.BaseActivity;
import com.net.shop.car.manager.R;

/**
 * 导航界面：显示导航的终点（extra "routePlanNode"）；导航引擎由百度导航 SDK 提供
 */
public class BNGuideActivity extends BaseActivity {

	/** 与 BDNaviUtil / BDNavigationUtil 的 ROUTE_PLAN_NODE 相同 */
	public static final String ROUTE_PLAN_NODE = "routePlanNode";

	/**
	 * Null when the intent has no extras or no node under ROUTE_PLAN_NODE; initData then leaves
	 * the text view as the layout defines it.
	 */
	private BNRoutePlanNode mBNRoutePlanNode;
	private TextView routeView;
	private Button exitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bnguide_layout);
		initView();
		initData();
	}

	@Override
	public void handleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mBNRoutePlanNode = (BNRoutePlanNode) bundle.getSerializable(ROUTE_PLAN_NODE);
		}
	}

	@Override
	public void initView() {
		routeView = (TextView) findViewById(R.id.bnguide_route);
		exitButton = (Button) findViewById(R.id.bnguide_exit);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		if (mBNRoutePlanNode != null) {
			String name = mBNRoutePlanNode.getName();
			// Example: a node with an empty name at 31.2, 121.5 shows "导航至：目的地" and then "(31.2,
			// 121.5)" on a second line; a null name falls back the same way.
			routeView.setText("导航至：" + (name == null || name.length() == 0 ? "目的地" : name) + "\n("
					+ mBNRoutePlanNode.getLatitude() + ", " + mBNRoutePlanNode.getLongitude() + ")");
		}
	}
}
