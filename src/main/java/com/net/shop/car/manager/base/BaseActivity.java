/*
 * Provides the screen template and the network path: onCreate sets the layout from bindView, then
 * calls initView and initData with the launching intent. dispatchNetWork turns a Request into a
 * Volley call and hands the outcome to a NetWorkCallBack as a Response or as a failure code with a
 * message.
 */
package com.net.shop.car.manager.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListener;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.VolleyRequest;
import com.net.shop.car.manager.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity基类：bindView() 返回布局，initView() 初始化控件，initData(Intent) 加载数据
 */
public abstract class BaseActivity extends com.net.shop.car.manager.BaseActivity {
	public static final int RESPONSE_FAIL = 0;// 接口返回失败

	public LayoutInflater mLayoutInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the inflater exists before bindView and initView run, and setContentView
		// comes before initView so view lookups find the layout.
		mLayoutInflater = LayoutInflater.from(this);
		setContentView(bindView());
		initView();
		initData(getIntent());
	}

	/**
	 * @return 布局id
	 */
	public abstract int bindView();

	public abstract void initView();

	public void initData(Intent intent) {
	}

	/**
	 * 发送请求，所有参数转为json以content字段发送，结果在主线程回调
	 */
	public void dispatchNetWork(Request request, final NetWorkCallBack<Response> callBack) {
		String content = request.toJSON();
		LogUtils.i("request data :" + content);
		String url = request.getUrl();
		int method = Method.POST;
		final Map<String, String> params = new HashMap<String, String>();
		if (request.getType() == Request.Type.GET) {
			method = Method.GET;
			try {
				// The encoded JSON is appended with no separator, so a GET url must already end
				// with ? or &.
				url = url + "content=" + URLEncoder.encode(content, "utf-8");
			} catch (UnsupportedEncodingException e) {
				LogUtils.e(e.getMessage());
			}
		} else {
			// POST sends content as a form field through the getParams override; for GET this map
			// stays empty.
			params.put("content", content);
		}
		VolleyRequest volleyRequest = new VolleyRequest(method, url, new VolleyListener() {
			private String data;

			@Override
			public void onParse(String response) {
				data = response;
			}

			@Override
			public void onResponse() {
				JSONObject map;
				try {
					map = JSON.parseObject(data);
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
					map = null;
				}
				// Three outcomes: an unparseable or null body gives RESPONSE_STR_FROMAT_ERROR,
				// flag "success" gives the whole object as a Response, anything else gives
				// RESPONSE_FAIL with the error field or a default text.
				if (map == null) {
					callBack.onFail(VolleyListenerImpl.RESPONSE_STR_FROMAT_ERROR, "返回字段错误");
				} else if ("success".equals(map.getString("flag"))) {
					callBack.onSuccess(new Response(map));
				} else {
					String error = map.getString("error");
					callBack.onFail(RESPONSE_FAIL, error == null ? "返回字段错误" : error);
				}
			}

			@Override
			public void onError(VolleyError volleyError) {
				LogUtils.e("Volley error " + volleyError.getMessage());
				// The HTTP status is reported when the server answered, for example 500; otherwise
				// the code is VOLLEY_INNER_ERROR.
				int code = volleyError.networkResponse == null ? VolleyListenerImpl.VOLLEY_INNER_ERROR
						: volleyError.networkResponse.statusCode;
				callBack.onFail(code, "网络连接失败");
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		VolleyCenter.getVolley().getRequestQueue().add(volleyRequest);
	}
}
