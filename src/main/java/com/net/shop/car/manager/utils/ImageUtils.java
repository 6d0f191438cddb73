/*
 * Image helpers that check for mounted external storage, shrink a bitmap to fit a box while
 * keeping its aspect ratio, and write a bitmap as a JPEG at quality 90.
 */
package com.net.shop.car.manager.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * 是否有可写的存储卡
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 按比例缩小到不超过 width x height
	 */
	public static Bitmap decodeToSpecifySize(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio wins. For example, a 2000x1000 bitmap into an 800x800 box gives
		// min(0.4, 0.8) = 0.4, which makes it 800x400.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		// The bitmap is never enlarged; if it already fits, the same instance is returned.
		if (scale >= 1) {
			return bitmap;
		}
		// The minimum of 1 stops a very thin image from rounding to 0 pixels, which
		// createScaledBitmap rejects.
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * 存为 JPEG 文件
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		// Missing parent folders are created first; I/O errors are only printed, and the caller is
		// not told.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
