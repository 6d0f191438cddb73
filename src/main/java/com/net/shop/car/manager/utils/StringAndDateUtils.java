/*
 * Checks form input: regex tests for license plates and mobile numbers, a default value for empty
 * or "null" text, and lenient integer parsing.
 */
package com.net.shop.car.manager.utils;

import java.util.regex.Pattern;

public class StringAndDateUtils {

	/** 车牌号：省份简称 + 字母 + 5 位字母或数字(末位可为挂/学/警) */
	private static final Pattern CAR_NUM = Pattern.compile("^[\u4E00-\u9FA5][A-Z][A-Z0-9]{4}[A-Z0-9\u6302\u5B66\u8B66]$");
	/** 手机号：1 开头 11 位 */
	private static final Pattern MOBILE_NUM = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 为 null、空串或 "null" 时返回默认值
	 */
	public static String nullStrToStr(String str, String defaultStr) {
		// The "null" match is case-sensitive here, unlike StringUtils.isNull; text that is only
		// whitespace also gets the default.
		if (str == null || str.trim().length() == 0 || "null".equals(str)) {
			return defaultStr;
		}
		return str;
	}

	public static boolean isCarNum(String carNum) {
		// Example: "粤B1234X" matches, while "粤b1234X" fails because the letters must be uppercase.
		return carNum != null && CAR_NUM.matcher(carNum).matches();
	}

	public static boolean isMobileNum(String mobile) {
		// Eleven digits, with a second digit from 3 to 9, so "12800000000" fails.
		return mobile != null && MOBILE_NUM.matcher(mobile).matches();
	}

	/**
	 * 转为整数，不是整数时返回 0
	 */
	public static int isInteger(String str) {
		if (str == null) {
			return 0;
		}
		try {
			// Every "人" is removed before parsing: "12人" gives 12, " 3 " gives 3, and "1.5" gives
			// 0.
			return Integer.parseInt(str.replace("人", "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
