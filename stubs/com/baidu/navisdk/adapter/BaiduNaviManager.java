package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the Baidu Navi SDK's BaiduNaviManager. There is no navigation
 * engine here: init reports initStart then initFailed through its listener
 * (on the main thread), isNaviInited stays false, and launchNavigator reports
 * onRoutePlanFailed and returns false.
 */
public class BaiduNaviManager {

	private static BaiduNaviManager instance;

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	public interface TTSPlayStateListener {
		void playEnd();

		void playStart();
	}

	private BaiduNaviManager() {
	}

	public static synchronized BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	public static boolean isNaviInited() {
		return false;
	}

	/**
	 * @param ttsCallback the SDK's outer TTS player callback; the app passes null
	 */
	public void init(Activity activity, String sdcardRootPath, String appFolderName,
			final NaviInitListener naviInitListener, Object ttsCallback, Handler ttsStateMsgHandler,
			TTSPlayStateListener ttsStateListener) {
		if (naviInitListener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				naviInitListener.initStart();
				naviInitListener.initFailed();
			}
		});
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
			boolean isGPSNav, final RoutePlanListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onRoutePlanFailed();
				}
			});
		}
		return false;
	}
}
