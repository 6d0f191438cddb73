package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QQ platform: no QQ client exists here, so a
 * share through it answers onError (see {@link Platform#share}).
 */
public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
