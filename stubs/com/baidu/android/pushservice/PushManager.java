package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu Push SDK's PushManager. There is no push server
 * here: startWork only records the request (readable by tests); no bind
 * answer and no message ever arrives.
 */
public class PushManager {

	/** Login type and api key of the last startWork call (null before). */
	public static volatile Integer startedLoginType;
	public static volatile String startedApiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		startedLoginType = Integer.valueOf(loginType);
		startedApiKey = apiKey;
	}
}
