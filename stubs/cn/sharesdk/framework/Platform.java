package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform. No share client (WeChat, QQ, Weibo ...)
 * exists here, so {@link #share(ShareParams)} records the params in
 * {@link #lastShareParams} (readable by tests) and answers the listener's
 * onError (on the main thread) with a "client not installed" Throwable.
 */
public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;
	/** The params of the last share asked of this platform (null before). */
	public volatile ShareParams lastShareParams;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * ShareSDK hands the content to the platform; this stub never shares and always answers
	 * onError, or does nothing without a listener.
	 */
	public void share(ShareParams params) {
		lastShareParams = params;
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, ACTION_SHARE, new Throwable(name + "ClientNotExistException: " + name + " client is not available"));
			}
		});
	}

	/** Share content; every value set is kept in a map, see {@link #toMap()}. */
	public static class ShareParams {

		private final HashMap<String, Object> params = new HashMap<String, Object>();
		public int shareType;
		public float latitude;
		public float longitude;

		public void setText(String text) {
			params.put("text", text);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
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

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public HashMap<String, Object> toMap() {
			HashMap<String, Object> map = new HashMap<String, Object>(params);
			map.put("shareType", Integer.valueOf(shareType));
			map.put("latitude", Float.valueOf(latitude));
			map.put("longitude", Float.valueOf(longitude));
			return map;
		}
	}
}
