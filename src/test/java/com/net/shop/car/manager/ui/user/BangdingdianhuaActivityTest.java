/*
 * Changes the seeded member's bound phone: enter the new number, request a code, read the code the
 * test server recorded for that number, and submit. The server moves member 1 to the new number
 * and drops the old one, the app updates its cached user and stored login name, and confirming the
 * success dialog closes the screen; logging in with the new number then succeeds.
 */
package com.net.shop.car.manager.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Change the bound phone with the code sent to the new number (changes the seeded member: a class of its own). */
public class BangdingdianhuaActivityTest extends AccountTestBase {

	@Test
	public void changesBoundPhoneWithSmsCode() throws Exception {
		login();
		BangdingdianhuaActivity phone = Robolectric.buildActivity(BangdingdianhuaActivity.class).setup().get();
		// msg ends with the number bound now.
		assertTrue(text(phone, R.id.msg).endsWith(MOBILE));
		type(phone, R.id.name, "13700000008");
		click(phone, R.id.bangding);
		assertTrue(waitFor(() -> server.smsCodeFor("13700000008") != null));
		type(phone, R.id.yanzhen, server.smsCodeFor("13700000008"));
		click(phone, R.id.tijiao);
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		assertEquals("1", server.member("13700000008").getString("ID"));
		assertNull(server.member(MOBILE));
		assertEquals("13700000008", App.i().getUser_2().getMobile());
		assertEquals("13700000008", phone.getStringFromSharedPreferences("LOGINNAME"));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick());
		assertTrue(phone.isFinishing());
		// the new number logs in
		assertTrue(loginAs("13700000008", PASSWORD));
	}
}
