/*
 * Keeps a static list of activities in the order they were added, with lookup and finishing by
 * simple class name. Callers must pair addActivity with removeActivity, since nothing else here
 * removes entries.
 */
package com.net.shop.car.manager.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已打开的Activity
 */
public class ActivityCollector {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 按类名查找最近打开的Activity
	 */
	public static Activity findActivity(String simpleName) {
		// Scanning from the end returns the most recently added match.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (activity.getClass().getSimpleName().equals(simpleName)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 关闭该类名的所有Activity
	 */
	public static void finishActivity(String simpleName) {
		// Iterating a copy keeps the loop valid even if finishing an activity leads to
		// removeActivity changing the list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().getSimpleName().equals(simpleName)
					&& !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
