/*
 * Shows the app name and a version label made of "V" plus the version_name string resource, both
 * taken from resources.
 */
package com.net.shop.car.manager.ui.personalcenter;

import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.base.BaseActivity;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	public int bindView() {
		return R.layout.activity_about;
	}

	@Override
	public void initView() {
		setTitle("关于我们");
		((TextView) findViewById(R.id.about_app_name_tv)).setText(getString(R.string.app_name));
		((TextView) findViewById(R.id.about_version_tv)).setText("V" + getString(R.string.version_name));
	}
}
