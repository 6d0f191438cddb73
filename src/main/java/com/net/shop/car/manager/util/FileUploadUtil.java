/*
 * Posts a local file plus string fields as a multipart form with AsyncHttpClient and relays
 * progress, success and failure to an OnUpLoadListener. uploadFile returns the client so the
 * caller can hold on to it. It returns null when the file cannot be used, and then no request is
 * sent.
 */
package com.net.shop.car.manager.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 文件上传（multipart，文件字段名 file）
 */
public class FileUploadUtil {

	private static FileUploadUtil instance;

	private FileUploadUtil() {
	}

	/**
	 * Created on the first call; the instance holds no state.
	 */
	public static FileUploadUtil getInstance() {
		if (instance == null) {
			instance = new FileUploadUtil();
		}
		return instance;
	}

	public interface OnUpLoadListener {
		void uploadProgress(int byteSum);

		void uploadSuccess(int statusCode, Header[] headers, byte[] responseBody);

		void uploadFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
	}

	/**
	 * 上传文件，文件不存在时返回 null
	 */
	public AsyncHttpClient uploadFile(HashMap<String, String> params, String filePath, String url,
			final OnUpLoadListener listener) {
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		RequestParams requestParams = new RequestParams();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Entries with a null key are skipped; null values are passed to RequestParams as
				// they are.
				if (entry.getKey() != null) {
					requestParams.put(entry.getKey(), entry.getValue());
				}
			}
		}
		try {
			// The file goes under the field name file. A FileNotFoundException here, such as for a
			// file removed after the exists check, also returns null.
			requestParams.put("file", file);
		} catch (FileNotFoundException e) {
			return null;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Only bytesWritten reaches the listener, narrowed to int; totalSize is dropped.
				listener.uploadProgress((int) bytesWritten);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				listener.uploadSuccess(statusCode, headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				listener.uploadFail(statusCode, headers, responseBody, error);
			}
		});
		// Returned right after the request is queued; results arrive later through the handler.
		return client;
	}
}
