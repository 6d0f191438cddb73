/*
 * Adds a subclass's overlays to a BaiduMap as one group, replacing any earlier group; unlike the
 * Baidu demo, whose zoomToSpan also fits the zoom to the markers' bounds, this one only centres
 * the map on them.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OverlayManager of the Baidu Map demo's overlayutil sources:
 * adds a group of overlays to a {@link BaiduMap}, removes them, and moves the
 * map to show them.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	BaiduMap mBaiduMap;
	private final List<OverlayOptions> mOverlayOptionList = new ArrayList<OverlayOptions>();
	final List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		removeFromMap();
		List<OverlayOptions> overlayOptions = getOverlayOptions();
		if (overlayOptions != null) {
			mOverlayOptionList.addAll(overlayOptions);
		}
		for (OverlayOptions option : mOverlayOptionList) {
			mOverlayList.add(mBaiduMap.addOverlay(option));
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayOptionList.clear();
		mOverlayList.clear();
	}

	/** Centres the map on the middle of the added markers. */
	public void zoomToSpan() {
		if (mBaiduMap == null || mOverlayList.isEmpty()) {
			return;
		}
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
		boolean any = false;
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).getPosition();
				minLat = Math.min(minLat, p.latitude);
				maxLat = Math.max(maxLat, p.latitude);
				minLon = Math.min(minLon, p.longitude);
				maxLon = Math.max(maxLon, p.longitude);
				any = true;
			}
		}
		if (any) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2)));
		}
	}
}
