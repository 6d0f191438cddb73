package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu Map SDK's PoiSearch. There is no POI server here:
 * a nearby search answers (on the main thread, like the SDK) with a result
 * whose error is RESULT_NOT_FOUND, unless a test supplied a result with
 * {@link #setTestResult(PoiResult)}. A detail search always answers
 * RESULT_NOT_FOUND.
 */
public class PoiSearch {

	private static PoiResult testResult;

	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	/** Test hook: the result every nearby search answers with (null = "no result" again). */
	public static synchronized void setTestResult(PoiResult result) {
		testResult = result;
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		final PoiResult result;
		synchronized (PoiSearch.class) {
			result = testResult != null ? testResult : new PoiResult();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(new PoiDetailResult());
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
