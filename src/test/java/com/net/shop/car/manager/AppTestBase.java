package com.net.shop.car.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.RequestQueue;
import com.net.shop.car.manager.api.volley.VolleyCenter;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

/** Starts the stand-in server once and points the app's API base URL at it before App is created. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The seeded member of the stand-in server's data file. */
	public static final String MOBILE = "13800000001", PASSWORD = "123456";

	/**
	 * One server per test class, so data a test changes on it, such as read messages, is still
	 * changed for the later tests in that class.
	 */
	protected static StubServer server;

	/**
	 * Runs before any test's App exists, so App reads this base URL when it is created. The URL is
	 * taken from the server rather than fixed.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("api.base.url", server.getBaseUrl());
	}

	/** Requests still in flight belong to this test's App: cancelled, they are not delivered into the next test. */
	@After
	public void cancelRequests() {
		RequestQueue queue = VolleyCenter.getVolley().getRequestQueue();
		if (queue != null) {
			queue.cancelAll(new RequestQueue.RequestFilter() {
				public boolean apply(com.android.volley.Request<?> request) {
					return true;
				}
			});
			// The queue is also stopped, so its threads do not outlive this test's App.
			queue.stop();
		}
	}

	/**
	 * Closes the screens a test leaves open: the home tab's banner thread (NewHeadFragment) runs until the tab is
	 * destroyed, and its page changes would otherwise reach the next test's start.
	 */
	@After
	public void closeScreens() {
		// Pause, stop and destroy, in the order the system uses, for every activity still resumed.
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
			instrumentation.callActivityOnPause(a);
			instrumentation.callActivityOnStop(a);
			instrumentation.callActivityOnDestroy(a);
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Sends a request to the stand-in server's backend directly, as the app's JSON would. */
	protected static JSONObject call(String json) {
		return server.backend().handle(JSONObject.parseObject(json));
	}

	/** Logs the seeded member in through App.login, as the welcome screen's auto-login does. */
	public static void login() throws Exception {
		// The array lets the listener, an anonymous class, report back. A failed login throws from
		// the callback instead of waiting out the timeout.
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
		// The deadline is wall-clock time: the main looper's clock is moved 100 ms per round, then
		// the real thread sleeps 20 ms so answers from other threads can arrive. Returns false
		// after 10 s instead of throwing.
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
				// Each poll takes one recorded intent off the queue, so an intent without a
				// component is dropped and the next poll looks at the following one.
				next[0] = shadowOf(from).getNextStartedActivity();
				// a permission request is recorded as a started intent without a component: not a screen
				return next[0] != null && next[0].getComponent() != null;
			}
		});
		// Null when nothing with a component was started within 10 s.
		if (next[0] == null || next[0].getComponent() == null) {
			return null;
		}
		Class<T> c = (Class<T>) Class.forName(next[0].getComponent().getClassName());
		return Robolectric.buildActivity(c, next[0]).setup().get();
	}

	/** Asserts that the condition comes to hold (see waitFor). */
	protected static void until(Callable<Boolean> condition) throws Exception {
		assertTrue("condition not reached", waitFor(condition));
	}

	/** Runs the main looper for `ms` (lets answers that change nothing on the screen arrive). */
	public static void pause(long ms) throws Exception {
		final long end = System.currentTimeMillis() + ms;
		// Never runs longer than waitFor's 10 s limit: pause(15000) returns after about 10 s.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The text of the TextView `id` in a View, Dialog or Activity. */
	protected static String text(Object root, int id) {
		// Anything that is neither a View nor a Dialog is cast to Activity, so other types throw.
		View v = root instanceof View ? ((View) root).findViewById(id)
				: root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The seeded member's points on the server. */
	protected static long vb() {
		return server.member(MOBILE).getLongValue("VB");
	}

	/** Starts the main screen (ui.MainActivity) and opens its personal-center tab, as a user taps it. */
	protected static ActivityController<com.net.shop.car.manager.ui.MainActivity> personalCenter() {
		// Child 3 of main_bottom is taken as the personal-center tab. The looper is idled so the
		// click's posted work is done before the caller looks.
		ActivityController<com.net.shop.car.manager.ui.MainActivity> main = Robolectric
				.buildActivity(com.net.shop.car.manager.ui.MainActivity.class).setup();
		((ViewGroup) main.get().findViewById(R.id.main_bottom)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Logs the seeded member in and shows the personal-center tab of the main screen. */
	protected static com.net.shop.car.manager.ui.MainActivity center() throws Exception {
		login();
		return personalCenter().get();
	}
}
