package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for the Baidu Map SDK's Overlay: something added to a
 * {@link BaiduMap}'s overlay list.
 */
public abstract class Overlay {

	BaiduMap map;
	Bundle extraInfo;
	int zIndex;

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public int getZIndex() {
		return zIndex;
	}
}
