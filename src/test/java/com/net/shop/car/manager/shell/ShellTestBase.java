package com.net.shop.car.manager.shell;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.MainActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.BASE.AppManager;
import com.net.shop.car.manager.BASE.Controler;
import com.net.shop.car.manager.BASE.JavaSciptInterface;
import com.net.shop.car.manager.util.DialogUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Starts the WebView shell (root MainActivity) as the system does and reads what its page is told. */
public abstract class ShellTestBase extends AppTestBase {

	/**
	 * Set again by startShell before every test, so a test never sees an earlier test's shell,
	 * WebView or interface.
	 */
	protected MainActivity shell;
	protected WebView web;
	protected JavaSciptInterface js;

	@Before
	public void startShell() throws Exception {
		// the shell keeps process-wide counters and dialogs in statics: a fresh process for each test
		set(Controler.class, "unzipCount", 0);
		set(Controler.class, "downloadCount", 0);
		set(Controler.class, "DownloadMode", Controler.DownloadMode_USER);
		set(DialogUtil.class, "dialog", null);
		set(DialogUtil.class, "alert", null);
		set(com.net.shop.car.manager.BDLocation.BDLocationUtil.class, "bdLocation", null);
		// AppManager is static, so activities an earlier test left registered are closed before
		// the new shell starts.
		AppManager.getAppManager().finishAllActivity();
		// the stand-ins answer as set up by nobody: no position, no route, no POI
		com.baidu.location.LocationClient.clearTestLocation();
		com.baidu.mapapi.search.route.RoutePlanSearch.setTestResult(null);
		com.baidu.mapapi.search.poi.PoiSearch.setTestResult(null);
		// The permissions are granted before the activity is built, because setup() runs onCreate,
		// where the shell asks for them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		shell = Robolectric.buildActivity(MainActivity.class).setup().get();
		web = (WebView) shell.findViewById(R.id.mWebView);
		// The "YuanSheng" interface is only there once the shell has set up its WebView. Reading
		// it before that returns null.
		assertTrue("page loaded", waitFor(() -> shadowOf(web).getJavascriptInterface("YuanSheng") != null));
		js = (JavaSciptInterface) shadowOf(web).getJavascriptInterface("YuanSheng");
		// the start's own update check has its answer (a page's check is dropped while one is running)
		Field checking = JavaSciptInterface.class.getDeclaredField("isCheckingUpdate");
		checking.setAccessible(true);
		assertTrue("update check answered", waitFor(() -> !checking.getBoolean(js)));
	}

	/** Waits until the page's JS function was called last with these leading arguments: javascript:name('a','b'... */
	protected boolean jsCalled(WebView view, String call) throws Exception {
		// String.valueOf turns a null last URL into "null", so this can be called before anything
		// loaded. It is a prefix match, so trailing arguments need not be given.
		return waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith("javascript:" + call));
	}

	/**
	 * Null until the WebView has loaded something.
	 */
	protected String lastJs(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	/** The next Activity the screen started (permission requests skipped), waiting for it. */
	protected Intent started(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent i;
			// The empty loop body is intended: the condition itself consumes permission-request
			// intents that have no component. Any other intent stops the loop.
			while ((i = shadowOf(from).getNextStartedActivity()) != null && i.getComponent() == null
					&& String.valueOf(i.getAction()).endsWith("REQUEST_PERMISSIONS")) {
			}
			// Stays null if waitFor times out, so callers get null rather than an exception.
			next[0] = i;
			return i != null;
		});
		return next[0];
	}

	/** A file's text (UTF-8). */
	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Only for static fields declared on c itself, since the instance passed is null. Inherited
	 * fields throw NoSuchFieldException.
	 */
	static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Changes the stand-in server's data (seed.json) for this test class: obj.key = value. */
	static void seed(String obj, String key, String value) throws Exception {
		// getJSONObject returns null for an absent obj, so an unknown object name ends in a
		// NullPointerException. Values are stored as strings.
		Field f = server.backend().getClass().getDeclaredField("seed");
		f.setAccessible(true);
		((com.alibaba.fastjson.JSONObject) f.get(server.backend())).getJSONObject(obj).put(key, value);
	}
}
