/*
 * On API 23 and later, collects which of four permissions (fine and coarse location, external
 * storage write, phone state) are not yet granted and requests them in one call. Below 23 it
 * returns at once, since those versions grant permissions at install time.
 */
package com.net.shop.car.manager.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * 6.0 以上系统的运行时权限申请（定位、存储、电话状态）
 */
public class PermissionUtil {

	/**
	 * Request code passed to requestPermissions; the activity's onRequestPermissionsResult
	 * receives it to match the answer.
	 */
	public static final int SDK_PERMISSION_REQUEST = 127;

	public static void getPersimmions(Activity activity) {
		if (Build.VERSION.SDK_INT < 23) {
			return;
		}
		ArrayList<String> permissions = new ArrayList<String>();
		addPermission(activity, permissions, Manifest.permission.ACCESS_FINE_LOCATION);
		addPermission(activity, permissions, Manifest.permission.ACCESS_COARSE_LOCATION);
		addPermission(activity, permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		addPermission(activity, permissions, Manifest.permission.READ_PHONE_STATE);
		// An empty list sends no request, so calling again after every permission is granted shows
		// nothing.
		if (permissions.size() > 0) {
			ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]),
					SDK_PERMISSION_REQUEST);
		}
	}

	private static void addPermission(Activity activity, ArrayList<String> permissions, String permission) {
		if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
			permissions.add(permission);
		}
	}
}
