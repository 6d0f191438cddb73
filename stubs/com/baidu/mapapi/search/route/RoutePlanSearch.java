package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu Map SDK's RoutePlanSearch. There is no route server
 * here: a driving search answers (on the main thread, like the SDK) with a
 * result whose error is RESULT_NOT_FOUND, unless a test supplied a result
 * with {@link #setTestResult(DrivingRouteResult)}.
 */
public class RoutePlanSearch {

	private static DrivingRouteResult testResult;

	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	/** Test hook: the result every driving search answers with (null = "no result" again). */
	public static synchronized void setTestResult(DrivingRouteResult result) {
		testResult = result;
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result;
		synchronized (RoutePlanSearch.class) {
			result = testResult != null ? testResult : new DrivingRouteResult();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
