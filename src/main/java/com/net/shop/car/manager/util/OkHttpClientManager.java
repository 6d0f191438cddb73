/*
 * Wraps one shared OkHttpClient for two jobs: form POSTs whose response body is delivered as a
 * string, and image downloads decoded into a bitmap for an ImageView. Requests run on OkHttp's own
 * threads, and results are posted through a Handler on the main looper, so callbacks and view
 * updates happen on the UI thread. The static entry points go through getInstance, which builds
 * the client and handler on first use.
 */
package com.net.shop.car.manager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

/**
 * OkHttp 请求封装，回调在主线程
 */
public class OkHttpClientManager {

	private static OkHttpClientManager mInstance;
	private OkHttpClient mOkHttpClient;
	private Handler mDelivery;

	private OkHttpClientManager() {
		mOkHttpClient = new OkHttpClient();
		// Bound to the main looper, so posted Runnables run on the UI thread whichever thread
		// creates the manager.
		mDelivery = new Handler(Looper.getMainLooper());
	}

	/**
	 * synchronized so concurrent first calls build a single instance.
	 */
	public static synchronized OkHttpClientManager getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpClientManager();
		}
		return mInstance;
	}

	/**
	 * 结果回调，T 为 String（返回原始内容）
	 */
	public static abstract class ResultCallback<T> {
		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}

	/**
	 * 异步 POST 表单
	 */
	public static void postAsyn(String url, Map<String, String> params, ResultCallback<String> callback) {
		getInstance()._postAsyn(url, params, callback);
	}

	/**
	 * 异步加载网络图片到 ImageView
	 */
	public static void displayImage(ImageView view, String url) {
		getInstance()._displayImage(view, url);
	}

	private void _postAsyn(String url, Map<String, String> params, final ResultCallback<String> callback) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Pairs with a null key or value are left out of the form.
				if (entry.getKey() != null && entry.getValue() != null) {
					builder.add(entry.getKey(), entry.getValue());
				}
			}
		}
		final Request request;
		try {
			request = new Request.Builder().url(url).post(builder.build()).build();
		} catch (IllegalArgumentException e) {
			sendFailedCallback(null, e, callback);
			return;
		}
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				sendFailedCallback(req, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				try {
					// The body is read on the callback thread, keeping network reads off the main
					// thread; only the resulting string is handed over.
					String body = response.body().string();
					sendSuccessCallback(body, callback);
				} catch (IOException e) {
					sendFailedCallback(request, e, callback);
				}
			}
		});
	}

	private void _displayImage(final ImageView view, String url) {
		final Request request;
		try {
			request = new Request.Builder().url(url).build();
		} catch (IllegalArgumentException e) {
			// Invalid URLs are dropped without any callback or log.
			return;
		}
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				LogUtil.LogI("displayImage error:" + e.getMessage());
			}

			@Override
			public void onResponse(Response response) {
				try {
					byte[] bytes = response.body().bytes();
					// Bytes that do not decode give a null bitmap and leave the view unchanged.
					final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					if (bitmap != null) {
						// setImageBitmap has to run on the UI thread, hence the post.
						mDelivery.post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bitmap);
							}
						});
					}
				} catch (IOException e) {
					LogUtil.LogI("displayImage error:" + e.getMessage());
				}
			}
		});
	}

	private void sendFailedCallback(final Request request, final Exception e, final ResultCallback<String> callback) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				// A null callback is allowed; the result is then discarded.
				if (callback != null) {
					callback.onError(request, e);
				}
			}
		});
	}

	private void sendSuccessCallback(final String response, final ResultCallback<String> callback) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onResponse(response);
				}
			}
		});
	}
}
