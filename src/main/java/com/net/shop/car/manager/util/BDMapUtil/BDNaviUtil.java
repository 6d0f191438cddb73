/*
 * Starts Baidu turn-by-turn navigation between two route nodes. naviTo first runs init, which
 * prepares a working folder on external storage and then initializes BaiduNaviManager. Only after
 * the SDK reports success are the start and end coordinates converted from bd09ll to gcj02 and
 * passed to launchNavigator. RoutePlanListener then opens BNGuideActivity with the original start
 * node, or shows a toast when route planning fails. The static mSDCardPath is filled by initDirs
 * and read by initNavi, so that order is required.
 */
package com.net.shop.car.manager.util.BDMapUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.net.shop.car.manager.Activity.BNGuideActivity;
import com.net.shop.car.manager.util.LoadingDialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BDNaviUtil {

	private static final String APP_FOLDER_NAME = "AutoUnionSDK";

	public static final String ROUTE_PLAN_NODE = "routePlanNode";

	/**
	 * Last key-verification message from onAuthResult; stays empty until the SDK reports an auth
	 * result.
	 */
	public static String authinfo = "";

	/**
	 * 导航初始化的回调函数
	 */
	public abstract static class onNaviInit {
		public abstract void onNaviInitSuccess();

		public abstract void onNaviInitFailed();
	}

	/**
	 * When initDirs fails nothing further happens and neither callback method is invoked.
	 */
	private static void init(Activity activity, onNaviInit callBack) {
		if (initDirs()) {
			initNavi(activity, callBack);
		}
	}

	/**
	 * 坐标转换（bd09ll 转 gcj02）
	 */
	private static BDLocation convertCoordinateType(final double longitude, final double latitude) {
		BDLocation bdLocStartBefore = new BDLocation();
		bdLocStartBefore.setLatitude(latitude);
		bdLocStartBefore.setLongitude(longitude);
		// Builds a BDLocation from the inputs and lets LocationClient convert it; the parameters
		// are longitude first, latitude second.
		BDLocation bdLocStartAfter = LocationClient.getBDLocationInCoorType(bdLocStartBefore, "bd09ll2gcj");
		return bdLocStartAfter;
	}

	private static BDLocation convertCoordinateType(BDLocation bdLocStartBefore) {
		BDLocation bdLocStartAfter = LocationClient.getBDLocationInCoorType(bdLocStartBefore, "bd09ll2gcj");
		return bdLocStartAfter;
	}

	/**
	 * Keeps the caller's unconverted start node, so the guide screen receives that node and not
	 * the gcj02 copy.
	 */
	public static class RoutePlanListener implements BaiduNaviManager.RoutePlanListener {
		private BNRoutePlanNode mBNRoutePlanNode = null;
		private Activity mActivity;

		public RoutePlanListener(Activity activity, BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
			mActivity = activity;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(mActivity, BNGuideActivity.class);
			Bundle bundle = new Bundle();
			// Stored under the public ROUTE_PLAN_NODE key so the receiving screen can look it up
			// with the same constant.
			bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
			intent.putExtras(bundle);
			mActivity.startActivity(intent);
		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(mActivity, "算路失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 导航到某处
	 * @param activity 当前调用导航的activity
	 * @param sNode 起点
	 * @param eNode 终点
	 */
	public static void naviTo(final Activity activity, final BNRoutePlanNode sNode, final BNRoutePlanNode eNode) {
		init(activity, new onNaviInit() {

			@Override
			public void onNaviInitSuccess() {
				LoadingDialogUtil.add(activity, "开始导航");
				try {
					// If either node is null no route is launched, but the dialog below is still
					// dismissed.
					if (null != sNode && null != eNode) {
						List<BNRoutePlanNode> list = new ArrayList<>();
						// Both endpoints are converted from bd09ll to gcj02 and rebuilt as new
						// nodes with empty strings for the last two arguments.
						BDLocation sBDLocation = convertCoordinateType(sNode.getLongitude(), sNode.getLatitude());
						BDLocation eBDLocation = convertCoordinateType(eNode.getLongitude(), eNode.getLatitude());
						BNRoutePlanNode sNewNode = new BNRoutePlanNode(sBDLocation.getLongitude(), sBDLocation.getLatitude(), "", "");
						BNRoutePlanNode eNewNode = new BNRoutePlanNode(eBDLocation.getLongitude(), eBDLocation.getLatitude(), "", "");
						list.add(sNewNode);
						list.add(eNewNode);
						BaiduNaviManager.getInstance().launchNavigator(activity, list, 1, true, new RoutePlanListener(activity, sNode));
					}
				} catch (Exception e) {
				}
				// Reached whether the launch succeeded, was skipped or threw, since exceptions are
				// caught above.
				LoadingDialogUtil.dismiss();
			}

			@Override
			public void onNaviInitFailed() {
				LoadingDialogUtil.add(activity, "导航初始化失败");
				LoadingDialogUtil.dismiss();
			}
		});
	}

	private static void initNavi(final Activity activity, final onNaviInit callBack) {
		LoadingDialogUtil.add(activity, "正在初始化导航..");
		BaiduNaviManager.getInstance().init(activity, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
			@Override
			public void onAuthResult(int status, String msg) {
				// A status of 0 means the key check passed; any other status keeps the SDK's
				// message in authinfo.
				if (0 == status) {
					authinfo = "key校验成功!";
				} else {
					authinfo = "key校验失败, " + msg;
				}
			}

			@Override
			public void initStart() {
			}

			@Override
			public void initSuccess() {
				// Settings are applied before the caller is notified, so navigation launched from
				// the callback uses them.
				initSetting();
				callBack.onNaviInitSuccess();
			}

			@Override
			public void initFailed() {
				callBack.onNaviInitFailed();
			}
		}, null, ttsHandler, ttsPlayStateListener);
	}

	/**
	 * Handed to the SDK at init; message codes 1 and 2 are forwarded to showToastMsg and any other
	 * code is ignored.
	 */
	private static Handler ttsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
			switch (type) {
				// 1: TTS 播报开始
				case 1: {
					showToastMsg("Handler : TTS play start");
					break;
				}
				// 2: TTS 播报结束
				case 2: {
					showToastMsg("Handler : TTS play end");
					break;
				}
				default:
					break;
			}
		}
	};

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

		BNaviSettingManager.setShowTotalRoadConditionBar(1);

		BNaviSettingManager.setVoiceMode(1);
		BNaviSettingManager.setRealRoadCondition(1);

	}

	private static String mSDCardPath = null;

	private static boolean initDirs() {
		// Must run before initNavi, which passes this path to the SDK.
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			return false;
		}
		// An existing folder is reused; returns false only when storage is unmounted or mkdir
		// throws.
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	private static String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

}
