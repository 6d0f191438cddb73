/*
 * Fills in a default url and title when the intent lacks them, so the page still opens when
 * started without extras.
 */
package com.net.shop.car.manager.ui.html;

import android.content.Intent;
import android.text.TextUtils;

import com.net.shop.car.manager.api.volley.VolleyCenter;

/**
 * e代驾 网页
 */
public class ETravelActivity extends WebViewActivity {

	private static final String PAGE = "app/etravel.html";

	@Override
	public void initData(Intent intent) {
		if (TextUtils.isEmpty(intent.getStringExtra("url"))) {
			// 服务器根地址 = 接口地址去掉 "mobile/interface.do?"
			String root = VolleyCenter.getVolley().getBaseUrl().replace("mobile/interface.do?", "");
			intent.putExtra("url", root + PAGE);
		}
		if (TextUtils.isEmpty(intent.getStringExtra("title"))) {
			intent.putExtra("title", "e代驾");
		}
		// Called last, so the base class reads the defaults already written into the intent.
		super.initData(intent);
	}
}
