package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's onekeyshare library (OnekeyShare, the share panel).
 * No share client exists here: show() records the share (the last one shown
 * is {@link #lastShown}, its values in {@link #toMap()}) and answers the
 * callback's onError (on the main thread) for the panel's first platform,
 * Wechat, with a "client not installed" Throwable.
 */
public class OnekeyShare {

	/** The last OnekeyShare whose show() was called (null before). */
	public static volatile OnekeyShare lastShown;

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformActionListener callback;

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setSilent(boolean silent) {
		params.put("silent", Boolean.valueOf(silent));
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public HashMap<String, Object> toMap() {
		return new HashMap<String, Object>(params);
	}

	public void show(Context context) {
		lastShown = this;
		final PlatformActionListener l = callback;
		if (l == null) {
			return;
		}
		final Platform platform = ShareSDK.getPlatform(context, Wechat.NAME);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(platform, Platform.ACTION_SHARE,
						new Throwable("WechatClientNotExistException: Wechat client is not available"));
			}
		});
	}
}
