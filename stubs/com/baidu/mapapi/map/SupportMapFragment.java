package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu Map SDK's SupportMapFragment: a support Fragment
 * whose view is a stand-in {@link MapView}; its {@link BaiduMap} exists from
 * the fragment's creation on.
 */
public class SupportMapFragment extends Fragment {

	private final BaiduMap baiduMap = new BaiduMap();
	private MapView mapView;

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(getActivity(), baiduMap);
		return mapView;
	}

	/**
	 * Non-null even before onCreateView, unlike the SDK fragment, which gives null until its view
	 * exists.
	 */
	public BaiduMap getBaiduMap() {
		return baiduMap;
	}

	public MapView getMapView() {
		return mapView;
	}
}
