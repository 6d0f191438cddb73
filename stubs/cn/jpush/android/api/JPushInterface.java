package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for JPush's JPushInterface. There is no push server here: the
 * calls record what was asked (alias, tags, quiet hours, stopped) in the
 * public static fields, readable by tests; setAlias/setTags answer the
 * callback with code 0 (on the main thread), as the SDK does on success.
 * No push message ever arrives.
 */
public class JPushInterface {

	/** Intent extra holding a notification's custom JSON (key used by the SDK). */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final Pattern VALID_TAG = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	public static volatile boolean debugMode;
	public static volatile boolean initialized;
	public static volatile boolean stopped;
	public static volatile String alias;
	public static volatile Set<String> tags;
	/** startHour, startMinute, endHour, endMinute of the quiet hours (null = none set). */
	public static volatile int[] silenceTime;

	public static void setDebugMode(boolean enable) {
		debugMode = enable;
	}

	public static void init(Context context) {
		initialized = true;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		silenceTime = new int[] { startHour, startMinute, endHour, endMinute };
	}

	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		alias = newAlias;
		answer(callback, newAlias, null);
	}

	public static void setTags(Context context, Set<String> newTags, final TagAliasCallback callback) {
		Set<String> copy = Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
		tags = copy;
		answer(callback, null, copy);
	}

	/** Keeps the tags JPush accepts: letters, digits, _, Chinese, @!#$&*+=.| and at most 40 bytes. */
	public static Set<String> filterValidTags(Set<String> tagSet) {
		Set<String> valid = new LinkedHashSet<String>();
		if (tagSet == null) {
			return valid;
		}
		for (String tag : tagSet) {
			if (tag != null && VALID_TAG.matcher(tag).matches() && utf8Length(tag) <= 40) {
				valid.add(tag);
			}
		}
		return valid;
	}

	private static int utf8Length(String s) {
		try {
			return s.getBytes("UTF-8").length;
		} catch (java.io.UnsupportedEncodingException e) {
			return s.length();
		}
	}

	private static void answer(final TagAliasCallback callback, final String a, final Set<String> t) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, a, t);
			}
		});
	}
}
