/*
 * Shows a member page in a WebView by appending the cached member id to a fixed URL. Links open
 * inside the WebView, a progress bar tracks loading and hides at 100, and goBack steps back
 * through page history before using the default.
 */
package com.net.shop.car.manager.ui.vehicleservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;

public class ChaxunFragment extends BackFragment {
	private View v;
	private WebView web;
	private  static final String url="http://wx.autoservice.example/jsp/wodecheliang.do?flag=app&memberId=";
	private String memberID;
	ProgressBar progressBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		v=inflater.inflate(R.layout.fragment_chaxun, container, false);
		progressBar = (ProgressBar) v.findViewById(R.id.progresswebview);
		// Read before init, which needs it to build the URL.
		memberID=App.i().getUser_2().getMemberId();
		init();
		return v;
	}
	private void init(){
		web=(WebView) v.findViewById(R.id.weizhang_webview);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(true);
		// With a null or empty member id no URL is loaded and the WebView stays blank.
		if(memberID!=null&&!"".equals(memberID)){
			web.loadUrl(url+memberID);
		}
		web.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);//跳转到 URL 指定的网页
				return true;//返回ture 表示如果遇到新的网页（通过超链接或者脚本），用WebView对象加载，而不是调用浏览器应用程序来加载
			}
		});
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					// A new page loading after the bar was hidden at 100 makes it visible again.
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				
			}
		});
	}
	@Override
	public boolean goBack() {
		// web is null until onCreateView has run, so an earlier goBack returns false.
		if (web!=null) {
			if (web.canGoBack()) {
				web.goBack();//网页后退
				return true;
			} 
		}
		return super.goBack();
	}
}
