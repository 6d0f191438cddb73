/*
 * Displays one fixed remote page in a WebView with single-column layout and JavaScript enabled.
 * initView loads it as soon as the layout's WebView is found, and nothing else on the screen
 * changes afterwards.
 */
package com.net.shop.car.manager.ui.oilcard;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.base.BaseActivity;

public class OilChargeProtocol extends BaseActivity {
	private WebView oilProtocolWv;
	private static final String urlString = "http://api.carshop.example/app/treaty.html";

	@Override
	public int bindView() {
		return R.layout.activity_webview;
	}

	@Override
	public void initView() {
		setTitle("账户支付服务协议");
		oilProtocolWv = (WebView) findViewById(R.id.common_wv);
		WebSettings settings = oilProtocolWv.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		oilProtocolWv.loadUrl(urlString);
		// Issued after loadUrl has started the request; clears the WebView's cache, including
		// files on disk.
		oilProtocolWv.clearCache(true);
	}

}
