/*
 * Covers login from the personal center, auto-login at the next start with the stored account,
 * local checks of empty fields, the server's wrong-password error, and logout. The tests read and
 * set App's user and needLogin fields to imitate a fresh start and to see the login state.
 */
package com.net.shop.car.manager.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.WelcomeAcitivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Log in from the personal center, auto-login with the stored account, wrong password, empty fields, log out. */
public class LoginActivityTest extends AccountTestBase {

	/**
	 * The preferences named by App.PREFS_NAME, where the account is stored.
	 */
	private static SharedPreferences prefs() {
		return App.i().getSharedPreferences(App.PREFS_NAME, 0);
	}

	@Test
	public void logInFromPersonalCenterStoresAccountForAutoLogin() throws Exception {
		ActivityController<MainActivity> center = personalCenter();
		MainActivity main = center.get();
		// Logged out, this button reads 登录 and leads to the login screen.
		assertEquals("登录", text(main, R.id.personal_logout));
		click(main, R.id.personal_logout);
		LoginActivity login = follow(main);
		type(login, R.id.login_mobile_et, MOBILE);
		type(login, R.id.login_password_et, PASSWORD);
		click(login, R.id.login_btn);
		assertTrue(waitFor(login::isFinishing));
		assertEquals(MOBILE, App.i().getUser_2().getMobile());
		assertEquals("1", prefs().getString("USER_ID", null));
		// the next start logs in by itself with the stored account
		App.i().user = null;
		App.i().needLogin = true;
		Robolectric.buildActivity(WelcomeAcitivity.class).setup();
		assertTrue(waitFor(() -> App.i().getUser_2() != null && !App.i().needLogin));
		assertEquals(MOBILE, App.i().getUser_2().getMobile());
		// back in the personal center: it shows the member
		center.pause().resume();
		assertEquals("退出登录", text(main, R.id.personal_logout));
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsTheServersError() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_btn);
		assertEquals("请输入手机号", text(login, R.id.login_error_tv));
		type(login, R.id.login_mobile_et, MOBILE);
		click(login, R.id.login_btn);
		assertEquals("请输入密码", text(login, R.id.login_error_tv));
		// Empty fields are caught on the screen, with no progress dialog shown.
		assertFalse(login.progressDialog.isShowing());

		type(login, R.id.login_password_et, "000000");
		click(login, R.id.login_btn);
		assertTrue(waitFor(() -> "密码错误".equals(text(login, R.id.login_error_tv))));
		assertFalse(login.isFinishing());
		assertNull(App.i().getUser_2());
		// A refused login stores no password.
		assertNull(prefs().getString("PASSWORD", null));
	}

	@Test
	public void logOutClearsTheAccountAndAsksForLogin() throws Exception {
		login();
		MainActivity main = personalCenter().get();
		pause(1000); // the screen's own balance requests land while the member is still logged in
		click(main, R.id.personal_logout);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.findViewById(R.id.sure).performClick());
		// Runs the main looper's queued work so logout is done before the checks.
		shadowIdle();
		assertTrue(App.i().needLogin);
		assertNull(App.i().getUser_2());
		assertNull(prefs().getString("LOGINNAME", null));
		assertNull(prefs().getString("PASSWORD", null));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
