/*
 * Looks up one string in the application's manifest meta-data.
 */
package com.net.shop.car.manager.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

/**
 * 推送工具
 */
public class Utils {

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data（如 api_key）
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		// Returns null for a null context or key, an unknown package, missing meta-data, or a key
		// that is absent or holds a non-string value.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (NameNotFoundException e) {
		}
		return apiKey;
	}
}
