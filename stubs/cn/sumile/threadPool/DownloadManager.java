package cn.sumile.threadPool;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.sumile.MDReceiver;
import cn.sumile.entity.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for DownloadManager of the author's multi-download library
 * (cn.sumile): downloads a URL to a file on a background thread
 * (HttpURLConnection) and reports progress (0-100, 100 once the file is
 * complete and closed) or the error as broadcasts that {@link MDReceiver}
 * receives. One download per target file at a time.
 */
public class DownloadManager {

	private static DownloadManager manager;

	private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "MultiDownload");
			t.setDaemon(true);
			return t;
		}
	});
	private final Map<String, Task> tasks = new HashMap<String, Task>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private DownloadManager() {
	}

	public static synchronized DownloadManager getManager() {
		if (manager == null) {
			manager = new DownloadManager();
		}
		return manager;
	}

	public synchronized void start(Context context, FileInfo fileInfo) {
		String key = key(fileInfo);
		Task old = tasks.get(key);
		if (old != null) {
			old.cancelled = true;
		}
		Task task = new Task(context.getApplicationContext(), fileInfo);
		tasks.put(key, task);
		pool.execute(task);
	}

	public synchronized void stop(FileInfo fileInfo) {
		Task task = tasks.remove(key(fileInfo));
		if (task != null) {
			task.cancelled = true;
		}
	}

	/** Stops every running download. */
	public synchronized void stopThreads() {
		for (Task task : tasks.values()) {
			task.cancelled = true;
		}
		tasks.clear();
	}

	private synchronized void finished(Task task) {
		String key = key(task.fileInfo);
		if (tasks.get(key) == task) {
			tasks.remove(key);
		}
	}

	private static String key(FileInfo fileInfo) {
		return new File(fileInfo.getSavePath(), fileInfo.getFileName()).getAbsolutePath();
	}

	private void broadcast(final Context context, final Intent intent) {
		intent.setPackage(context.getPackageName());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				context.sendBroadcast(intent);
			}
		});
	}

	private class Task implements Runnable {
		final Context context;
		final FileInfo fileInfo;
		volatile boolean cancelled;

		Task(Context context, FileInfo fileInfo) {
			this.context = context;
			this.fileInfo = fileInfo;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			File file = new File(fileInfo.getSavePath(), fileInfo.getFileName());
			try {
				conn = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + code);
				}
				long total = conn.getContentLength();
				File dir = file.getParentFile();
				if (dir != null && !dir.exists()) {
					dir.mkdirs();
				}
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastProgress = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (cancelled) {
						return;
					}
					out.write(buffer, 0, n);
					done += n;
					if (total > 0) {
						int progress = (int) (done * 100 / total);
						if (progress != lastProgress && progress < 100) {
							lastProgress = progress;
							sendProgress(progress);
						}
					}
				}
				out.close();
				out = null;
				if (!cancelled) {
					sendProgress(100);
				}
			} catch (IOException e) {
				if (!cancelled) {
					Intent intent = new Intent(MDReceiver.ACTION_ERROR);
					intent.putExtra(MDReceiver.EXTRA_ERROR, String.valueOf(e.getMessage()));
					broadcast(context, intent);
				}
			} finally {
				closeQuietly(in);
				closeQuietly(out);
				if (conn != null) {
					conn.disconnect();
				}
				finished(this);
			}
		}

		private void sendProgress(int progress) {
			Intent intent = new Intent(MDReceiver.ACTION_PROGRESS);
			intent.putExtra(MDReceiver.EXTRA_PROGRESS, progress);
			broadcast(context, intent);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignore) {
			}
		}
	}
}
