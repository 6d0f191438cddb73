/*
 * Starts Baidu turn-by-turn navigation between a start node and an end node. naviTo first makes
 * sure an app folder exists on external storage; initDirs stores the storage root in mSDCardPath,
 * which initNavi then passes to BaiduNaviManager.init, so that order must hold. On SDK init
 * success the route settings are applied and the callback launches the navigator.
 * RoutePlanListener then either opens BNGuideActivity carrying the start node or shows a failure
 * toast.
 */
package com.net.shop.car.manager.BDLocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.net.shop.car.manager.Activity.BNGuideActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BDNaviUtil {

	/**
	 * Callback that initNavi fires once the SDK reports init success or failure.
	 */
	public static abstract class onNaviInit {
		public abstract void onNaviInitSuccess();
		public abstract void onNaviInitFailed();

	}

	private static final String APP_FOLDER_NAME = "AutoUnionSDK";
	/**
	 * Empty until the SDK reports its key check; onAuthResult then overwrites it with a success
	 * text or a failure text that includes the SDK message.
	 */
	public static String authinfo = "";

	/**
	 * If external storage is unavailable, initNavi is skipped and neither callback method ever
	 * runs, so the caller gets no signal.
	 */
	private static void init(Activity activity, onNaviInit callBack) {
		if (initDirs()) {
			initNavi(activity, callBack);
		}
	}

	public static void naviTo(final Activity activity,
			final BNRoutePlanNode sNode, final BNRoutePlanNode eNode) {
		init(activity, new onNaviInit() {

			@Override
			public void onNaviInitSuccess() {
				// If either node is null, init still runs but no route is launched.
				if (sNode != null && eNode != null) {
					List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
					list.add(sNode);
					list.add(eNode);
					// The list is ordered start then end, and the listener receives only the start
					// node.
					BaiduNaviManager.getInstance().launchNavigator(activity,
							list, 1, true,
							new RoutePlanListener(activity, sNode));
				}
			}

			@Override
			public void onNaviInitFailed() {

			}
		});
	}

	private static void initNavi(final Activity activity, final onNaviInit callBack) {
		BaiduNaviManager.getInstance().init(activity, mSDCardPath,
				APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						// A status of 0 is treated as a passing key check; any other value is a
						// failure.
						if (0 == status) {
							authinfo = "key校验成功!";
							 
						} else {
							authinfo = "key校验失败, " + msg;
							
						}
					}

					public void initSuccess() {
 
						// Settings are applied before the callback so they are already in effect
						// when launchNavigator runs.
						com.net.shop.car.manager.BDLocation.BDNaviUtil.initSetting();
						callBack.onNaviInitSuccess();
					}

					public void initStart() {
 
					}

					public void initFailed() {
						callBack.onNaviInitFailed();
					}

				}, null, ttsHandler, ttsPlayStateListener);

	}

	/**
	 * Only message codes 1 and 2 are handled; any other msg.what is ignored.
	 */
	private static Handler ttsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
			switch (type) {
			case 1: {
				showToastMsg("Handler : TTS play start");
				break;
			}
			case 2: {
				showToastMsg("Handler : TTS play end");
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 内部TTS播报状态回调接口
	 */
	private static BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

		@Override
		public void playEnd() {
			showToastMsg("TTSPlayStateListener : TTS play end");
		}

		@Override
		public void playStart() {
			showToastMsg("TTSPlayStateListener : TTS play start");
		}
	};

	public static void showToastMsg(final String msg) {
 
	}

	private static void initSetting() {
		// 设置全程路况条
		BNaviSettingManager
				.setShowTotalRoadConditionBar(1);
		// 设置导航语音模式
		BNaviSettingManager.setVoiceMode(1);
		// 设置实时路况
		BNaviSettingManager
				.setRealRoadCondition(1);
	}

	public static final String ROUTE_PLAN_NODE = "routePlanNode";

	/**
	 * SDK的sdcard目录
	 */

	private static String mSDCardPath = null;

	/**
	 * Returns false only when storage is not mounted or mkdir throws; the boolean that mkdir
	 * returns is not checked.
	 */
	private static boolean initDirs() {
		boolean success = false;
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {

			return success;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();

				return success;
			}
		}

		success = true;

		return success;
	}

	private static String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	public static class RoutePlanListener implements
			BaiduNaviManager.RoutePlanListener {

		/**
		 * Kept so onJumpToNavigator can hand the start node to the guide screen.
		 */
		private BNRoutePlanNode mBNRoutePlanNode = null;

		private Activity mActivity;

		public RoutePlanListener(Activity activity, BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
			mActivity = activity;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(mActivity,
					BNGuideActivity.class);
			Bundle bundle = new Bundle();
			// putSerializable accepts the node here because BNRoutePlanNode is Serializable.
			bundle.putSerializable(com.net.shop.car.manager.BDLocation.BDNaviUtil.ROUTE_PLAN_NODE,
					(BNRoutePlanNode) mBNRoutePlanNode);
			intent.putExtras(bundle);
			mActivity.startActivity(intent);

		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(mActivity, "算路失败", Toast.LENGTH_SHORT).show();
		}

	}
}
