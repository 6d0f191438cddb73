/*
 * Keeps the latest GPS fix in a lazily created singleton. init checks the GPS provider. If it is
 * off, init shows a toast and opens the location settings screen without registering. If it is on,
 * init registers this object for updates. onLocationChanged and onProviderEnabled copy longitude,
 * latitude and time into fields that the getters read. init must run before dettach, because
 * dettach uses the manager that init stores.
 */
package com.net.shop.car.manager.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

public class LocationService implements LocationListener {
	private static LocationService ls;
	private double longitude;
	private double laitude;
	/**
	 * Fix time from Location.getTime, in milliseconds since the epoch.
	 */
	private long time;
	private double altitude;

	public double getLongitude() {
		return longitude;
	}

	public double getLaitude() {
		return laitude;
	}

	public long getTime() {
		return time;
	}

	public double getAltitude() {
		return altitude;
	}

	private LocationService() {
	}

	public static LocationService ls() {
		if (ls == null)
			ls = new LocationService();
		return ls;
	}

	private LocationManager lm;
	private Activity context;

	public void init(Activity c) {
		lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
		if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(c, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
			// 返回开启GPS导航设置界面
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// No updates are registered on this path, so init must be called again after the user
			// enables GPS.
			c.startActivityForResult(intent, 0);
		} else {
			// Asks for updates at most every 1000 ms and after at least 1 metre of movement.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
		}
	}

	/**
	 * lm is null if init never ran, which makes this throw a NullPointerException.
	 */
	public void dettach() {
		lm.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// 获取经度信息
		this.longitude = location.getLongitude();
		// 获取纬度信息
		this.laitude = location.getLatitude();
		// 获取时间
		this.time = location.getTime();

		System.out.println("longitude: " + longitude + ";laitude" + laitude); // 显示信息
	}

	@Override
	public void onStatusChanged(String str, int status, Bundle bundle) {
		switch (status) {
		default:
			break;
		}
	}

	/**
	 * Seeds the fields from the last known location so the getters have values before the first
	 * update; if there is no last location, the fields keep their previous values.
	 */
	@Override
	public void onProviderEnabled(String provider) {
		// 当位置提供者可用时
		Location location = lm.getLastKnownLocation(provider); // 获取最后已知位置
		if (location == null) {
			return;
		}
		// 获取经度信息
		this.longitude = location.getLongitude();
		// 获取纬度信息
		this.laitude = location.getLatitude();
		// 获取时间
		this.time = location.getTime();

		System.out.println("longitude: " + longitude + ";laitude" + laitude); // 显示信息
	}

	@Override
	public void onProviderDisabled(String provider) {
		// 当位置提供者不可用时

	}

}
