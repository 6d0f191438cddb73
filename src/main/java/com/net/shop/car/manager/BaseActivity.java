/*
 * Gives every activity a layout inflater, a fragment manager, a progress dialog, event delivery
 * and shorthand helpers for preferences, toasts and navigation. onCreate sets these up and
 * registers the activity with ActivityCollector and the default EventBus. onDestroy undoes the
 * registrations in reverse order and dismisses the dialog if it is still showing. Events posted on
 * the bus reach subclasses on the main thread through eventReceived.
 */
package com.net.shop.car.manager;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.net.shop.car.manager.base.ActivityCollector;
import com.net.shop.car.manager.event.Event;
import com.net.shop.car.manager.ui.ProgressDialog;
import com.net.shop.car.manager.ui.user.LoginActivity;

import de.greenrobot.event.EventBus;

/**
 * Activity 基类：布局加载器、等待框、配置存储、事件接收
 */
public class BaseActivity extends FragmentActivity {

	public LayoutInflater inflater;
	public Dialog progressDialog;
	public FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		fragmentManager = getSupportFragmentManager();
		// Created here but not shown; callers show and dismiss it.
		progressDialog = new ProgressDialog(this);
		ActivityCollector.addActivity(this);
		// This EventBus version finds subscriber methods by name, so delivery depends on
		// onEventMainThread below.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered first, so no event is delivered while teardown runs.
		EventBus.getDefault().unregister(this);
		ActivityCollector.removeActivity(this);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * EventBus 回调，转给 eventReceived
	 */
	public void onEventMainThread(Event event) {
		eventReceived(event);
	}

	/**
	 * 子类重写以处理事件
	 */
	public void eventReceived(Event event) {
	}

	// ---------------- SharedPreferences ----------------

	private SharedPreferences getPreferences() {
		// All the preference helpers share the private file named by App.PREFS_NAME.
		return getSharedPreferences(App.PREFS_NAME, MODE_PRIVATE);
	}

	public String getStringFromSharedPreferences(String key) {
		// Missing keys read as null, 0 and false in the three getters.
		return getPreferences().getString(key, null);
	}

	public int getIntegerFromSharedPreferences(String key) {
		return getPreferences().getInt(key, 0);
	}

	public boolean getBooleanFromSharedPreferences(String key) {
		return getPreferences().getBoolean(key, false);
	}

	public void saveToSharedPreferences(String key, String value) {
		// Each save commits synchronously, so the value is on disk when the call returns.
		getPreferences().edit().putString(key, value).commit();
	}

	public void saveToSharedPreferences(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public void saveToSharedPreferences(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public void saveToSharedPreferences(String key, Object value) {
		if (value instanceof Boolean) {
			saveToSharedPreferences(key, ((Boolean) value).booleanValue());
		} else if (value instanceof Integer) {
			saveToSharedPreferences(key, ((Integer) value).intValue());
		} else {
			// Long, Float and other types are stored as their string form, so 5L is stored as "5";
			// null goes to putString, which removes the key.
			saveToSharedPreferences(key, value == null ? null : value.toString());
		}
	}

	// ---------------- 常用操作 ----------------

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void actionStart(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void gotoLogin() {
		actionStart(LoginActivity.class);
	}

	/**
	 * 拨打电话
	 */
	public void call(String tel) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		startActivity(intent);
	}
}
