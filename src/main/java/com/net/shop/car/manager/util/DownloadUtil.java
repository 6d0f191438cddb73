/*
 * Starts or stops an update-package download through the cn.sumile multi-download library by
 * wrapping the URL, file name and save location in a FileInfo and handing it to an MDIntent. A
 * third method stops all of the library manager's download threads.
 */
package com.net.shop.car.manager.util;

import android.content.Context;

import cn.sumile.MultiDownload.MDIntent;
import cn.sumile.entity.FileInfo;
import cn.sumile.threadPool.DownloadManager;

public class DownloadUtil {

	public static void StartDownLoadUpdataPackage(Context context, String downLoadUrl, String saveUrl, String saveName) {
		// FileInfo takes the file name before the save location, which is the reverse of this
		// method's parameter order.
		FileInfo fileInfo = new FileInfo(downLoadUrl, saveName, saveUrl);
		MDIntent mdIntent = new MDIntent(context,fileInfo);
		mdIntent.start();
	}

	public static void StopDownLoadUpdataPackage(Context context, String downLoadUrl, String saveUrl, String saveName) {
		FileInfo fileInfo = new FileInfo(downLoadUrl, saveName, saveUrl);
		MDIntent mdIntent = new MDIntent(context,fileInfo);
		mdIntent.stop();
	}
	/**
	 * 关闭所有下载线程
	 */
	public static void CloseDownLoadUpdataPackage() {
		DownloadManager.getManager().stopThreads();
	}

}
