package com.net.shop.car.manager.ui.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.AppTestBase;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests: typing, clicking, waiting for a toast, logging in as another member. */
abstract class AccountTestBase extends AppTestBase {

	static void shadowIdle() {
		// Runs the tasks posted to the main looper, such as work the click queued.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		// performClick is true only when a click listener ran, so this also checks that the view
		// is wired.
		assertTrue(a.findViewById(id).performClick());
	}

	/** Waits until the latest toast says this text. */
	static void toast(final String expected) throws Exception {
		assertTrue("toast " + expected + ", got " + ShadowToast.getTextOfLatestToast(),
				waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
	}

	/** Logs in through App.login as the login screen does; true when the server accepted it. */
	static boolean loginAs(String mobile, String pwd) throws Exception {
		// Stays null until one of the callbacks runs; a wait that runs out returns false.
		final Boolean[] ok = new Boolean[1];
		App.i().login(mobile, pwd, "", "", true, new App.OnLoginListener() {
			public void onLogged() {
				ok[0] = true;
			}

			public void onLoggFailed(String errorMsg) {
				ok[0] = false;
			}
		});
		waitFor(() -> ok[0] != null);
		return Boolean.TRUE.equals(ok[0]);
	}
}
