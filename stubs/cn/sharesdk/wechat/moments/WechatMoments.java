package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WechatMoments platform: no WechatMoments client exists here, so a
 * share through it answers onError (see {@link Platform#share}).
 */
public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
