package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK's SDKInitializer. There is no map engine or
 * key check here, so initialize does nothing.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
