package cn.sharesdk.wechat.favorite;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WechatFavorite platform: no WechatFavorite client exists here, so a
 * share through it answers onError (see {@link Platform#share}).
 */
public class WechatFavorite extends Platform {

	public static final String NAME = "WechatFavorite";

	public WechatFavorite(Context context) {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
