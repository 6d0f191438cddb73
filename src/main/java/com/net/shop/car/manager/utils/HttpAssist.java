/*
 * Sends one file plus text form fields as a multipart/form-data POST to the base URL from
 * VolleyCenter, and returns the response body as text. The body is built by hand: one part for
 * each params entry, then a part named "file" with the raw file bytes, then the closing boundary.
 * The call blocks on network I/O. Any IOException or non-200 status gives an empty string, and the
 * connection is always disconnected.
 */
package com.net.shop.car.manager.utils;

import com.net.shop.car.manager.api.volley.VolleyCenter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传（头像），multipart/form-data 提交到接口地址
 */
public class HttpAssist {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIME_OUT = 10000;
	private static final String CHARSET = "utf-8";
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * 上传文件，在子线程调用
	 * 
	 * @param file
	 *            文件
	 * @param params
	 *            表单字段
	 * @return 服务器返回的数据，失败返回空字符串
	 */
	public static String uploadFile(File file, Map<String, String> params) {
		// A random UUID is the part separator, so it is very unlikely to appear inside the file
		// bytes.
		String boundary = UUID.randomUUID().toString();
		String url = VolleyCenter.getVolley().getBaseUrl();
		// A trailing "?" on the base URL is removed, e.g. ".../api?" becomes ".../api".
		if (url.endsWith("?")) {
			url = url.substring(0, url.length() - 1);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			StringBuilder sb = new StringBuilder();
			// Each field part is written as "--boundary", a Content-Disposition line with the key,
			// a text/plain type line, a blank line, and then the value followed by CRLF.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(PREFIX).append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
				sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
				sb.append(LINE_END);
				sb.append(entry.getValue()).append(LINE_END);
			}
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			// The file part is always labeled image/jpeg, whatever the file's real format is.
			sb.append("Content-Type: image/jpeg").append(LINE_END);
			sb.append(LINE_END);
			dos.write(sb.toString().getBytes(CHARSET));

			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int len;
			while ((len = is.read(bytes)) != -1) {
				dos.write(bytes, 0, len);
			}
			is.close();
			// A CRLF ends the file bytes, and "--boundary--" marks the end of the whole body.
			dos.write(LINE_END.getBytes(CHARSET));
			dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
			dos.flush();
			dos.close();

			// This call sends the request and blocks until the status line arrives.
			int code = conn.getResponseCode();
			LogUtils.i("upload response code:" + code);
			if (code != 200) {
				return "";
			}
			InputStream input = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while ((len = input.read(bytes)) != -1) {
				out.write(bytes, 0, len);
			}
			input.close();
			// The body is decoded as UTF-8 and is returned only for status 200.
			String result = out.toString(CHARSET);
			LogUtils.i("upload result:" + result);
			return result;
		} catch (IOException e) {
			LogUtils.e(e.getMessage());
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
