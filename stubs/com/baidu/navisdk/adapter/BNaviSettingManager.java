package com.baidu.navisdk.adapter;

/**
 * Stand-in for the Baidu Navi SDK's BNaviSettingManager. There is no
 * navigation engine here (it never initialises), so the settings do nothing.
 */
public class BNaviSettingManager {

	public static void setShowTotalRoadConditionBar(int mode) {
	}

	public static void setVoiceMode(int mode) {
	}

	public static void setRealRoadCondition(int mode) {
	}
}
