/*
 * Shows a driving route between two points on a Baidu map. onCreate sets the layout, binds views
 * and starts the search; handleIntent takes start and end from the location extra, and the result
 * listener draws the first route and lists its steps. Without both points the title shows a
 * no-location text and no search starts.
 */
package com.net.shop.car.manager.routePlan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.net.shop.car.manager.BASE.BaseActivity;
import com.net.shop.car.manager.R;

import java.util.ArrayList;

/**
 * 路线规划：extra "location" 为 [起点, 终点]，驾车路线画在地图上并列出路段
 */
public class RoutePlanDemo extends BaseActivity implements OnGetRoutePlanResultListener {

	private TextView titleView, stepsView, backView;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private RoutePlanSearch mSearch;
	private MyLatLng start, end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeplan_layout);
		initView();
		initData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleIntent(Intent intent) {
		ArrayList<MyLatLng> list = (ArrayList<MyLatLng>) intent.getSerializableExtra("location");
		// Only the first two entries are used; with a null or shorter list, start and end keep
		// their previous values.
		if (list != null && list.size() >= 2) {
			start = list.get(0);
			end = list.get(1);
		}
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.routeplan_title);
		stepsView = (TextView) findViewById(R.id.routeplan_steps);
		backView = (TextView) findViewById(R.id.routeplan_back);
		mMapView = (MapView) findViewById(R.id.routeplan_map);
		mBaiduMap = mMapView.getMap();
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		// start and end are set only in handleIntent, so unless it has run with a two-point list
		// this branch is taken and mSearch stays null.
		if (start == null || end == null) {
			titleView.setText(R.string.routeplan_no_location);
			return;
		}
		// For example, with both names empty the title reads 我的位置 → 终点.
		titleView.setText(getName(start, "我的位置") + " → " + getName(end, "终点"));
		stepsView.setText(R.string.routeplan_searching);
		mSearch = RoutePlanSearch.newInstance();
		// The activity itself receives the result in onGetDrivingRouteResult.
		mSearch.setOnGetRoutePlanResultListener(this);
		PlanNode stNode = PlanNode.withLocation(new LatLng(start.latitude, start.longitude));
		PlanNode enNode = PlanNode.withLocation(new LatLng(end.latitude, end.longitude));
		mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
	}

	private String getName(MyLatLng latLng, String defaultName) {
		if (latLng.name == null || latLng.name.length() == 0) {
			return defaultName;
		}
		return latLng.name;
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result, any error code or an empty route list counts as no route found; the steps
		// text is replaced and a toast is shown.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getRouteLines() == null
				|| result.getRouteLines().isEmpty()) {
			stepsView.setText(R.string.routeplan_not_found);
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first route line is drawn, even when several are returned.
		DrivingRouteLine line = result.getRouteLines().get(0);
		DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
		overlay.setData(line);
		overlay.addToMap();
		// zoomToSpan fits the map to the whole route once the overlay is added.
		overlay.zoomToSpan();
		StringBuilder steps = new StringBuilder();
		if (line.getAllStep() != null) {
			int i = 1;
			for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
				// Steps are numbered from 1, one per line, as in "1. ...\n2. ..."; trim then drops
				// the final newline.
				steps.append(i++).append(". ").append(step.getInstructions()).append("\n");
			}
		}
		stepsView.setText(steps.toString().trim());
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// mSearch is null when no search started, hence the check before destroy.
		if (mSearch != null) {
			mSearch.destroy();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}
}
