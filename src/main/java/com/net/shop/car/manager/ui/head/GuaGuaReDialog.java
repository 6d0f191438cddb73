/*
 * Full-screen dialog that shows a web page in a WebView under a title bar whose back button
 * dismisses it. The page is loaded once in onCreate. The member ID is added as a query parameter
 * when the app reports that no login is needed and a user is present.
 */
package com.net.shop.car.manager.ui.head;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.FullScreenDialog;

public class GuaGuaReDialog extends FullScreenDialog {

    private WebView webView;

    /**
     * The URL ends in '?' so a parameter can be appended directly.
     */
    private static final String urlString = "http://api.carshop.example/app/canvas_guaguale2/index.jsp?";

    public GuaGuaReDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guaguale);
        initViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        ((TextView) findViewById(R.id.title_txt)).setText("刮刮乐");
        ImageView back = (ImageView) findViewById(R.id.title_back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView = (WebView) findViewById(R.id.guaguale);
        // Returning false leaves every touch to the WebView's own handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        // 使用宽视口并以概览模式加载页面
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置初始缩放比例
        webView.setInitialScale(10);
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        // 不显示缩放按钮，不支持缩放
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // Clearing the cache, including disk files, makes each opening fetch the page again
        // instead of using a stored copy.
        webView.clearCache(true);
        // For example, member ID 42 loads ...index.jsp?memberid=42; if login is needed or no user
        // is stored, the bare URL with its trailing '?' is loaded.
        if (!App.i().needLogin) {
            if (App.i().getUser_2() != null) {
                String url = urlString + "memberid=" + App.i().getUser_2().getMemberId();
                webView.loadUrl(url);
            } else {
                webView.loadUrl(urlString);
            }
        } else {
            webView.loadUrl(urlString);
        }
    }
}
