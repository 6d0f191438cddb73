/*
 * Extends the web view screen with a sign-up button whose visibility comes from the isBaoMing
 * extra, which defaults to hidden. Tapping the button passes acid, picid and min_price on to
 * RegistrationActivity.
 */
package com.net.shop.car.manager.ui.html;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.net.shop.car.manager.R;

/**
 * 首页广告（活动）页面；可报名的活动显示“我要报名”，进入 RegistrationActivity
 */
public class ActivityWebViewActivity extends WebViewActivity {

	private Button baomingBtn;
	private String acid;
	private String url;
	private String picid;
	private String minPrice;

	@Override
	public int bindView() {
		return R.layout.activity_activity_webview;
	}

	@Override
	public void initView() {
		super.initView();
		baomingBtn = (Button) findViewById(R.id.activity_webview_baoming);
		baomingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These fields are read at tap time, so the values set in initData are the ones
				// sent.
				Intent in = new Intent(ActivityWebViewActivity.this, RegistrationActivity.class);
				in.putExtra("acid", acid);
				in.putExtra("picid", picid);
				in.putExtra("min_price", minPrice);
				startActivity(in);
			}
		});
	}

	@Override
	public void initData(Intent intent) {
		super.initData(intent);
		acid = intent.getStringExtra("acid");
		url = intent.getStringExtra("url");
		picid = intent.getStringExtra("picid");
		// Without a picid extra, the page url is passed on as picid instead.
		if (picid == null) {
			picid = url;
		}
		minPrice = intent.getStringExtra("min_price");
		boolean isBaoMing = intent.getBooleanExtra("isBaoMing", false);
		baomingBtn.setVisibility(isBaoMing ? View.VISIBLE : View.GONE);
	}
}
