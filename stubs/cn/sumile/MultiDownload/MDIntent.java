package cn.sumile.MultiDownload;

import android.content.Context;
import android.content.Intent;

import cn.sumile.entity.FileInfo;
import cn.sumile.threadPool.DownloadManager;

/**
 * Stand-in for MDIntent of the author's multi-download library (cn.sumile):
 * the request to start or stop the download of one {@link FileInfo}; the
 * work is done by {@link DownloadManager}, progress arrives at
 * {@link cn.sumile.MDReceiver}.
 */
public class MDIntent extends Intent {

	public static final String EXTRA_FILE_INFO = "fileInfo";

	private final Context context;
	private final FileInfo fileInfo;

	public MDIntent(Context context, FileInfo fileInfo) {
		this.context = context;
		this.fileInfo = fileInfo;
		putExtra(EXTRA_FILE_INFO, fileInfo);
	}

	public void start() {
		DownloadManager.getManager().start(context, fileInfo);
	}

	public void stop() {
		DownloadManager.getManager().stop(fileInfo);
	}
}
