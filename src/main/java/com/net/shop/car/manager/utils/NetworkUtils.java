/*
 * Negates NetWorkUtil.isNetWorkEnable, so callers get true when no usable connection exists.
 */
package com.net.shop.car.manager.utils;

import android.content.Context;

import com.net.shop.car.manager.util.NetWorkUtil;

/**
 * 网络状态
 */
public class NetworkUtils {

	/**
	 * 是否没有网络连接
	 */
	public static boolean isDisconnected(Context context) {
		return !NetWorkUtil.isNetWorkEnable(context);
	}
}
