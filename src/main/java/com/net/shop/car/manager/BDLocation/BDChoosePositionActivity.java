/*
 * Lets the user pick a map position by showing a draggable marker, either at coordinates passed in
 * the launching intent or, when those are missing or invalid, at the first location fix from
 * BDLocationUtil. Dragging the marker updates the stored latitude and longitude. The choose button
 * returns them with result code 5, while back returns code 5 with no data.
 */
package com.net.shop.car.manager.BDLocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.net.shop.car.manager.BASE.BaseActivity;
import com.net.shop.car.manager.R;

public class BDChoosePositionActivity extends BaseActivity {

	private TextView choose, back;
	private MapView mMap;
	private BaiduMap mBaiduMap;
	/**
	 * Guards the location callback so only the first non-null fix places a marker; later fixes
	 * that arrive before updates stop are ignored.
	 */
	private boolean hasGetLocationForOnce = false;
	/**
	 * Start position taken from the intent; null means none was given or it was invalid, which
	 * makes initData ask for a current fix instead.
	 */
	public LatLng latlng = null;
	/**
	 * Position returned by the choose button; set from the start point, the first fix or the end
	 * of a marker drag, and 0 until one of those happens.
	 */
	private double latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bdclickgetlocation_layout);
		initView();
		initData();
		initClick();
	}

	@Override
	public void handleIntent(Intent intent) {
		// Both extras are read as strings, under the keys "latitude" and "longtitude".
		double lat = parseDoubleToDouble(intent.getStringExtra("latitude"));
		double lng = parseDoubleToDouble(intent.getStringExtra("longtitude"));
		// Zero or -1 in either coordinate counts as no usable position; zero also covers a missing
		// or unparsable extra, e.g. "abc" parses to 0 and leaves latlng null.
		if (lat != 0 && lng != 0 && lat != -1 && lng != -1) {
			latlng = new LatLng(lat, lng);
		} else {
			latlng = null;
		}
	}

	/**
	 * Returns 0 for null or non-numeric text instead of throwing, so callers can treat 0 as no
	 * value.
	 */
	private double parseDoubleToDouble(String text) {
		double value = 0;
		if (text == null) {
			return value;
		}
		try {
			value = Double.parseDouble(text);
		} catch (NumberFormatException n) {
		}
		return value;
	}

	private void initClick() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back and choose both use result code 5; only choose attaches an intent with
				// coordinates.
				setResult(5);
				finish();
			}
		});
		choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Coordinates go back as doubles, although they were received as strings.
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				setResult(5, intent);
				finish();
			}
		});
		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {

			@Override
			public void onMarkerDrag(Marker marker) {
				System.out.println(marker);
			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
				System.out.println(marker);
				// Only the drop position is kept; positions during the drag are just printed.
				latitude = marker.getPosition().latitude;
				longitude = marker.getPosition().longitude;
			}

			@Override
			public void onMarkerDragStart(Marker marker) {
				System.out.println(marker);
			}
		});
	}

	private BDLocation convertCoordinateType(double longitude, double latitude) {
		BDLocation bdLocStartBefore = new BDLocation();
		bdLocStartBefore.setLatitude(latitude);
		bdLocStartBefore.setLongitude(longitude);
		BDLocation bdLocStartAfter = LocationClient.getBDLocationInCoorType(
				bdLocStartBefore, "bd09ll2gcj");
		return bdLocStartAfter;
	}

	@Override
	public void initView() {
		choose = (TextView) findViewById(R.id.choose);
		back = (TextView) findViewById(R.id.back);
		mMap = (MapView) findViewById(R.id.map);
		mBaiduMap = mMap.getMap();
	}

	@Override
	public void initData() {
		// With a start position the marker is placed at once and no location request is made.
		if (latlng != null) {
			latitude = latlng.latitude;
			longitude = latlng.longitude;
			mark(latlng.latitude, latlng.longitude);
		} else {
			hasGetLocationForOnce = false;
			// Asks for a current fix; mark stops location updates once the marker is placed.
			BDLocationUtil.getInstance().getLocation(
					new BDLocationUtil.OnGetLocation() {

						@Override
						public void onGetLocation(BDLocation location) {
							if (!hasGetLocationForOnce) {
								if (location != null) {
									hasGetLocationForOnce = true;
									latitude = location.getLatitude();
									longitude = location.getLongitude();
									mark(location.getLatitude(),
											location.getLongitude());
								}
							}
						}
					});
		}
	}

	/**
	 * Each call adds a new draggable marker at the point, stops location updates, then centres the
	 * map there at zoom level 18.
	 */
	private void mark(double latitude, double longitude) {
		//定义Maker坐标点
		LatLng point = new LatLng(latitude, longitude);
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.nav);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
				.position(point)
				.icon(bitmap)
				.zIndex(9)
				.draggable(true);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
		// Ends the updates started by BDLocationUtil.getLocation, so periodic location requests do
		// not keep running after the marker exists.
		BDLocationUtil.getInstance().stopLocation();
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(18)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

}
