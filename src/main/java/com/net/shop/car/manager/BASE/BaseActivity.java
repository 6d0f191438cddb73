/*
 * Adds activity-stack bookkeeping and a launch-intent hook on top of the app's root base activity,
 * with empty initView and initData hooks that subclasses call themselves.
 */
package com.net.shop.car.manager.BASE;

import android.content.Intent;
import android.os.Bundle;

/**
 * 混合页面层的 Activity 基类：入栈 AppManager，交给子类处理启动 Intent；
 * 子类在 setContentView 之后调用 initView()、initData()
 */
public class BaseActivity extends com.net.shop.car.manager.BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushed after the root setup and before handleIntent, so the intent is read before any
		// subclass inflates its layout or touches views.
		AppManager.getAppManager().addActivity(this);
		if (getIntent() != null) {
			handleIntent(getIntent());
		}
	}

	@Override
	protected void onDestroy() {
		// Removed from the stack before the root teardown runs.
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 处理启动 Intent
	 */
	public void handleIntent(Intent intent) {
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
	}
}
