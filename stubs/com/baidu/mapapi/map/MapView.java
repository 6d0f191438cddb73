package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu Map SDK's MapView: a real (empty) FrameLayout so
 * layouts can hold it, with the {@link BaiduMap} controller that keeps what
 * the app puts on the map. No tiles are drawn.
 */
public final class MapView extends FrameLayout {

	private final BaiduMap map;

	public MapView(Context context) {
		this(context, (AttributeSet) null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap();
	}

	MapView(Context context, BaiduMap map) {
		super(context);
		this.map = map;
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}
