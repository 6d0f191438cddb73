/*
 * Keeps a process-wide record of live activities so the app can find the newest one or close them
 * all together. The record is a static stack reached through a lazily created singleton. The
 * hybrid-layer base activity pushes each activity when it is created and removes it when it is
 * destroyed.
 */
package com.net.shop.car.manager.BASE;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加 Activity 到栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从栈中移除 Activity
	 */
	public void removeActivity(Activity activity) {
		// Removes the first matching entry; an activity that is not on the stack is ignored.
		activityStack.remove(activity);
	}

	/**
	 * 当前 Activity（栈顶）
	 */
	public Activity currentActivity() {
		if (activityStack.isEmpty()) {
			return null;
		}
		// The activity added last is treated as current; null when none is recorded.
		return activityStack.lastElement();
	}

	/**
	 * 结束所有 Activity
	 */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (activity != null) {
				activity.finish();
			}
		}
		// Cleared after finishing, so later removeActivity calls from onDestroy find nothing left
		// to remove.
		activityStack.clear();
	}

	/**
	 * 退出应用
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
