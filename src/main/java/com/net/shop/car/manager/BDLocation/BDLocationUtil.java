/*
 * Wraps the application's shared LocationClient in a singleton that configures it for
 * high-accuracy bd09ll fixes at a scan interval and relays the results to a callback. The
 * getInstance variants that take a time rebuild the singleton when the interval changes, which
 * reapplies the options to the same client. The other variants reuse any existing instance.
 * getLocation starts the client, requests a fix and registers a handler with LocationApplication
 * that forwards usable fixes; on a criteria error it logs, shows the location permission dialog
 * and stops the client.
 */
package com.net.shop.car.manager.BDLocation;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.net.shop.car.manager.BASE.AppManager;
import com.net.shop.car.manager.BASE.Controler;
import com.net.shop.car.manager.util.DialogUtil;
import com.net.shop.car.manager.util.LocationApplication;
import com.net.shop.car.manager.util.LogUtil;

/**
 * 百度地图定位工具
 */
public class BDLocationUtil {

	private static BDLocationUtil bdLocation = null;
	/**
	 * Scan interval in milliseconds used by all constructors, 3000 by default; the timed
	 * getInstance methods overwrite it.
	 */
	private static int spanTime = 3000;
	public interface OnGetLocation {
		void onGetLocation(BDLocation location);
	}

	private LocationClient mLocationClient;
	private Activity acty = null;
	private String locationStr = "";

	private BDLocationUtil() {
		initLocation();
	}

	private BDLocationUtil(int span) {
		// acty is still null here, since this constructor receives only an interval.
		initLocation(this.acty, span);
	}

	private BDLocationUtil(Activity acty) {
		this.acty = acty;
		initLocation(this.acty);
	}

	private BDLocationUtil(Activity acty,int time) {
		this.acty = acty;
		initLocation(this.acty,time);
	}

	public static BDLocationUtil getInstance(Activity acty,int time) {
		// Rebuilds when the interval differs or no instance exists; e.g. with spanTime 3000,
		// getInstance(a, 1000) creates a new instance with 1000, and a second call with 1000
		// returns that same instance.
		if(time!=spanTime||bdLocation==null){
			spanTime=time;
			bdLocation=null;
			bdLocation=new BDLocationUtil(acty,time);
		}
		return bdLocation;
	}
	
	public static BDLocationUtil getInstance(int time) {
		if(time!=spanTime||bdLocation==null){
			spanTime=time;
			bdLocation=null;
			bdLocation=new BDLocationUtil(time);
		}
		return bdLocation;
	}

	/**
	 * Reuses any existing instance, even one built for another activity or interval.
	 */
	public static BDLocationUtil getInstance(Activity acty) {
		if (bdLocation == null) {
			bdLocation = new BDLocationUtil(acty);
		}
		return bdLocation;
	}

	public static BDLocationUtil getInstance() {
		if (bdLocation == null) {
			bdLocation = new BDLocationUtil();
		}
		return bdLocation;
	}

	/**
	 * Every instance configures the one client held by LocationApplication, so building a new
	 * instance replaces the options set by the previous one.
	 */
	private void initLocation(Activity acty,int span) {
		mLocationClient = LocationApplication.getInstance().mLocationClient;

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(false);// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(true);// 可选，设置stop时是否不杀死定位服务进程
		mLocationClient.setLocOption(option);
	}

	private void initLocation(Activity acty) {
		initLocation(acty,spanTime);
	}

	private void initLocation() {
		initLocation(this.acty,spanTime);
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		mLocationClient.stop();
	}

	/**
	 * 获得定位信息
	 */
	public void getLocation(OnGetLocation mInterface) {
		// The client is started before the request is made, and the result handler is registered
		// after both calls.
		mLocationClient.start();
		mLocationClient.requestLocation();
		LocationApplication.getInstance().setLocationInterface(
				new LocationApplication.BDLocationInterface() {
					@Override
					public void getLocation(BDLocation location) {
						// TypeCriteriaException means no usable location basis; every other type,
						// including other failure types, is passed to the callback when one was
						// given.
						if (location.getLocType() != BDLocation.TypeCriteriaException) {
							if (mInterface != null) {
								mInterface.onGetLocation(location);
							}
						} else {
							LogUtil.LogI("获得经纬度错误，无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
							// Errors from showing the dialog are swallowed, so the client below is
							// still stopped.
							try {
								Controler.showPermissionDialog(
										AppManager.getAppManager()
												.currentActivity(),
										DialogUtil.MSG_TXT_LOCATION);
							} catch (Exception e) {
							}
							// Stops through the singleton, which may be a newer instance; all
							// instances share the same client.
							BDLocationUtil.getInstance().stopLocation();
						}
					}
				});
	}

	/**
	 * Starts location without a callback, so fixes reach no listener from this class.
	 */
	public void getLocation() {
		getLocation(null);
	}
}
