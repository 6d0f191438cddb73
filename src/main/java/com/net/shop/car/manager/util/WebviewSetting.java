/*
 * Hands the web view to WebViewSettingUtil with the JavaScript and file-access flags set to true,
 * builds it, and returns the same view.
 */
package com.net.shop.car.manager.util;

import android.app.Activity;

import com.net.shop.car.manager.BASE.SumileWebview;

/**
 * 混合页面 WebView 的设置
 */
public class WebviewSetting {

	public static SumileWebview initWebview(Activity activity, SumileWebview webView) {
		new WebViewSettingUtil(webView).setmJavaScriptEnabled(true).setmAllowFileAccess(true).build();
		return webView;
	}
}
