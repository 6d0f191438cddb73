/*
 * Reports whether the device has an active network and, if so, whether it is Wi-Fi, mobile or
 * another type, by reading the active NetworkInfo from the system ConnectivityManager; both
 * methods query it fresh on each call and keep no state.
 */
package com.net.shop.car.manager.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络判断工具类
 */
public class NetWorkUtil {
	
	/**
	 * 网络未连接的状态码
	 */
	public static final String NETWORKNOTCONNECTED = "networknotconnected";
	
	/**
	 * WIFI网络状态码
	 */
	public static final String NETWORKONWIFI = "networkonwifi";
	
	/**
	 * 移动网络状态码
	 */
	public static final String NETWORKONMOBILE = "networkonmobile";
	
	/**
	 * 未知状态网络
	 */
	public static final String NETWORKUNKNOW = "networkunknow";

	/**
	 * 获取当前网络的连接状态
	 */
	public static String getNetState(Context context) {
		// Defaults to not connected; each branch below overwrites it.
		String netState = NetWorkUtil.NETWORKNOTCONNECTED;
		
		ConnectivityManager manager = (ConnectivityManager) context
												.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when no network is active, which is mapped to NETWORKNOTCONNECTED.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if(networkInfo == null) {
			netState = NetWorkUtil.NETWORKNOTCONNECTED;
		} else {
			String netWorkName = networkInfo.getTypeName();
			// Wi-Fi must match the type name "WIFI" exactly, while "mobile" matches in any case;
			// any other type name, such as Ethernet, yields NETWORKUNKNOW.
			if("WIFI".equals(netWorkName)) {
				netState = NetWorkUtil.NETWORKONWIFI;
			} else if("mobile".equalsIgnoreCase(netWorkName)) {
				netState = NetWorkUtil.NETWORKONMOBILE;
			} else {
				netState = NetWorkUtil.NETWORKUNKNOW;
			}
		}
		return netState;
	}
	
	/**
	 * 网络是否可用
	 */
	public static boolean isNetWorkEnable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any active network counts as enabled, whatever its type.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if(networkInfo == null) {
			return false;
		} else {
			return true;
		}
	}
}
