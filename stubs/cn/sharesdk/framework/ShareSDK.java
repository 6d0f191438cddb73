package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's ShareSDK entry class: hands out one
 * {@link Platform} per name (the same object each time, so tests can read
 * what was shared through it). No share client exists here.
 */
public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	public static volatile boolean initialized;

	public static void initSDK(Context context) {
		initialized = true;
	}

	public static void stopSDK() {
		initialized = false;
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (Wechat.NAME.equals(name)) {
				platform = new Wechat(context);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(context);
			} else if (WechatFavorite.NAME.equals(name)) {
				platform = new WechatFavorite(context);
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ(context);
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone(context);
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(context);
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
