/*
 * Edits the seeded member's personal info and checks both the server record and the app's cached
 * user: name and QQ, the head icon through picker and crop results, the referrer, and refusals of
 * the phone and password changes. openInfo logs in and waits for the member's area to appear as
 * the sign that the data has loaded. answer replays results to the screen in the order it asked
 * for them.
 */
package com.net.shop.car.manager.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Personal info (view, edit, head icon), referrer, and the refusals of the phone and password changes. */
public class PersonalInfoActivityTest extends AccountTestBase {

	/** Logs in, opens the personal center and its personal-info row; waits for the member's data. */
	private static PersonalInfoActivity openInfo() throws Exception {
		login();
		MainActivity main = personalCenter().get();
		click(main, R.id.personal_info);
		PersonalInfoActivity info = follow(main);
		// The member's city in the area field shows the loaded data has arrived.
		assertTrue(waitFor(() -> "南昌市".equals(text(info, R.id.personal_info_area_et))));
		return info;
	}

	/** Answers the screen's last startActivityForResult as the picked app would. */
	private static void answer(Activity a, Intent result) {
		// Takes the oldest unanswered request, so the first call answers the picker and the second
		// the crop.
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, result);
	}

	@Test
	public void showsAndSavesPersonalInfo() throws Exception {
		PersonalInfoActivity info = openInfo();
		assertEquals("车友小王", text(info, R.id.personal_info_name_et));
		assertEquals(MOBILE, text(info, R.id.personal_info_mobile_tv));
		type(info, R.id.personal_info_name_et, "老王");
		type(info, R.id.personal_info_qq_et, "12345");
		click(info, R.id.personal_info_save_btn);
		toast("保存成功");
		assertEquals("老王", server.member(MOBILE).getString("NAME"));
		assertEquals("12345", server.member(MOBILE).getString("QQ"));
		// The area was not edited but is saved along with the rest.
		assertEquals("南昌市", server.member(MOBILE).getString("AREA"));
		assertEquals("老王", App.i().getUser_2().getName());
	}

	@Test
	public void changesHeadIconThroughUpload() throws Exception {
		PersonalInfoActivity info = openInfo();
		click(info, R.id.personal_info_head_iv);
		// Picks the first option of the head-icon chooser.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		answer(info, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The crop step returns a 160×160 bitmap in the data extra.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888));
		answer(info, cropped);
		toast("头像修改成功");
		// The server stores the uploaded picture under a path starting with /upload/.
		assertTrue(server.member(MOBILE).getString("HEAD_PIC").startsWith("/upload/"));
	}

	@Test
	public void setsReferrer() throws Exception {
		PersonalInfoActivity info = openInfo();
		click(info, R.id.personal_info_referee_rl);
		TuijianActivity tuijian = follow(info);
		type(tuijian, R.id.name, "13600000006");
		click(tuijian, R.id.tijiao);
		// Accepts the confirm dialog; the screen then finishes.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick());
		assertTrue(waitFor(tuijian::isFinishing));
		assertEquals("13600000006", server.member(MOBILE).getString("REFEREE_TEL"));
		assertEquals("13600000006", App.i().getUser_2().getREFEREE_TEL());
	}

	@Test
	public void phoneAndPasswordChangesRefuseBadInput() throws Exception {
		PersonalInfoActivity info = openInfo();
		click(info, R.id.personal_info_mobile_rl);
		BangdingdianhuaActivity phone = follow(info);
		type(phone, R.id.name, MOBILE);
		click(phone, R.id.bangding);
		toast("新号码不能与旧号码相同");
		type(phone, R.id.name, "1370000");
		click(phone, R.id.bangding);
		// A number of fewer than 11 digits is refused.
		toast("请输入11位手机号码");
		type(phone, R.id.name, "13700000007");
		click(phone, R.id.bangding);
		assertTrue(waitFor(() -> server.smsCodeFor("13700000007") != null));
		// Sends a code sure to differ from the recorded one: if that is 000000, 111111 is sent
		// instead.
		type(phone, R.id.yanzhen, server.smsCodeFor("13700000007").equals("000000") ? "111111" : "000000");
		click(phone, R.id.tijiao);
		toast("验证码错误");
		// The wrong code binds nothing: no member has the new number.
		assertNull(server.member("13700000007"));

		// Back to the personal center for the password dialog.
		MainActivity main = personalCenter().get();
		click(main, R.id.personal_psd_modify);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View d = dialog.getWindow().getDecorView();
		type(d, R.id.old_psd, PASSWORD);
		type(d, R.id.new_psd, "newpass1");
		type(d, R.id.new_psd_sure, "newpass2");
		assertTrue(dialog.findViewById(R.id.sure_resetpsd).performClick());
		toast("新密码与确认密码不一致");
		// Now the new passwords match but the old one is wrong.
		type(d, R.id.old_psd, "wrong1");
		type(d, R.id.new_psd_sure, "newpass1");
		assertTrue(dialog.findViewById(R.id.sure_resetpsd).performClick());
		toast("原密码错误");
		assertEquals(PASSWORD, server.member(MOBILE).getString("PWD"));
		// Both refusals keep the old password and leave the dialog open.
		assertTrue(dialog.isShowing());
	}
}
