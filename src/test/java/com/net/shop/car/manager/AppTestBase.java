package com.net.shop.car.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

/** Starts the stand-in server once and points the app's API base URL at it before App is created. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The seeded member of the stand-in server's data file. */
	public static final String MOBILE = "13800000001", PASSWORD = "123456";

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("api.base.url", server.getBaseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Logs the seeded member in through App.login, as the welcome screen's auto-login does. */
	public static void login() throws Exception {
		final boolean[] done = new boolean[1];
		App.i().login(MOBILE, PASSWORD, "", "", false, new App.OnLoginListener() {
			public void onLogged() {
				done[0] = true;
			}

			public void onLoggFailed(String errorMsg) {
				throw new AssertionError(errorMsg);
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	/** Runs the main looper until the condition holds (network answers arrive on other threads), at most 10 s. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Waits for the activity to start another one and starts it as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				// a permission request is recorded as a started intent without a component: not a screen
				return next[0] != null && next[0].getComponent() != null;
			}
		});
		if (next[0] == null || next[0].getComponent() == null) {
			return null;
		}
		Class<T> c = (Class<T>) Class.forName(next[0].getComponent().getClassName());
		return Robolectric.buildActivity(c, next[0]).setup().get();
	}
}
