/*
 * Application object reached through the static App.i(). At startup it points the Volley client at
 * a base URL and sets up the image loader, a three-thread pool and the Baidu location listener. It
 * then holds the logged-in Member and is the single gateway to the car_manager preferences.
 * login() sends a Login request, and a successful reply with a user fills user, clears needLogin
 * and stores the account; logout() undoes this. Location fixes reach the preferences through
 * saveLocation and are read back by getLatitude/getLongitude, so getGpsData() only triggers a fix
 * and never returns one.
 */
package com.net.shop.car.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.Login;
import com.net.shop.car.manager.api.volley.response.LoginResponse;
import com.net.shop.car.manager.util.LocationApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用入口：登录用户、配置存储、线程池、定位数据
 */
public class App extends LocationApplication {

	/** 唯一的配置文件，BaseActivity 也读写它 */
	public static final String PREFS_NAME = "car_manager";

	/**
	 * Assigned in onCreate, so App.i() returns null until the framework has created the
	 * application.
	 */
	private static App instance;

	public Member user;
	/**
	 * Starts true; in this class only a successful login sets it false, and logout sets it back.
	 */
	public boolean needLogin = true;

	private ExecutorService executorService;
	private boolean mainCreate = false;
	private String cityname;

	public static App i() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The Volley singleton is initialised before its base URL is set, and both happen before
		// login can queue any request.
		VolleyCenter.getVolley().init(this);
		// A non-empty api.base.url system property overrides the api_base_url string resource;
		// Constant.getServerRoot derives the page server from whichever URL ends up set.
		String url = System.getProperty("api.base.url");
		if (TextUtils.isEmpty(url)) {
			url = getString(R.string.api_base_url);
		}
		VolleyCenter.getVolley().setBaseUrl(url);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		executorService = Executors.newFixedThreadPool(3);
		// 定位结果写入配置：lat、lon、location_city
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				saveLocation(location);
			}
		});
	}

	public Member getUser_2() {
		return user;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}

	// ---------------- SharedPreferences ----------------

	private SharedPreferences getPrefs() {
		return getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	}

	public String getStringFromSharedPreferences(String key) {
		// Returns null when the key is absent.
		return getPrefs().getString(key, null);
	}

	public String getFromSharedPreferences(String key) {
		return getStringFromSharedPreferences(key);
	}

	public int getIntegerFromSharedPreferences(String key) {
		return getPrefs().getInt(key, 0);
	}

	public void saveToSharedPreferences(String key, String value) {
		// commit() writes synchronously and blocks the calling thread until the file is stored.
		getPrefs().edit().putString(key, value).commit();
	}

	// ---------------- 登录 ----------------

	public interface OnLoginListener {
		void onLogged();

		void onLoggFailed(String errorMsg);
	}

	/**
	 * 登录，成功后保存用户和账号
	 */
	public void login(final String loginName, final String pwd, final String androidUserId, final String channelId,
			boolean auto, final OnLoginListener listener) {
		VolleyListenerImpl<LoginResponse> volleyListener = new VolleyListenerImpl<LoginResponse>(new LoginResponse()) {
			@Override
			public void deleveryResponse(LoginResponse response) {
				// A reply counts as a login only if it is marked successful and carries a user;
				// any other reply goes to onLoggFailed with the server's error message.
				if (response.isSuccess() && response.getUser() != null) {
					user = response.getUser();
					needLogin = false;
					// ANDROID_USER_ID and CHANNEL_ID are written here, but logout leaves them in
					// place.
					SharedPreferences.Editor editor = getPrefs().edit();
					editor.putString("LOGINNAME", loginName);
					editor.putString("PASSWORD", pwd);
					editor.putString("ANDROID_USER_ID", androidUserId);
					editor.putString("CHANNEL_ID", channelId);
					editor.putBoolean("is_login", true);
					editor.commit();
					// Must run after user is assigned, because saveUser returns early while user
					// is null.
					saveUser();
					if (listener != null) {
						listener.onLogged();
					}
				} else {
					if (listener != null) {
						listener.onLoggFailed(response.getErrorMsg());
					}
				}
			}
		};
		// 自动登录失败时不提示，由调用者处理
		volleyListener.setNoticeError(!auto);
		VolleyCenter.getVolley().addPostRequest(new Login(loginName, pwd, androidUserId, channelId), volleyListener);
	}

	/**
	 * 退出登录：清除账号和用户
	 */
	public void logout() {
		user = null;
		needLogin = true;
		// Removes the account, the user fields and is_login; lat, lon, location_city and the push
		// ids remain.
		getPrefs().edit().remove("LOGINNAME").remove("PASSWORD").remove("USER_ID").remove("USER_NAME")
				.remove("USER_HEAD_ICON").remove("USER_VB").remove("is_login").commit();
	}

	/**
	 * 保存当前用户信息
	 */
	public void saveUser() {
		if (user == null) {
			return;
		}
		// vb is stored as text, so a balance of 1500 is saved as "1500".
		getPrefs().edit().putString("USER_ID", user.getMemberId()).putString("USER_NAME", user.getName())
				.putString("USER_HEAD_ICON", user.getPicUrl()).putString("USER_VB", String.valueOf(user.getVb()))
				.commit();
	}

	public void saveNewPsd(String psd) {
		saveToSharedPreferences("PASSWORD", psd);
	}

	// ---------------- 城市、定位 ----------------

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setMainCreate(boolean mainCreate) {
		this.mainCreate = mainCreate;
	}

	public boolean isMainCreate() {
		return mainCreate;
	}

	/**
	 * 更新位置：启动一次定位，结果在 saveLocation 中写入配置
	 */
	public void getGpsData() {
		// The first call starts the client, and later calls made while it runs ask for a fresh
		// fix. Either way, the result only reaches the listener registered in onCreate.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		} else {
			mLocationClient.requestLocation();
		}
	}

	private void saveLocation(BDLocation location) {
		// A null fix or any of these three error types leaves the stored coordinates untouched, so
		// readers keep the last good position.
		if (location == null || location.getLocType() == BDLocation.TypeServerError
				|| location.getLocType() == BDLocation.TypeNetWorkException
				|| location.getLocType() == BDLocation.TypeCriteriaException) {
			return;
		}
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString("lat", String.valueOf(location.getLatitude()));
		editor.putString("lon", String.valueOf(location.getLongitude()));
		// location_city is only overwritten by a non-empty city, so a fix without one keeps the
		// previous city.
		if (!TextUtils.isEmpty(location.getCity())) {
			editor.putString("location_city", location.getCity());
		}
		editor.commit();
	}

	public double getLatitude() {
		return parseDouble(getStringFromSharedPreferences("lat"));
	}

	public double getLongitude() {
		return parseDouble(getStringFromSharedPreferences("lon"));
	}

	private double parseDouble(String value) {
		try {
			// A missing key (null) and unparsable text both end in the catch and yield 0.
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}
}
