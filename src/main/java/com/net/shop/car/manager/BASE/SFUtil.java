/*
 * Wraps SharedPreferences in two ways: an instance bound to one selectable file through a shared
 * editor, and static inner classes, each fixed to one file for app-update, page-update, local page
 * version or install-pending state. Instance writes made through put stay buffered in the editor
 * until commit or setPreferenceByKey runs, while the inner classes commit every write at once. The
 * page-update class also stamps the last update time into the file that BASE owns, so those two
 * classes share state.
 */
package com.net.shop.car.manager.BASE;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 混合页面层的 SharedPreferences 工具，内部类各管一个配置文件
 */
public class SFUtil {

	/** 页面通过 savePreference/getPreference 存取的配置文件 */
	public static final String SF_ClientSharedPreference = "SF_ClientSharedPreference";
	/** 是否首次进入（首次进入需要解压页面资源） */
	public static final String SF_isFirstEnter = "SF_isFirstEnter";

	private static final String SF_CONFIG = "SF_CONFIG";

	private Context context;
	/**
	 * sp and editor always refer to the file chosen last through getSharedPereference; the
	 * constructor starts them on the private SF_CONFIG file.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SFUtil(Context context) {
		this.context = context;
		getSharedPereference(SF_CONFIG);
	}

	/**
	 * 选择要操作的配置文件
	 */
	public SharedPreferences getSharedPereference(String name) {
		// Switching rebinds both fields, so values that were put but not committed on the previous
		// editor are not written by later commits.
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = sp.edit();
		return sp;
	}

	/**
	 * Buffered only; nothing reaches the file until commit or setPreferenceByKey runs.
	 */
	public void put(String key, String value) {
		editor.putString(key, value);
	}

	public String get(String key, String defaultValue) {
		return sp.getString(key, defaultValue);
	}

	public boolean commit() {
		return editor.commit();
	}

	/**
	 * 未设置时为 true（如首次进入）
	 */
	public boolean getBooleanValueByKey(String key) {
		// Defaults to true, so a key that was never written reads as a first time.
		return sp.getBoolean(key, true);
	}

	public void setPreferenceByKey(String key, boolean value) {
		editor.putBoolean(key, value);
		// Commits the shared editor, which also writes any values still buffered from put.
		editor.commit();
	}

	private static SharedPreferences getSp(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 已下载的 apk 信息
	 */
	public static class SFAppUPDATE {
		private static final String NAME = "SF_APPUPDATE";
		private SharedPreferences sp;

		public SFAppUPDATE(Context context) {
			sp = getSp(context, NAME);
		}

		/**
		 * Nothing stored reads as version code "-1", md5 "" and download id -1.
		 */
		public String getAppVersionCode() {
			return sp.getString("SF_APPVERSIONCODE", "-1");
		}

		public void setAppVersionCode(String versionCode) {
			sp.edit().putString("SF_APPVERSIONCODE", versionCode).commit();
		}

		public String getAppMd5() {
			return sp.getString("SF_APPMD5", "");
		}

		public void setAppMd5(String md5) {
			sp.edit().putString("SF_APPMD5", md5).commit();
		}

		public long getDownloadId() {
			return sp.getLong("SF_DOWNLOADID", -1);
		}

		public void setDownloadId(long id) {
			sp.edit().putLong("SF_DOWNLOADID", id).commit();
		}

		public void clear() {
			sp.edit().clear().commit();
		}
	}

	/**
	 * 正在下载的页面更新包信息
	 */
	public static class SFWebUPDATE {
		private static final String NAME = "SF_WEBUPDATE";
		private Context context;
		private SharedPreferences sp;

		public SFWebUPDATE(Context context) {
			this.context = context;
			sp = getSp(context, NAME);
		}

		/**
		 * SF_WEBVERSION、SF_UpdataFileName、SF_UpdataMD5、SF_DELETEDATA，未设置为 "-1"
		 */
		public String getKey(String key) {
			return sp.getString(key, "-1");
		}

		/**
		 * 记录要下载的更新包：地址、版本、md5，并记下开始时间
		 */
		public void saveDate(String url, String version, String md5) {
			// The three values go in one commit; the time stamp then goes to the SF_BASE file,
			// where BASE.getLastUpdateTime reads it.
			sp.edit().putString("SF_UpdataFileName", url).putString("SF_WEBVERSION", version)
					.putString("SF_UpdataMD5", md5).commit();
			getSp(context, BASE.NAME).edit().putLong("SF_LASTUPDATETIME", System.currentTimeMillis()).commit();
		}

		public String getDeleteData() {
			return sp.getString("SF_DELETEDATA", "");
		}

		public void setDeleteData(String deleteData) {
			// null is stored as an empty string, the same value getDeleteData returns by default.
			sp.edit().putString("SF_DELETEDATA", deleteData == null ? "" : deleteData).commit();
		}

		public boolean getStrated() {
			// Defaults to false.
			return sp.getBoolean("SF_STARTED", false);
		}

		public void setStarted(boolean started) {
			sp.edit().putBoolean("SF_STARTED", started).commit();
		}

		public String getUpdateVersion() {
			return getKey("SF_WEBVERSION");
		}

		public void clear() {
			// Clears only SF_WEBUPDATE; the time stamp that saveDate wrote to SF_BASE stays.
			sp.edit().clear().commit();
		}
	}

	/**
	 * 本地页面资源版本
	 */
	public static class BASE {
		private static final String NAME = "SF_BASE";
		private SharedPreferences sp;

		public BASE(Context context) {
			sp = getSp(context, NAME);
		}

		/**
		 * SF_LOCALVERSION，未设置为 "-1"
		 */
		public String getKey(String key) {
			return sp.getString(key, "-1");
		}

		public String getLocalVersion() {
			return getKey("SF_LOCALVERSION");
		}

		public void saveLocalVersion(String version) {
			sp.edit().putString("SF_LOCALVERSION", version).commit();
		}

		public long getLastUpdateTime() {
			// Set by SFWebUPDATE.saveDate as milliseconds since the epoch; -1 until that has run.
			return sp.getLong("SF_LASTUPDATETIME", -1);
		}

		public void clear() {
			// Clears both the local version and the update time stamp.
			sp.edit().clear().commit();
		}
	}

	/**
	 * 是否有已下载待安装的页面更新包
	 */
	public static class SFHasNewToInstall {
		private static final String NAME = "SF_HASNEWTOINSTALL";
		private SharedPreferences sp;

		public SFHasNewToInstall(Context context) {
			sp = getSp(context, NAME);
		}

		public boolean getWebHasNew() {
			// Defaults to false until setWebHasNew stores a value.
			return sp.getBoolean("SF_WEBHASNEW", false);
		}

		public void setWebHasNew(boolean hasNew) {
			sp.edit().putBoolean("SF_WEBHASNEW", hasNew).commit();
		}
	}
}
