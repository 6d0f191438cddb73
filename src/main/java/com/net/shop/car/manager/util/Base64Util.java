/*
 * Base64 of a string's UTF-8 bytes on a single line (NO_WRAP adds no line breaks); a null string
 * gives an empty string.
 */
package com.net.shop.car.manager.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编码
 */
public class Base64Util {

	public static String encode(String str) {
		if (str == null) {
			return "";
		}
		try {
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
		}
	}
}
