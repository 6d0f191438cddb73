/*
 * Downloads an APK from the downAPP extra on a background thread, then on the main thread opens
 * the system installer or shows a failure toast, and stops itself. isDownloading, read and written
 * only on the main thread, keeps a second start from launching a parallel download.
 */
package com.net.shop.car.manager.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.net.shop.car.manager.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（extra "downAPP" 为下载地址），下载完成后打开安装
 */
public class DownAPKService extends Service {

	/**
	 * A fixed file name, so each download overwrites the previous file.
	 */
	public static final String APK_NAME = "car_manager.apk";

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean isDownloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent == null ? null : intent.getStringExtra("downAPP");
		if (TextUtils.isEmpty(url)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// A start while downloading is ignored, and the running download's stopSelf ends the
		// service for both.
		if (!isDownloading) {
			isDownloading = true;
			Toast.makeText(this, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
			new Thread() {
				@Override
				public void run() {
					final File apk = download(url);
					// The flag reset, toast and install are posted to the main looper, since Toast
					// needs a looper thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							isDownloading = false;
							if (apk != null) {
								install(apk);
							} else {
								Toast.makeText(DownAPKService.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
							stopSelf();
						}
					});
				}
			}.start();
		}
		return START_NOT_STICKY;
	}

	/**
	 * 下载到 apk 文件，失败返回 null
	 */
	private File download(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// External app storage is preferred; getExternalFilesDir returns null when it is
			// unavailable, and internal storage is used instead.
			File dir = getExternalFilesDir(null);
			if (dir == null) {
				dir = getFilesDir();
			}
			File apk = new File(dir, APK_NAME);
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 s to connect and 30 s between reads; a timeout throws and the method returns
			// null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Any status other than 200, such as 404, returns null before the file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(apk);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return apk;
		} catch (Exception e) {
			LogUtils.e("download apk error:" + e.getMessage());
			return null;
		} finally {
			// A close error skips the rest of this block, but disconnect still runs.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 打开系统安装界面
	 */
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// When no activity handles the package archive type, a toast is shown instead of an
		// exception escaping.
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "无法打开安装程序", Toast.LENGTH_SHORT).show();
		}
	}
}
