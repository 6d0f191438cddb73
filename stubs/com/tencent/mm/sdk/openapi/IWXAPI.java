package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the old WeChat SDK's IWXAPI (see {@link WXAPIFactory}).
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/**
	 * Takes only a PayReq here; the SDK's sendReq accepts any BaseReq.
	 */
	boolean sendReq(PayReq req);
}
