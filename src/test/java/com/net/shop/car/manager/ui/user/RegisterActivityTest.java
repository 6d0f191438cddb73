/*
 * Drives the login screen's register and forgot-password links against the test server from
 * AccountTestBase. Each test types into the form, then waits for the server to answer. It checks
 * the stored member, the saved user ID or the activities that finish. openAndSendCode must run
 * first in every flow, because the code the form needs exists only after the server has sent it.
 * Form errors caught on the phone are read at once, while server answers are awaited with waitFor.
 */
package com.net.shop.car.manager.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Register and reset the password from the login screen (RegisterActivity, one step, and RegisterSureActivity, two steps). */
public class RegisterActivityTest extends AccountTestBase {

	/** Opens RegisterActivity from the login screen's link and has the server send the code to this mobile. */
	private static RegisterActivity openAndSendCode(LoginActivity login, int link, String mobile) throws Exception {
		click(login, link);
		RegisterActivity reg = follow(login);
		type(reg, R.id.phone_number_et, mobile);
		click(reg, R.id.get_msg_yzm_btn);
		// Waits until the test server holds a code for this mobile, so that callers reading
		// smsCodeFor afterwards get a non-null value.
		assertTrue(waitFor(() -> server.smsCodeFor(mobile) != null));
		return reg;
	}

	/**
	 * Types the SMS code, the password and the repeated password. Passing two different passwords
	 * is how a caller reaches the mismatch check.
	 */
	private static void fill(RegisterActivity reg, String code, String pwd, String pwdAgain) {
		type(reg, R.id.msg_yzm_et, code);
		type(reg, R.id.password_et, pwd);
		type(reg, R.id.password_sure_et, pwdAgain);
	}

	@Test
	public void registerWithSmsCodeAndReferrer() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity reg = openAndSendCode(login, R.id.login_register_tv, "13900000002");
		fill(reg, server.smsCodeFor("13900000002"), "abc123", "abc123");
		type(reg, R.id.referee_phone, MOBILE);
		click(reg, R.id.register_sure_btn);
		assertTrue(waitFor(reg::isFinishing));
		JSONObject m = server.member("13900000002");
		assertEquals("abc123", m.getString("PWD"));
		assertEquals(MOBILE, m.getString("REFEREE_TEL"));
		// The member's server ID is stored in shared preferences under USER_ID, which shows that
		// registering also logged the member in before MainActivity was started.
		assertEquals(m.getString("ID"), reg.getStringFromSharedPreferences("USER_ID"));
		assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotPasswordResetsItWithSmsCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity reg = openAndSendCode(login, R.id.login_forget_tv, "13800000001");
		fill(reg, server.smsCodeFor(MOBILE), "reset99", "reset99");
		click(reg, R.id.register_sure_btn);
		assertTrue(waitFor(reg::isFinishing));
		assertEquals("reset99", server.member(MOBILE).getString("PWD"));
		// the login screen takes the new password
		type(login, R.id.login_mobile_et, MOBILE);
		type(login, R.id.login_password_et, "reset99");
		click(login, R.id.login_btn);
		assertTrue(waitFor(login::isFinishing));
	}

	@Test
	public void twoStepRegisterLogsTheNewMemberIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Only the code sending matters here. The returned RegisterActivity is dropped, and the
		// second step is started directly with the extras RegisterSureActivity reads: mode
		// "regist", the mobile and the code.
		openAndSendCode(login, R.id.login_register_tv, "13900000003");
		Intent second = new Intent(App.i(), RegisterSureActivity.class).putExtra("res", "regist")
				.putExtra("mobile", "13900000003").putExtra("msgyzm", server.smsCodeFor("13900000003"));
		RegisterSureActivity sure = Robolectric.buildActivity(RegisterSureActivity.class, second).setup().get();
		assertEquals("注册", text(sure, R.id.title_txt));
		type(sure, R.id.password_et, "pass123");
		type(sure, R.id.password_sure_et, "pass123");
		click(sure, R.id.register_sure_btn);
		// App.getUser_2 is set only after the server answers, hence the wait. The login screen
		// must finish too.
		assertTrue(waitFor(() -> App.i().getUser_2() != null));
		assertEquals("13900000003", App.i().getUser_2().getMobile());
		assertEquals("pass123", server.member("13900000003").getString("PWD"));
		assertTrue(sure.isFinishing());
		assertTrue(waitFor(login::isFinishing));
	}

	@Test
	public void registerRefusesBadMobileMismatchedPasswordsAndWrongCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_register_tv);
		RegisterActivity first = follow(login);
		// invalid mobile: no code is sent
		type(first, R.id.phone_number_et, "1390000");
		click(first, R.id.get_msg_yzm_btn);
		// Checked without waiting, because the 11-digit rule is applied on the phone before any
		// request is sent.
		assertEquals("请输入11位手机号", text(first, R.id.error_text));
		// a registered mobile gets no register code: the server's error is shown
		type(first, R.id.phone_number_et, MOBILE);
		click(first, R.id.get_msg_yzm_btn);
		assertTrue(waitFor(() -> "该手机号已注册".equals(text(first, R.id.error_text))));
		// after the server's error a code can be asked for again
		type(first, R.id.phone_number_et, "1390000");
		click(first, R.id.get_msg_yzm_btn);
		type(first, R.id.phone_number_et, MOBILE);
		click(first, R.id.get_msg_yzm_btn);
		assertTrue(waitFor(() -> "该手机号已注册".equals(text(first, R.id.error_text))));

		RegisterActivity reg = openAndSendCode(login, R.id.login_register_tv, "13900000004");
		String code = server.smsCodeFor("13900000004");
		fill(reg, code, "abc123", "abc124");
		click(reg, R.id.register_sure_btn);
		// Also read at once: the two passwords are compared before the server is asked.
		assertEquals("密码不一致", text(reg, R.id.error_text));
		// Picks a code that is surely wrong: "000000", or "111111" when the server happened to
		// send "000000".
		fill(reg, code.equals("000000") ? "111111" : "000000", "abc123", "abc123");
		click(reg, R.id.register_sure_btn);
		toast("验证码错误");
		// A wrong code leaves no member behind, so the retry below is what creates it.
		assertNull(server.member("13900000004"));
		// the right code still works after a wrong one
		type(reg, R.id.msg_yzm_et, code);
		click(reg, R.id.register_sure_btn);
		assertTrue(waitFor(() -> server.member("13900000004") != null));
	}
}
