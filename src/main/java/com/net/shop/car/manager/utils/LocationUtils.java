/*
 * Reads the current location from shared preferences. It uses the city the user picked under the
 * "check_" keys when one is stored, and otherwise the located city with its own coordinate keys.
 */
package com.net.shop.car.manager.utils;

import android.text.TextUtils;

import com.net.shop.car.manager.App;

public class LocationUtils {
	public static Location getLocation() {
		String city = App.i().getStringFromSharedPreferences("check_city");
		String lon = App.i().getStringFromSharedPreferences("check_lon");
		String lat = App.i().getStringFromSharedPreferences("check_lat");
		// The fallback substitutes a default city when none was located and strips a suffix
		// character. Coordinates switch keys only in this branch, so they come from the same
		// source as the city.
		if (TextUtils.isEmpty(city)) {
			city = StringAndDateUtils.nullStrToStr(App.i().getStringFromSharedPreferences("location_city"),"南昌");
			city = city.replace("市", "").trim();
			lon = App.i().getStringFromSharedPreferences("lon");
			lat = App.i().getStringFromSharedPreferences("lat");
		}
		return new Location(city,lat,lon);
	}
	public static class Location{
		public final String city;
		public final String lat;
		public final String lon;
		
		/**
		 * Arguments are ordered city, lat, lon, matching the call in getLocation.
		 */
		public Location(String city, String lat, String lon) {
			super();
			this.city = city;
			this.lat = lat;
			this.lon = lon;
		}
		
	}
}
