/*
 * Changes the password through the personal center's dialog and checks each place it lands: the
 * server record, the password stored for auto-login, and logging in. Afterwards the stored name
 * and password log in, while the old password is refused.
 */
package com.net.shop.car.manager.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.personalcenter.settings.ReSetPsdDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Change the password from the personal center (ReSetPsdDialog; changes the seeded member: a class of its own). */
public class ChangePasswordTest extends AccountTestBase {

	@Test
	public void changesPasswordAndKeepsItForAutoLogin() throws Exception {
		login();
		MainActivity main = personalCenter().get();
		click(main, R.id.personal_psd_modify);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ReSetPsdDialog);
		View d = dialog.getWindow().getDecorView();
		type(d, R.id.old_psd, PASSWORD);
		type(d, R.id.new_psd, "newpass1");
		type(d, R.id.new_psd_sure, "newpass1");
		assertTrue(d.findViewById(R.id.sure_resetpsd).performClick());
		toast("密码修改成功，请牢记");
		// A successful change closes the dialog.
		assertFalse(dialog.isShowing());
		assertEquals("newpass1", server.member(MOBILE).getString("PWD"));
		// the stored account logs in with the new password
		assertEquals("newpass1", main.getStringFromSharedPreferences("PASSWORD"));
		assertTrue(loginAs(main.getStringFromSharedPreferences("LOGINNAME"), main.getStringFromSharedPreferences("PASSWORD")));
		assertFalse(loginAs(MOBILE, PASSWORD));
	}
}
