/*
 * Shows one of two fixed web pages in a WebView and reflects load progress in a progress bar.
 * initData runs first: it finds the progress bar that the chrome client later updates, then picks
 * the page from the intent's "type" extra.
 */
package com.net.shop.car.manager.ui.shops;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.base.BaseActivity;

public class WebActivity extends BaseActivity {

	private WebView web;
	private static final String url = "http://api.carshop.example/htmldetail/data.html";
	private static final String url1 = "http://api.carshop.example/htmldetail/service.html";

	@Override
	public int bindView() {
		return R.layout.fragment_chaxun;
	}

	@Override
	public void initView() {
	}

	ProgressBar progressBar;

	@Override
	public void initData(Intent intent) {
		super.initData(intent);

		progressBar = (ProgressBar) findViewById(R.id.progresswebview);

		if (intent != null) {
			// Any other type, or no type, sets no title and loads nothing.
			String type = intent.getStringExtra("type");
			if ("daiban".equals(type)) {
				setTitle("规则说明");
				init(url);
			} else if ("upkeep".equals(type) || "weixiu".equals(type)) {
				setTitle("服务流程");
				init(url1);
			}

		}
	}

	private void init(String url) {
		// The view is looked up only here, so web stays null when no page was chosen.
		web = (WebView) findViewById(R.id.weizhang_webview);
		// 设置Web视图
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.loadUrl(url);
		// Returning true after loading the link in the same view keeps navigation inside this
		// activity.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 载入网页
				return true;
			}
		});
		web.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// At 100 the bar is hidden; a lower value, such as 40 when a new link starts
				// loading, shows the bar again and sets it to 40.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE) {
						progressBar.setVisibility(View.VISIBLE);
					}

					progressBar.setProgress(newProgress);
				}

			}
		});

	}

}
