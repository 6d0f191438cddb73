package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PoiOverlay of the Baidu Map demo's overlayutil sources: one
 * marker per POI of a {@link PoiResult} (at most 10), a click on a marker
 * calls {@link #onPoiClick(int)} with the POI's index.
 */
public class PoiOverlay extends OverlayManager {

	private static final int MAX_POI_SIZE = 10;

	private PoiResult mPoiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(PoiResult poiResult) {
		mPoiResult = poiResult;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
			return null;
		}
		List<OverlayOptions> markerList = new ArrayList<OverlayOptions>();
		int markerSize = 0;
		for (int i = 0; i < mPoiResult.getAllPoi().size() && markerSize < MAX_POI_SIZE; i++) {
			if (mPoiResult.getAllPoi().get(i).location == null) {
				continue;
			}
			markerSize++;
			Bundle bundle = new Bundle();
			bundle.putInt("index", i);
			// Every marker gets the same fromResource(0) icon, while the demo's overlay gives each
			// POI its own numbered icon.
			markerList.add(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(0)).extraInfo(bundle)
					.position(mPoiResult.getAllPoi().get(i).location));
		}
		return markerList;
	}

	public PoiResult getPoiResult() {
		return mPoiResult;
	}

	public boolean onPoiClick(int i) {
		return false;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		if (!mOverlayList.contains(marker)) {
			return false;
		}
		if (marker.getExtraInfo() != null) {
			return onPoiClick(marker.getExtraInfo().getInt("index"));
		}
		return false;
	}
}
