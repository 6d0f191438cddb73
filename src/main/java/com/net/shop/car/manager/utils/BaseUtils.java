/*
 * Static Android helpers that hide the soft keyboard for an Activity or Dialog window, name image
 * files by timestamp, and write and read PNG bitmaps under the app's private files directory.
 * saveImageFile and getImage are linked only by the absolute path string that the first one
 * returns.
 */
package com.net.shop.car.manager.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseUtils {

	/**
	 * 关闭软键盘；target 为 Activity 或 Dialog
	 */
	public static void closeHideSoftInput(Context context, Object target) {
		Window window = null;
		if (target instanceof Activity) {
			window = ((Activity) target).getWindow();
		} else if (target instanceof Dialog) {
			window = ((Dialog) target).getWindow();
		}
		// A target that is neither an Activity nor a Dialog, or one without a window, does
		// nothing.
		if (window == null) {
			return;
		}
		// Nothing may have focus; the decor view still carries the window token, so the keyboard
		// can be hidden either way.
		View view = window.getCurrentFocus();
		if (view == null) {
			view = window.getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 以时间命名的图片文件名
	 */
	public static String getFileName() {
		// Gives 17 digits down to the millisecond plus ".png"; two calls in the same millisecond
		// return the same name, and the second save overwrites the first file.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date()) + ".png";
	}

	/**
	 * 读取 saveImageFile 存下的图片
	 */
	public static Bitmap getImage(Activity activity, String path) {
		// A null path or a missing file returns null without trying to decode anything.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 把图片存到应用目录下的 dir 中，返回文件路径；失败返回 null
	 */
	public static String saveImageFile(Activity activity, String dir, String name, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File folder = new File(activity.getFilesDir(), dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Android ignores the quality setting for PNG, so the 100 has no effect; an existing
			// file with the same name is truncated and replaced.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			// The path is returned only after the data is flushed; the finally block closes the
			// stream on both the success path and the failure path.
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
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
