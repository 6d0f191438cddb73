/*
 * Device id built as the MD5 hex of ANDROID_ID followed by the package name; a missing ANDROID_ID
 * counts as empty.
 */
package com.net.shop.car.manager.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识：ANDROID_ID 的 md5
 */
public class DeviceIDUtil {

	public static String getDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			androidId = "";
		}
		return MD5.md5sumString(androidId + context.getPackageName());
	}
}
