/*
 * Application subclass that, at startup, initializes JPush, two Baidu location clients, the
 * vibrator, the Baidu map SDK and a process-wide CookieManager. It keeps itself in a static field
 * for getInstance. Fixes travel two ways. LocationService's listener forwards non-negative
 * coordinates as a LatLng to the callBack set by getLocation. mLocationClient's listener passes
 * the raw BDLocation to the bdl set by setLocationInterface. Fixes that arrive while the matching
 * receiver is null are dropped.
 */
package com.net.shop.car.manager.util;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.LocationService;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.net.shop.car.manager.util.BDMapUtil.LocationGetCallBack;

import java.net.CookieHandler;
import java.net.CookieManager;

public class LocationApplication extends Application {

	public LocationService locationService;
	public TextView mLocationResult, logMsg, trigger, exit;
	public Vibrator mVibrator;

	private static LocationApplication instance;

	public BDLocationInterface bdl = null;// 获取定位信息接口
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;

	

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance returns this object from here on. Before onCreate runs,
		// it returns null.
		instance = this;
		// 设置调试模式，关闭日志
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);// 注册位置监听接口
		
		// 获取locationservice实例，建议应用中只初始化1个location实例，然后使用，可以参考其他示例的activity，都是通过此种方式获取locationservice实例的
		locationService = new LocationService(getApplicationContext());

		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);

		// 百度地图初始化
		SDKInitializer.initialize(getApplicationContext());

		// callBack is still null here. The listener reads the field on each fix, so a later
		// getLocation call takes effect without registering again.
		registerLocation(callBack);

		// Cookie管理
		CookieManager cookieManager = new CookieManager();
		// HttpURLConnection consults the default CookieHandler, so cookies set by responses on
		// HttpUtil's raw POST path are kept in memory and sent on later requests in this process.
		CookieHandler.setDefault(cookieManager);
		
		
	}

	/*** 注册定位 ***/
	LocationGetCallBack callBack;

	protected void registerLocation(LocationGetCallBack callBack) {

		BDLocationListener mListener = getLocationListener();
		locationService.registerListener(mListener);
		// 注册监听
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
	}

	/**
	 * Stores the receiver before starting, so the first fix can reach it. The service is returned
	 * so the caller can stop it later.
	 */
	public LocationService getLocation(LocationGetCallBack call) {
		callBack = call;
		locationService.start();
		return locationService;
	}

	/**
	 * 定位监听
	 */
	public BDLocationListener getLocationListener() {

		BDLocationListener mListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null fixes and server-error fixes are ignored.
				if (location != null
						&& location.getLocType() != BDLocation.TypeServerError) {
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();
					// Any negative latitude or longitude is rejected, so fixes south of the
					// equator or west of the prime meridian never reach callBack.
					if (latitude < 0 || longitude < 0) {
						return;
					}
					LatLng gcj02Latlng = new LatLng(latitude, longitude);
					if (callBack != null)
						callBack.onLocation(gcj02Latlng);
				}
			}

		};
		return mListener;
	}

	private void getCookieManager() {
	}

	/**
	 * 实现实位回调监听
	 */

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// This listener feeds only bdl; with none set, the fix is dropped.
			if (bdl != null)
				bdl.getLocation(location);
		}
	}

	public void setLocationInterface(BDLocationInterface bdl) {
		this.bdl = bdl;
	}

	public static LocationApplication getInstance() {
		return instance;
	}

	public interface BDLocationInterface {
		public void getLocation(BDLocation location);
	}
}
