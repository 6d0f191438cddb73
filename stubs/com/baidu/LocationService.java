package com.baidu;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Stand-in for the LocationService wrapper class of Baidu's location demo
 * (BaiduLocDemo): one {@link LocationClient} with a default option. It
 * reports only what the stand-in LocationClient reports (a position set by a
 * test or the start command).
 */
public class LocationService {

	private LocationClient client;
	private LocationClientOption mOption;
	private final Object objLock = new Object();

	public LocationService(Context locationContext) {
		synchronized (objLock) {
			if (client == null) {
				client = new LocationClient(locationContext);
				client.setLocOption(getDefaultLocationClientOption());
			}
		}
	}

	public boolean registerListener(BDLocationListener listener) {
		if (listener == null) {
			return false;
		}
		client.registerLocationListener(listener);
		return true;
	}

	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	public boolean setLocationOption(LocationClientOption option) {
		if (option == null) {
			return false;
		}
		if (client.isStarted()) {
			client.stop();
		}
		client.setLocOption(option);
		return true;
	}

	public LocationClientOption getDefaultLocationClientOption() {
		if (mOption == null) {
			mOption = new LocationClientOption();
			mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			mOption.setCoorType("bd09ll");
			mOption.setScanSpan(3000);
			mOption.setIsNeedAddress(true);
			mOption.setOpenGps(true);
			mOption.setLocationNotify(false);
			mOption.setIgnoreKillProcess(false);
		}
		return mOption;
	}

	public void start() {
		synchronized (objLock) {
			if (client != null && !client.isStarted()) {
				client.start();
			}
		}
	}

	public void stop() {
		synchronized (objLock) {
			if (client != null && client.isStarted()) {
				client.stop();
			}
		}
	}
}
