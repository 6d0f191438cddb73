/*
 * Fluent builder that collects WebSettings options for one WebView and applies them in build. Each
 * chainable setter only stores a value in a field and returns this. Nothing touches the WebView
 * until build reads the fields, so values set after build take effect only on a later build call.
 * Fields keep their defaults when no setter is called.
 */
package com.net.shop.car.manager.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSettingUtil {

    /**
     * The WebView being configured, supplied by the constructor; build calls getSettings on it.
     */
    private WebView mWebView;
    private WebSettings wSet;

    public WebViewSettingUtil setmLoadWithOverviewMode(boolean mLoadWithOverviewMode) {
        this.mLoadWithOverviewMode = mLoadWithOverviewMode;
        return this;
    }

    private boolean mJavaScriptCanOpenWindowAutoMaticallyBoolean = true;
    private WebSettings.LayoutAlgorithm mLayoutAlgorithmId = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;// 布局适配
    private boolean mDisplayZoomControls = false;// 不能显示webview缩放按钮
    private boolean mJavaScriptEnabled = true;// 支持javascript
    private boolean mAllowFileAccess = true;// 允许文件访问
    private boolean mSupportZoom = true;// 支持缩放
    private boolean mUseWideViewPort = true;// 支持任意比例缩放
    private boolean mBuiltInZoomControls = false;// 显示原生缩放按钮
    private boolean mLoadWithOverviewMode = true;// 设置为可缩小
    private boolean mLoadInSelfWebview = true;//是否加载在自己的webview上 默认true

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setmLoadInSelfWebview(boolean mLoadInSelfWebview) {
        this.mLoadInSelfWebview = mLoadInSelfWebview;
    }

    public WebViewSettingUtil setmJavaScriptCanOpenWindowAutoMaticallyBoolean(
            boolean mJavaScriptCanOpenWindowAutoMaticallyBoolean) {
        this.mJavaScriptCanOpenWindowAutoMaticallyBoolean = mJavaScriptCanOpenWindowAutoMaticallyBoolean;
        return this;
    }

    public WebViewSettingUtil setmDisplayZoomControls(boolean mDisplayZoomControls) {
        this.mDisplayZoomControls = mDisplayZoomControls;
        return this;
    }

    public WebViewSettingUtil setmJavaScriptEnabled(boolean mJavaScriptEnabled) {
        this.mJavaScriptEnabled = mJavaScriptEnabled;
        return this;
    }

    public WebViewSettingUtil setmAllowFileAccess(boolean mAllowFileAccess) {
        this.mAllowFileAccess = mAllowFileAccess;
        return this;
    }

    public WebViewSettingUtil setmSupportZoom(boolean mSupportZoom) {
        this.mSupportZoom = mSupportZoom;
        return this;
    }

    public WebViewSettingUtil setmUseWideViewPort(boolean mUseWideViewPort) {
        this.mUseWideViewPort = mUseWideViewPort;
        return this;
    }

    public WebViewSettingUtil setmBuiltInZoomControls(boolean mBuiltInZoomControls) {
        this.mBuiltInZoomControls = mBuiltInZoomControls;
        return this;
    }

    /**
     * Replaces the default SINGLE_COLUMN algorithm applied in build.
     */
    public WebViewSettingUtil layoutAlgorithm(WebSettings.LayoutAlgorithm layoutAlgorithmId) {
        this.mLayoutAlgorithmId = layoutAlgorithmId;
        return this;
    }


    public WebViewSettingUtil(WebView mWebView) {
        this.mWebView = mWebView;
    }

    /**
     * 对webview进行相关设置
     */
    public WebView build() {
        // The settings object is fetched at build time, cached in wSet and changed in place.
        wSet = mWebView.getSettings();
        // Cache mode is fixed to LOAD_NO_CACHE here and no setter changes it, so pages are loaded
        // without using the cache.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setJavaScriptCanOpenWindowsAutomatically(mJavaScriptCanOpenWindowAutoMaticallyBoolean);
        wSet.setUseWideViewPort(mUseWideViewPort);// 为自适应屏幕
        wSet.setLayoutAlgorithm(mLayoutAlgorithmId);// 布局适配
        wSet.setLoadWithOverviewMode(mLoadWithOverviewMode);// 设置为可缩小
        wSet.setDisplayZoomControls(mDisplayZoomControls);// 不能显示webview缩放按钮
        wSet.setJavaScriptEnabled(mJavaScriptEnabled);// 支持javascript
        wSet.setAllowFileAccess(mAllowFileAccess); // 允许文件访问
        wSet.setBuiltInZoomControls(mBuiltInZoomControls);// 显示原生缩放按钮
        wSet.setSupportZoom(mSupportZoom);// 支持缩放
        wSet.setUseWideViewPort(mUseWideViewPort);// 支持任意比例缩放
        // Returns the same WebView instance passed to the constructor, so calls can continue on
        // it.
        return mWebView;
    }

}
