/*
 * Single sender for all API traffic, reached through getVolley and bound to a context by init
 * before any request is added. The Request-based methods turn a Request into JSON, URL-encode it,
 * optionally encrypt it, append it to baseUrl after "content=", and hand a VolleyRequest to the
 * queue. addPostRequestUseHead sends the JSON as a form field instead, and addImageRequest fetches
 * bitmaps. Results reach callers through a VolleyListener: onParse with the body text, then
 * onResponse, or onError on failure.
 */
package com.net.shop.car.manager.api.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.thirdparty.des.DESUtil;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Response接受和响应中心
 */
public class VolleyCenter {
	/**
	 * Null until init runs; the two Request-based methods do nothing while it is null, but the
	 * other add methods use it directly.
	 */
	private RequestQueue requestQueue;
	private Gson gson = new Gson();
	/**
	 * Used only for the connectivity checks before a request is queued.
	 */
	private Context context;
	/**
	 * Ends in "?", so the "content=" parameter is appended directly after it.
	 */
	private String baseUrl = "http://api.shop.example/mobile/interface.do?";

	private VolleyCenter() {

	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * @return
	 */
	public static VolleyCenter getVolley() {
		// The JVM creates the single instance once, when InstanceHolder is first loaded by this
		// call.
		return InstanceHolder.volleyCenter;
	}

	public void init(Context context) {
		this.context = context;
		// Calling init again replaces the queue; requests already added stay on the old one.
		requestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * 添加请求 参数以url传递,默认不加密数据为返回message
	 * 
	 * @param request
	 *            参数
	 * @param volleyListener
	 *            监听器
	 */
	public void addPostRequest(Request request, final VolleyListener volleyListener) {
		if (requestQueue != null) {
			// 判断是否有网络连接
			if (NetworkUtils.isDisconnected(context)) {
				App.i().showToast("网络连接异常");
				return;
			}
			StringBuffer urlBuffer = new StringBuffer(baseUrl);
			urlBuffer.append("content=");
			Log.i("VolleyCenter", "request------------->" + urlBuffer.toString());
			try {
				// The JSON is URL-encoded first, e.g. {"type":"x"} becomes
				// %7B%22type%22%3A%22x%22%7D.
				String content = URLEncoder.encode(request.toJSON().toString(),
						"utf-8");
				// Encryption is applied to the already URL-encoded text, not the raw JSON, and the
				// result is appended as is, followed by the des=yes parameter as a marker.
				if (request.isDes()) {
					// 加密
					content = DESUtil.encryptToHex(content,
							VolleyRequest.DES_KEY);
					urlBuffer.append(content);
					urlBuffer.append("&des=yes");
				} else {
					urlBuffer.append(content);
				}
			} catch (UnsupportedEncodingException e) {
				LogUtils.e(e.getMessage());
			}
			String url = urlBuffer.toString();
			Log.e("", "地址" + url);
			// VolleyRequest calls the listener's onParse with the body, then onResponse, or only
			// onError on failure.
			VolleyRequest volleyRequest = new VolleyRequest(Method.POST, url,
					volleyListener);
			requestQueue.add(volleyRequest);
		}
	}
	
	
	  /**
	   * Same URL building and encryption as addPostRequest, but sent with GET.
	   */
	  public void addGetRequest(Request request, final VolleyListener volleyListener){
		   if (requestQueue != null) {
				// 判断是否有网络连接
				if (NetworkUtils.isDisconnected(context)) {
					App.i().showToast("网络连接异常");
					return;
				}
				StringBuffer urlBuffer = new StringBuffer(baseUrl);
				urlBuffer.append("content=");
				
				try {
					String content = URLEncoder.encode(request.toJSON().toString(),
							"utf-8");
					System.out.println(content);
					if (request.isDes()) {
						// 加密
						content = DESUtil.encryptToHex(content,
								VolleyRequest.DES_KEY);
						urlBuffer.append(content);
						urlBuffer.append("&des=yes");
					} else {
						urlBuffer.append(content);
					}
				} catch (UnsupportedEncodingException e) {
					LogUtils.e(e.getMessage());
				}
				
				
				String url = urlBuffer.toString();
				Log.e("", "get请求："+url);
				VolleyRequest volleyRequest = new VolleyRequest(Method.GET, url,
						volleyListener);
				requestQueue.add(volleyRequest);
		   }
	  }
	
	
	/**
	 * get请求发送
	 * 
	 * @param url
	 * @param volleyListener
	 */
	public void addGetRequest(String url,final VolleyListener volleyListener) {
		
		// Sends the URL exactly as given, with no connectivity check and no check that init has
		// run.
		Log.e("", url);
		VolleyRequest volleyRequest = new VolleyRequest(Method.GET,url, volleyListener);
		requestQueue.add(volleyRequest);

	}

	/**
	 * 参数以post表单字段content传递
	 * 
	 * @param request
	 * @param volleyListener
	 */
	public void addPostRequestUseHead(Request request,
			final VolleyListener volleyListener) {

		// The JSON goes in the form body under "content"; isDes is ignored here and there is no
		// connectivity check.
		JSONObject object = request.toJSON();
		final Map<String, String> map = new HashMap<String, String>();
		map.put("content", object.toString());
		StringRequest stringRequest = new StringRequest(Method.POST, baseUrl,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The string is not passed on; the listener already received it through
						// onParse.
						volleyListener.onResponse();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure onParse is never called, only onError.
						LogUtils.e(error.getMessage());
						volleyListener.onError(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Volley form-encodes this map into the POST body.
				return map;
			}

			@Override
			protected com.android.volley.Response<String> parseNetworkResponse(
					NetworkResponse response) {
				// parseNetworkResponse runs on Volley's worker thread, so onParse runs there,
				// before onResponse is delivered on the main thread.
				com.android.volley.Response<String> strResponse = super
						.parseNetworkResponse(response);
				volleyListener.onParse(strResponse.result);
				return strResponse;
			}
		};
		requestQueue.add(stringRequest);
	}

	public void addImageRequest(String imageUrl,Listener<Bitmap> listener,ErrorListener errorListener){
		// 判断是否有网络连接
		if (NetworkUtils.isDisconnected(context)) {
			App.i().showToast("网络连接异常");
			return;
		}
		// A null or empty URL is reported to the error listener at once, on the caller's thread,
		// without touching the queue.
		if (TextUtils.isEmpty(imageUrl)) {
			VolleyError error = new VolleyError("错误图片链接");
			errorListener.onErrorResponse(error);
			return;
		}
		// A width and height of 0 mean no downscaling, and ARGB_8888 uses 4 bytes per pixel, so a
		// 200 by 200 logo takes 160,000 bytes.
		ImageRequest imageRequest=new ImageRequest(imageUrl,listener ,0, 0, Config.ARGB_8888, errorListener);
		requestQueue.add(imageRequest);
	}
	
	/**
	 * 单利辅助类
	 */
	private static class InstanceHolder {
		/**
		 * Created when the JVM initialises this holder class, not when VolleyCenter itself is
		 * loaded.
		 */
		public static VolleyCenter volleyCenter = new VolleyCenter();
	}
}
