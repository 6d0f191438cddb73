package cn.sumile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Stand-in for MDReceiver of the author's multi-download library (cn.sumile):
 * a BroadcastReceiver that registers itself with the given Context (the
 * caller unregisters it) and passes the download progress and errors sent by
 * {@link cn.sumile.threadPool.DownloadManager} to its GetProgressInterface.
 */
public class MDReceiver extends BroadcastReceiver {

	public static final String ACTION_PROGRESS = "cn.sumile.MultiDownload.PROGRESS";
	public static final String ACTION_ERROR = "cn.sumile.MultiDownload.ERROR";
	public static final String EXTRA_PROGRESS = "progress";
	public static final String EXTRA_ERROR = "error";

	private GetProgressInterface progressInterface;

	public interface GetProgressInterface {
		void doingSomething(int progress);

		void onDownLoadError(String errorMsg);
	}

	public MDReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_PROGRESS);
		filter.addAction(ACTION_ERROR);
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	public void getProgress(GetProgressInterface progressInterface) {
		this.progressInterface = progressInterface;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (progressInterface == null) {
			return;
		}
		if (ACTION_PROGRESS.equals(intent.getAction())) {
			progressInterface.doingSomething(intent.getIntExtra(EXTRA_PROGRESS, 0));
		} else if (ACTION_ERROR.equals(intent.getAction())) {
			progressInterface.onDownLoadError(intent.getStringExtra(EXTRA_ERROR));
		}
	}
}
