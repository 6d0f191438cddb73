/*
 * Joins any number of strings with single spaces and hands the result to LogUtils.i.
 */
package com.net.shop.car.manager.util;

import com.net.shop.car.manager.utils.LogUtils;

/**
 * 混合页面层的日志，转给 utils.LogUtils
 */
public class LogUtil {

	public static void LogI(String... msgs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < msgs.length; i++) {
			if (i > 0) {
				sb.append(" ");
			}
			sb.append(msgs[i]);
		}
		LogUtils.i(sb.toString());
	}
}
