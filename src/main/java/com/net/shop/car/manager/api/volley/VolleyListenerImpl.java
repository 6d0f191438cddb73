/*
 * Adapts the listener callbacks to one typed Response object. onParse fills it from the JSON body,
 * onResponse hands it to the subclass and may show its error message, and onError sets a fixed
 * message and hands it over. The same mResponse is shared by every callback, so one instance
 * serves one request.
 */
package com.net.shop.car.manager.api.volley;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VolleyListenerImpl<T extends Response> implements VolleyListener {
	private T mResponse;
	public static final int VOLLEY_INNER_ERROR = -1;
	public static final int RESPONSE_STR_FROMAT_ERROR = -2;
	/**
	 * True by default; set it to false to deliver failed responses without a toast.
	 */
	private boolean isNoticeError = true;

	public VolleyListenerImpl(T response) {
		mResponse = response;
	}
	
	public void setNoticeError(boolean isNoticeError) {
		this.isNoticeError = isNoticeError;
	}

	@Override
	public void onError(VolleyError error) {
		LogUtils.e("Volley error " + error.getMessage());
		// Delivered here directly; no toast is shown, because onResponse is not called on the
		// failure path.
		mResponse.setErrorMsg("网络连接失败");
		deleveryResponse(mResponse);
	}

	@Override
	public void onParse(String response) {
		mResponse.setStringContent(response);
		try {
			LogUtils.i("response data :" + response);
			JSONObject data = new JSONObject(response);
			// 接口返回成功
			String flag=data.getString("flag");
			// Only the exact text "success" marks success; nothing here sets it back to false, so
			// the value already in the Response stands.
			if (flag!=null&&flag.equals("success")) {
				mResponse.setSuccess(true);
			}
			if (mResponse.isSuccess()) {
				String contentTag = mResponse.getContentTag();
				// The single-tag and multi-tag parses can both run; a missing tag throws to the
				// outer catch, leaving any content parsed before it in place.
				if (!TextUtils.isEmpty(contentTag)) {
					mResponse.parseContent(data.getString(contentTag));
				}
				
				String[] contentTags = mResponse.getContentTags();
				if (contentTags != null && contentTags.length > 0) {
					// The index i tells parseContent which tag the text came from, e.g. the second
					// tag's value arrives with index 1.
					for (int i = 0; i < contentTags.length; i++) {
						mResponse.parseContent(data.getString(contentTags[i]),
								i);
					}
				}
				
			} else {
				try {
					// On failure the server's "error" value becomes the message that onResponse
					// may show.
					String errorCode = data.getString("error");
					mResponse.setErrorMsg(errorCode);
				} catch (JSONException e) {
					mResponse.setErrorMsg("返回字段错误");
				}
			}

		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
			mResponse.setErrorMsg("返回字段错误");
		}
	}

	@Override
	public void onResponse() {
		deleveryResponse(mResponse);
		// The subclass gets the response first; the toast follows only for a failure with notices
		// enabled.
		if (!mResponse.isSuccess() && isNoticeError) {
			App.i().showToast(mResponse.getErrorMsg());
		}
	}

	public abstract void deleveryResponse(T response);
}
