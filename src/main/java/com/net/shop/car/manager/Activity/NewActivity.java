/*
 * Opens a page in its own WebView, builds the address from the "url" and "param" extras, and lets
 * the page reach native code through the object registered as "YuanSheng". The base onCreate runs
 * handleIntent first, so url and params are set before initView finds the view and initData
 * configures and loads it. Picture results that arrive in onActivityResult are handed to
 * Controler.uploadFile together with this WebView. The back key walks the WebView history before
 * it leaves the screen.
 */
package com.net.shop.car.manager.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.net.shop.car.manager.BASE.BaseActivity;
import com.net.shop.car.manager.BASE.Controler;
import com.net.shop.car.manager.BASE.SumileWebview;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.bean.NewActivityKeyValuePare;
import com.net.shop.car.manager.util.WebviewSetting;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 二级页面：在新的 WebView 中打开页面包中的页面（extra "url"），参数（extra "param"）拼在地址后，
 * 页面通过 YuanSheng 调用 JavaSciptInterfaceNewActivity
 */
public class NewActivity extends BaseActivity {

	private SumileWebview mWebView;
	private String url;
	private ArrayList<NewActivityKeyValuePare> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newactivity_layout);
		initView();
		initData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleIntent(Intent intent) {
		url = intent.getStringExtra("url");
		params = (ArrayList<NewActivityKeyValuePare>) intent.getSerializableExtra("param");
	}

	@Override
	public void initView() {
		mWebView = (SumileWebview) findViewById(R.id.newactivity_webview);
	}

	@Override
	public void initData() {
		// The view returned by WebviewSetting replaces the field, so the clients and the interface
		// below are attached to whatever it returns.
		mWebView = WebviewSetting.initWebview(this, mWebView);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (Controler.checkIsTel(url, NewActivity.this)) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		// Registered before loadUrl so the first page load already sees the YuanSheng object.
		mWebView.addJavascriptInterface(new JavaSciptInterfaceNewActivity(this, mWebView), "YuanSheng");
		mWebView.loadUrl(getPageUrl());
	}

	/**
	 * 页面地址：相对地址指向本地页面包（filesDir），参数拼为查询串
	 */
	private String getPageUrl() {
		String page = url == null ? "" : url;
		// Any address without an http, https or file scheme is taken as relative to the app's
		// files directory; a null url becomes that directory itself.
		if (!page.startsWith("http://") && !page.startsWith("https://") && !page.startsWith("file://")) {
			page = "file:///" + getFilesDir().getAbsolutePath() + "/" + page;
		}
		if (params != null && params.size() > 0) {
			StringBuilder query = new StringBuilder();
			for (NewActivityKeyValuePare item : params) {
				// Items with a null or empty key are skipped, and a null value is sent as an empty
				// string.
				if (item.getKey() == null || item.getKey().length() == 0) {
					continue;
				}
				query.append(query.length() == 0 ? "" : "&").append(encode(item.getKey())).append('=')
						.append(encode(item.getValue() == null ? "" : item.getValue()));
			}
			if (query.length() > 0) {
				// Example: url "index.html" with items (a, "1 2") and (b, null) gives the
				// files-directory path + "/index.html?a=1+2&b=". An address that already holds "?"
				// is joined with "&" instead, and if every key was skipped nothing is appended.
				page += (page.contains("?") ? "&" : "?") + query;
			}
		}
		return page;
	}

	private String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the unencoded value if UTF-8 is reported as unsupported.
			return value;
		}
	}

	/**
	 * 相册(2)、拍照(1)的结果：上传图片，结果回调页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery branch does not check resultCode; it goes on only when the returned intent
		// carries a URI.
		if (requestCode == Controler.ACTIVITY_RESULT_GALLERY) {
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				// A file URI already holds the path; other schemes are resolved through
				// Controler.getFilePathFromUri, and a null or empty path skips the upload.
				String path = "file".equals(uri.getScheme()) ? uri.getPath() : Controler.getFilePathFromUri(this, uri);
				if (path != null && path.length() > 0) {
					Controler.uploadFile(this, mWebView, path);
				}
			}
		} else if (requestCode == Controler.ACTIVITY_RESULT_CAMERA) {
			// The camera branch reads the picture from Controler's temporary file rather than from
			// data, and only on RESULT_OK.
			if (resultCode == RESULT_OK && Controler.getTmpFile() != null) {
				Controler.uploadFile(this, mWebView, Controler.getTmpFile().getAbsolutePath());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps through the WebView history first; only when there is none does the
			// default handling run.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
