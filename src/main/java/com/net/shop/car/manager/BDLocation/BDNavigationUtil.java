/*
 * Wraps the Baidu navigation SDK as a singleton: it converts coordinates, plans a route from a
 * start node to a destination and opens BNDemoGuideActivity for guidance. The engine starts only
 * after a folder exists on mounted external storage and fine location permission is granted. If
 * startNavigation runs before the engine is ready, the request is saved in the loading fields with
 * hasTask set, and initSuccess replays it through checkInit. Context and both nodes are static, so
 * callers share them. Because getInstance clears both nodes, startNode must be called after
 * getInstance and before startNavigation.
 */
package com.net.shop.car.manager.BDLocation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.net.shop.car.manager.BASE.AppManager;
import com.net.shop.car.manager.BASE.Constant;
import com.net.shop.car.manager.util.DialogUtil;
import com.net.shop.car.manager.util.PermissionUtil;
import com.net.shop.car.manager.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BDNavigationUtil {

	private static BDNavigationUtil mBDNavigationUtil = null;

	/**
	 * Replaced on every getInstance(Activity) call and used for toasts, permission requests,
	 * launching activities and broadcasts.
	 */
	private static Activity context = null;
	private static final String APP_FOLDER_NAME = "AUBDSDK";

	private static BNRoutePlanNode startNode = null;
	private static BNRoutePlanNode endNode = null;
	private BNRoutePlanNode.CoordinateType type = BNRoutePlanNode.CoordinateType.GCJ02;

	public static final String ROUTE_PLAN_NODE = "routePlanNode";

	/**
	 * Creates the instance only once but always swaps in the given Activity and clears both nodes,
	 * so a previous route is never reused.
	 */
	public static BDNavigationUtil getInstance(Activity act) {
		context = act;
		if (mBDNavigationUtil == null) {
			mBDNavigationUtil = new BDNavigationUtil();
			mBDNavigationUtil.initBDNavigation();
		}
		
		startNode = null;
		endNode = null;
		return mBDNavigationUtil;
	}

	/**
	 * Takes the app's current activity and asks for permissions only when the instance is first
	 * created; later calls keep whatever context was set before.
	 */
	public static BDNavigationUtil getInstance() {
		if (mBDNavigationUtil == null) {
			context = AppManager.getAppManager().currentActivity();
			PermissionUtil.getPersimmions(context);
			mBDNavigationUtil = new BDNavigationUtil();
			mBDNavigationUtil.initBDNavigation();
		}
	
		
		startNode = null;
		endNode = null;
		return mBDNavigationUtil;
	}

	private BDNavigationUtil() {
		initBDNavigation();
	}

	// 设置当前定位之后，自动进行路径规划
	public void startNavigation(double longitude, double latitude,
			String name, String description) {
		if (BaiduNaviManager.isNaviInited()) {
			// Turns the destination from Baidu bd09ll coordinates into gcj02 before building the
			// node.
			BDLocation t = convertCoordinateType(longitude, latitude);
			endNode = new BNRoutePlanNode(t.getLongitude(), t.getLatitude(),
					name, description);
			// With no start node, asks for a location fix and uses it as the start; a fix that
			// arrives after a successful launch is ignored because isStart is true.
			if (startNode == null) {
				BDLocationUtil.getInstance(context, 0).getLocation(
						new BDLocationUtil.OnGetLocation() {

							@Override
							public void onGetLocation(BDLocation location) {
								if (!isStart) {
									BDLocation t = convertCoordinateType(
											location.getLongitude(),
											location.getLatitude());
									 startNode = new
									 BNRoutePlanNode(t.getLongitude(),
									 t.getLatitude(),
									 location.getBuildingName(), "");
									
									// On success isStart blocks further launches until
									// DemoRoutePlanListener resets it; on failure the loading
									// dialog is closed and the user is asked to plan again.
									if (!routeplanToNavi(startNode, endNode)) {
										DialogUtil.dismissLoadingDialog();
										ToastUtil
												.showToast(
														AppManager
																.getAppManager()
																.currentActivity(),
														"路径规划失败，请重新规划..");
									} else {
										isStart = true;
									}
									BDLocationUtil.getInstance()
											.stopLocation();

								}
							}

						});
			} else{
		
			if (!isStart) {
				if (!routeplanToNavi(startNode, endNode)) {
					DialogUtil.dismissLoadingDialog();
					ToastUtil.showToast(
							AppManager.getAppManager().currentActivity(),
							"路径规划失败，请重新规划..");
				} else {
					isStart = true;
				}
			}
			}

		} else {
			// Saves the request so initSuccess can replay it through checkInit; routeplanToNavi
			// clears hasTask once it launches.
			hasTask = true;
			loadingDescription = description;
			loadingLatitude = latitude;
			loadingLontitude = longitude;
			loadingName = name;
			// After 5 seconds, if the engine is still not ready and no init has succeeded, warns
			// that storage access is needed.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {

					if (!BaiduNaviManager.isNaviInited()) {

						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (!initResult)
									Toast.makeText(context,
											"百度导航需要访问您的存储空间", Toast.LENGTH_SHORT)
											.show();

							}
						});
					}
				}
			}, 5000);
			Toast.makeText(context, "查询中，请稍等..", Toast.LENGTH_SHORT).show();
			initBDNavigation();

		}
	}

	/**
	 * Returns the instance so startNavigation can be chained; call it after getInstance, which
	 * clears startNode.
	 */
	public BDNavigationUtil startNode(double longitude, double latitude,
			String name, String description) {
		BDLocation t = convertCoordinateType(longitude, latitude);
		startNode = new BNRoutePlanNode(t.getLongitude(), t.getLatitude(),
				name, description);
		return mBDNavigationUtil;
	}

	private String loadingName;
	private String loadingDescription;
	private double loadingLatitude;
	private double loadingLontitude;
	/**
	 * True from a successful launchNavigator call until the route listener reports a jump or a
	 * failure.
	 */
	private boolean isStart = false;
	private boolean isStartSuccess = false;

	/**
	 * Engine init is skipped when the app folder cannot be prepared.
	 */
	public void initBDNavigation() {
		if (initDirs()) {
			initNavi();
		}
	}

	Timer tExit = new Timer();

	boolean hasTask = false;

	private String mSDCardPath = null;

	private String authinfo = "";

	/**
	 * Sets mSDCardPath, which init needs; returns false when storage isn't mounted or mkdir
	 * throws.
	 */
	private boolean initDirs() {
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			return false;
		}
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

	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * checkResult copies hasTask when init succeeds; both flags must be true before a saved
	 * request is replayed.
	 */
	boolean checkResult = false;
	boolean initResult = false;

	/**
	 * The engine is ready by now, so the replayed startNavigation takes its planning branch.
	 */
	private void checkInit() {
		if (checkResult && initResult) {
			startNavigation(loadingLontitude, loadingLatitude,
					loadingName, loadingDescription);
		}
	}

	/**
	 * If fine location isn't granted, requests the permissions with code 101 and returns false, so
	 * initNavi does nothing until it is called again.
	 */
	private boolean getLocationPermission() {
		if ((ContextCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_FINE_LOCATION) != 0)) {
			ActivityCompat.requestPermissions(context, new String[] {
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.LOCATION_HARDWARE }, 101);
			return false;
		} else
			return true;
	}
	/**
	 * Never reset; initFailed retries while it is at most 5, so one failing chain calls init at
	 * most six times (counts 1 through 6).
	 */
	private int initCount=0;
	public void initNavi() {

		if (getLocationPermission()) {
			initCount++;
			BaiduNaviManager.NaviInitListener naviInitListener = new BaiduNaviManager.NaviInitListener() {

				@Override
				public void onAuthResult(int status, String msg) {
					// Status 0 means the key check passed; the result is shown as a debug toast on
					// the UI thread.
					if (0 == status) {
						authinfo = "key校验成功!";
					} else {
						authinfo = "key校验失败, " + msg;
					}
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.showDebugToast(context, authinfo);
						}
					});

				}
				
				@Override
				public void initSuccess() {
					initResult = true;
					ToastUtil.showDebugToast(context, "百度导航引擎初始化成功");
					// Replays a waiting request only if startNavigation stored one while the
					// engine was down.
					checkResult = hasTask;
					checkInit();

				}

				@Override
				public void initStart() {
					ToastUtil.showDebugToast(context, "百度导航引擎初始化开始");

				}

				@Override
				public void initFailed() {
					initResult = false;
					ToastUtil.showDebugToast(context, "百度导航引擎初始化失败");
					if(initCount<=5){
						initNavi();
					}
				}
			};
			BaiduNaviManager.getInstance().init(context, mSDCardPath,
					APP_FOLDER_NAME, naviInitListener, null, ttsHandler,
					ttsPlayStateListener);
		}
	}

	/**
	 * Returns false without calling the SDK if either node is null; the local isStart shadows the
	 * field.
	 */
	private boolean routeplanToNavi(BNRoutePlanNode sNode, BNRoutePlanNode eNode) {
		boolean isStart = false;
		if (sNode != null && eNode != null) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			isStart = BaiduNaviManager.getInstance().launchNavigator(context,
					list, /* 算路方式 */1, /* 真实导航 */true,
					new DemoRoutePlanListener(sNode)

			);
			// Clears the pending-request flag whether or not the launch succeeded.
			hasTask = false;
		}
		return isStart;

	}

	/**
	 * Opens the guide screen with the start node, clears isStart so a new route can be planned,
	 * and broadcasts a request to close the loading dialog.
	 */
	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(context, BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
			intent.putExtras(bundle);
			context.startActivity(intent);
			isStart = false;
			Intent intentBroadcast=new Intent(Constant.DISSMISS_LOADINGDIALOG);
			context.sendBroadcast(intentBroadcast);
		}

		@Override
		public void onRoutePlanFailed() {
			isStart = false;
		}
	}

	/**
	 * Shows debug toasts for message codes 1 and 2 and ignores the rest.
	 */
	private Handler ttsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
			switch (type) {
			case 1: {
				ToastUtil.showDebugToast(context, "Handler : TTS play start");
				break;
			}
			case 2: {
				ToastUtil.showDebugToast(context, "Handler : TTS play end");
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Passed to the SDK init together with ttsHandler; it only shows debug toasts.
	 */
	private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

		@Override
		public void playEnd() {
			ToastUtil.showDebugToast(context, "TTSPlayStateListener : TTS play end");
		}

		@Override
		public void playStart() {
			ToastUtil.showDebugToast(context, "TTSPlayStateListener : TTS play start");
		}
	};
	/**
	 * Converts bd09ll to gcj02 through LocationClient; callers pass longitude first.
	 */
	private BDLocation convertCoordinateType(double longitude, double latitude) {
		BDLocation bdLocStartBefore = new BDLocation();
		bdLocStartBefore.setLatitude(latitude);
		bdLocStartBefore.setLongitude(longitude);
		BDLocation bdLocStartAfter = LocationClient
				.getBDLocationInCoorType(bdLocStartBefore,
						"bd09ll2gcj");
		return bdLocStartAfter;
	}


}
