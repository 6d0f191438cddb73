/*
 * Wraps JPush stop and resume calls. getByteCount returns a string's UTF-8 byte length, or -1 for
 * null; for example "中a" gives 3 + 1 = 4.
 */
package com.net.shop.car.manager.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.io.UnsupportedEncodingException;

public class JPushControler {
	/**
	 * 停止推送:网络切换时候，需要主动调用接口来停止推送数据
	 */
	public static void stopJPush(Context context){
		JPushInterface.stopPush(context);
	}
	/**
	 * 恢复推送:网络连接后，需要调用JPush的接口来恢复推送数据
	 */
	public static void resumeJPush(Context context){
		JPushInterface.resumePush(context);	
	}
	/**
	 * 计算用户名长度
	 */
	public static int getByteCount(String s){
		int count = -1;
        if (s != null) {
            try {
                count = s.getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException ignore) {
            }
        }
        return count;
	}
}
