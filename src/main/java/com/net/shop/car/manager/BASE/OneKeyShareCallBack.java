/*
 * Turns each finished share into a call of a named page function, passing a result word and the
 * platform name, and runs that call on the WebView's thread.
 */
package com.net.shop.car.manager.BASE;

import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 一键分享的结果回调给页面的 JS 方法：(结果, 平台名)，结果为 success / fail / cancel
 */
public class OneKeyShareCallBack implements PlatformActionListener {

	private String callbackName;
	private WebView webView;

	/**
	 * callbackName is the page function to invoke; webView both receives the call and supplies the
	 * thread the call is posted to.
	 */
	public OneKeyShareCallBack(String callbackName, WebView webView) {
		this.callbackName = callbackName;
		this.webView = webView;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		callBack("success", platform);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		callBack("fail", platform);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		callBack("cancel", platform);
	}

	private void callBack(final String result, Platform platform) {
		// A null platform is reported with an empty name, so the page still receives a name
		// argument.
		final String name = platform == null ? "" : platform.getName();
		// 分享回调可能不在主线程，页面调用要回到主线程
		webView.post(new Runnable() {
			@Override
			public void run() {
				Controler.callJS(webView, callbackName, result, name);
			}
		});
	}
}
