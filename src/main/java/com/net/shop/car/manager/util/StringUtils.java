/*
 * Null or zero-length check; a string of spaces such as " " counts as not empty.
 */
package com.net.shop.car.manager.util;

public class StringUtils {

	/**
	 * 判断一个字符串是否为空
	 */
	public static boolean isEmpty(String str) {
		if(str == null || str.length() == 0) {
			return true;
		} else {
			return false;
		}
	}
}
