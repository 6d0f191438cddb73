/*
 * StringRequest that decodes the body as UTF-8 and, when the body's "des" field is "yes", replaces
 * it with the decrypted "result" field. It passes that text to the listener's onParse on Volley's
 * worker thread, then Volley's delivery calls onResponse or onError. A null listener is allowed,
 * and every callback checks for it.
 */
package com.net.shop.car.manager.api.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.net.shop.car.manager.thirdparty.des.DESUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求封装对象
 * 
 * 
 */
public class VolleyRequest extends StringRequest {
	// 加解密密钥
	static final String DES_KEY = "YOUR_DES_KEY";

	/**
	 * The same listener the anonymous callbacks captured; it may be null.
	 */
	private VolleyListener volleyListener;

	public VolleyRequest(int method, String url,
			final VolleyListener listener) {
		// The delivered string is ignored; the listener already got the body through onParse.
		super(method, url, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (listener != null) {
					listener.onResponse();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (listener != null) {
					listener.onError(error);
				}
			}
		});
		this.volleyListener = listener;
	}

	@Override
	protected com.android.volley.Response<String> parseNetworkResponse(
			NetworkResponse response) {

		String content;
		try {
			content = new String(response.data, "utf-8");
			System.out.println(content);
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform's default charset.
			content = new String(response.data);
		}
		String contentData=content;
		try {
			// If the body is not JSON or has no "des" key, getString throws, the exception is only
			// printed, and contentData stays the plain body, e.g. {"flag":"success"} passes
			// through unchanged.
			JSONObject resultObj=new JSONObject(content);
			String des=resultObj.getString("des");
			// After decryption the "result" field alone replaces the whole body, so the decrypted
			// text must itself carry "flag" and the content tags.
			if ("yes".equals(des)) {
				contentData = DESUtil.decryptHex(resultObj.getString("result"),
						DES_KEY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (volleyListener != null) {
			// Runs before Volley delivers success, so the listener's response is filled in before
			// onResponse is called.
			volleyListener.onParse(contentData);
		}
		// Returns the undecrypted body, with cache headers taken from the HTTP response.
		return com.android.volley.Response.success(content,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
