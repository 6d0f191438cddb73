/*
 * Reads the default display's metrics through the activity's window manager, filling a new
 * DisplayMetrics on each call, and returns the width or height in pixels.
 */
package com.net.shop.car.manager.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
