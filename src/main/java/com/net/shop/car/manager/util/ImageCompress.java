/*
 * Decodes an image file scaled down by a power-of-two sample size until its longer side is about
 * MAX_SIDE or less. A missing path, or a file whose size cannot be read, returns null.
 */
package com.net.shop.car.manager.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 上传前压缩图片：按采样率缩小到不超过最大边长
 */
public class ImageCompress {

	/** 压缩后最长边 */
	private static final int MAX_SIDE = 1280;

	public static class CompressOptions {
		/** 图片文件路径 */
		public String path;
	}

	/**
	 * 读取并压缩图片，读取失败返回 null
	 */
	public Bitmap compressFromUri(Activity activity, CompressOptions options) {
		if (options == null || options.path == null || options.path.length() == 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// The first pass reads only the size; no pixels are allocated.
		BitmapFactory.decodeFile(options.path, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		if (side <= 0) {
			return null;
		}
		int sampleSize = 1;
		// Doubles until the longer side fits: 4000 px checks 4000, then 2000, then 1000, so the
		// sample size is 4 and the result is about 1000 px.
		while (side / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(options.path, opts);
	}
}
