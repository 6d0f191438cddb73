/*
 * Builds pooled Messages that carry a code in arg1 (not in what) and posts them to a Handler. The
 * constants are the codes. An arg2 of -1 means leave arg2 at its default of 0, and a null obj
 * leaves obj unset. Each send stores the message in the static mMessage, then clears it after
 * posting.
 */
package com.net.shop.car.manager.util;

import android.os.Handler;
import android.os.Message;

public class MessageUtil {
	public static final int MESSAGE_SHOWTOAST = 0x00001;
	public static final int MESSAGE_FIRSTLOADUNZIPFINISH = 0x00002;
	public static final int MESSAGE_DownloadFinishUser=0x0003;
	public static final int MESSAGE_DownloadFinishAuto=0x0004;
	public static final int MESSAGE_UnZipFinish=0x0005;
	public static final int MESSAGE_UNZIP_COUNT_OUT = 6;
	public static final int MESSAGE_DOWNLOAD_PROGRESS = 7;

	private static Message mMessage = null;

	private MessageUtil() {

	}

	/**
	 * Message.obtain takes a Message from the shared pool instead of allocating one.
	 */
	public static Message getMessage() {
		return Message.obtain();
	}

	public static void sendMessage(int arg1, Handler handler) {
		sendMessage(arg1, -1, handler);
	}

	public static void sendMessage(int arg1, int arg2, Handler handler) {
		sendMessage(arg1, arg2, null, handler);
	}

	/**
	 * The String goes into obj, and arg2 stays 0.
	 */
	public static void sendMessage(int arg1, String arg2, Handler handler) {
		sendMessage(arg1, -1, arg2, handler);
	}

	/**
	 * Example: sendMessage(7, handler) calls sendMessage(7, -1, null, handler), giving arg1 = 7,
	 * arg2 = 0 and obj = null. A null handler throws RuntimeException after the message has been
	 * obtained.
	 */
	public static void sendMessage(int arg1, int arg2, Object obj, Handler handler) {
		mMessage = getMessage();
		mMessage.arg1 = arg1;
		if (arg2 != -1) {
			mMessage.arg2 = arg2;
		}

		if (obj != null) {
			mMessage.obj = obj;
		}

		if (handler == null) {
			throw new RuntimeException("Class MessageUtil.sendMessage " + "handler is null");
		}
		handler.sendMessage(mMessage);
		
		clearMessage();
	}
	private static void clearMessage(){
		mMessage = null;
	}

	/**
	 * There is no null check here, so a null handler throws NullPointerException. The receiver
	 * tells toasts apart by arg1 == MESSAGE_SHOWTOAST.
	 */
	public static void showToast(String message, Handler handler) {
		mMessage = getMessage();
		mMessage.arg1 = MESSAGE_SHOWTOAST;
		mMessage.obj = message;
		handler.sendMessage(mMessage);
		clearMessage();
		
	}
}
