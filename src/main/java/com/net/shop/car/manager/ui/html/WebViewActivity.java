/*
 * Shows a web page in a WebView, taking its address and screen title from the launching Intent and
 * showing load progress in a bar. initData uses mWebView, so it only works after initView has
 * assigned it.
 */
package com.net.shop.car.manager.ui.html;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar progressbar;

    @Override
    public int bindView() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.common_wv);
        progressbar = (ProgressBar) findViewById(R.id.comm_pb);
        WebSettings settings = mWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowFileAccess(true);//设置允许访问文件数据
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);//设置支持js
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 100 means loading has finished, so the bar is hidden.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    // A bar hidden after an earlier load is shown again when a new load starts.
                    if (progressbar.getVisibility() == View.GONE)
                        progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
            }
        });

        // Passing true also clears cached files on disk.
        mWebView.clearCache(true);
    }

    @Override
    public void initData(Intent intent) {
        String url = intent.getStringExtra("url");
        mWebView.loadUrl(url);
        String title = intent.getStringExtra("title");
        setTitle(title);
    }
}
