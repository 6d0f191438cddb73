package com.net.shop.car.manager.utils;

import java.util.Map;

public class StrUtils {

	/**
	 * 取 map 中 key 对应的值的字符串，不存在或为 null 时返回 ""
	 */
	public static String getMapKeyVal(Map<String, Object> map, String key) {
		return Utils.getMapKeyVal(map, key);
	}
}
