package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DrivingRouteOverlay of the Baidu Map demo's overlayutil
 * sources: one marker at the start of each step of a driving route and one
 * at its end (the stand-in map has no polylines).
 */
public class DrivingRouteOverlay extends OverlayManager {

	private DrivingRouteLine mRouteLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine routeLine) {
		mRouteLine = routeLine;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		if (mRouteLine == null) {
			return null;
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		LatLng last = null;
		for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
			List<LatLng> points = step.getWayPoints();
			if (points.isEmpty()) {
				continue;
			}
			options.add(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.fromResource(0)));
			last = points.get(points.size() - 1);
		}
		if (last != null) {
			options.add(new MarkerOptions().position(last).icon(BitmapDescriptorFactory.fromResource(0)));
		}
		return options;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
