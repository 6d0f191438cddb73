/*
 * Static file helpers: recursive delete and size, a containment check on canonical paths,
 * byte-count formatting, and saving a bitmap as a JPEG.
 */
package com.net.shop.car.manager.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 删除文件或文件夹
	 */
	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}
		// Children are deleted first because a directory can only be removed once it is empty; a
		// failed delete is not reported.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child.getAbsolutePath());
				}
			}
		}
		file.delete();
	}

	/**
	 * 文件是否在文件夹之内（或就是该文件夹），按规范路径比较
	 */
	public static boolean isInDir(File dir, File file) {
		try {
			// The trailing separator stops a sibling with a longer name from matching: "/a/bc/"
			// does not start with "/a/b/". Canonical paths resolve ".." and links first, so
			// "/a/b/../c" counts as outside "/a/b".
			return (file.getCanonicalPath() + File.separator).startsWith(dir.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 文件夹中所有文件的大小
	 */
	public static long getTotalSizeOfFilesInDir(File file) {
		// A path that does not exist is neither a file nor a listable directory, so it adds 0.
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				total += getTotalSizeOfFilesInDir(child);
			}
		}
		return total;
	}

	/**
	 * 字节数转为可读的大小
	 */
	public static String size(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Each step divides by 1024 once more: 1536 gives "1.50KB", and 1048576 gives "1.00MB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024f) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1024f / 1024f) + "MB";
		}
		return df.format(size / 1024f / 1024f / 1024f) + "GB";
	}

	/**
	 * 保存图片为 jpg，返回保存的路径，失败返回 null
	 */
	public static String saveBitmap(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			// 100 is the highest JPEG quality; the stream is closed in finally whether the save
			// succeeds or fails.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			LogUtil.LogI("saveBitmap error:" + e.getMessage());
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
