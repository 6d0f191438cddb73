package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the old WeChat SDK's WXAPIFactory, a billing stand-in. No
 * WeChat app exists here: isWXAppInstalled() is false and sendReq returns
 * false, so a payment is never made. Every request asked is recorded in
 * {@link #lastReq}. Test hook: {@link #setTestAppInstalled(boolean)} makes
 * the API report WeChat installed and accept (hand over) requests; even then
 * no payment answer comes back by itself.
 */
public class WXAPIFactory {

	/** The last pay request given to sendReq (null before). */
	public static volatile PayReq lastReq;
	private static volatile boolean testAppInstalled;

	/** Test hook: pretend WeChat is installed (true) or not (false, the default). */
	public static void setTestAppInstalled(boolean installed) {
		testAppInstalled = installed;
	}

	/**
	 * Context and appId are ignored here, unlike the SDK, which ties the API to that app id.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return testAppInstalled;
			}

			@Override
			public boolean isWXAppInstalled() {
				return testAppInstalled;
			}

			@Override
			public boolean sendReq(PayReq req) {
				lastReq = req;
				return testAppInstalled;
			}
		};
	}
}
