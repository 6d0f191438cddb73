/*
 * Tests the program's start, from WelcomeAcitivity to the main screen, with no stored account, a
 * valid one, a refused one and no network. It then covers the main screen's search and tabs, the
 * version check with APK download, the unread-message badge, and opening from a push notification.
 * welcome() stores the account, runs the welcome screen and builds the main screen from the intent
 * it started, while main() builds one directly. Results are read from App's user and needLogin
 * fields, shared preferences, toasts, dialogs and direct server calls.
 */
package com.net.shop.car.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.service.DownAPKService;
import com.net.shop.car.manager.ui.personalcenter.msg.MyMessageDetailDialog;
import com.net.shop.car.manager.ui.shops.ShopListActivity;
import com.net.shop.car.manager.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The program's start: welcome → main screen with auto-login, tabs and search, version check, unread badge, push start. */
public class StartTest extends AppTestBase {

	/** Runs the welcome screen with this stored account (null: none) and returns the main screen it opened. */
	private Object welcome(String password) throws Exception {
		// With null nothing is saved, so no account is stored.
		if (password != null) {
			App.i().saveToSharedPreferences("LOGINNAME", MOBILE);
			App.i().saveToSharedPreferences("PASSWORD", password);
		}
		WelcomeAcitivity welcome = Robolectric.buildActivity(WelcomeAcitivity.class).setup().get();
		assertEquals("V1.0", ((TextView) welcome.findViewById(R.id.version_name_tv)).getText().toString());
		// The wait only peeks, so the intent stays queued for the read below. The welcome screen
		// must have finished itself.
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertTrue(welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// Returns a MainActivity, or the raw Intent when another screen was started, so callers
		// check with instanceof.
		return next.getComponent().getClassName().equals(MainActivity.class.getName()) ? main(next) : next;
	}

	private MainActivity main(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void welcomeOpensMainScreen() throws Exception {
		assertTrue(welcome(null) instanceof MainActivity);
		assertNull(App.i().user);
	}

	@Test
	public void storedAccountLogsInFirst() throws Exception {
		assertTrue(welcome(PASSWORD) instanceof MainActivity);
		// Member 1 is the seeded account that the stored credentials log into.
		assertEquals("1", App.i().user.getMemberId());
		assertFalse(App.i().needLogin);
	}

	@Test
	public void refusedLoginClearsPasswordAndStillOpensMain() throws Exception {
		assertTrue(welcome("wrong1") instanceof MainActivity);
		assertNull(App.i().user);
		assertTrue(App.i().needLogin);
		// A refused login removes the stored password and sets needLogin, but the main screen
		// still opens.
		assertNull(App.i().getStringFromSharedPreferences("PASSWORD"));
	}

	/** The harmless mistake the code checks: no network. The stored account is not tried, requests are refused. */
	@Test
	public void noNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no network. The stored account is then not tried and the
		// network toast is shown.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(welcome(PASSWORD) instanceof MainActivity);
		assertNull(App.i().user);
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fourTabsAndSearch() throws Exception {
		MainActivity main = main(new Intent());
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_bottom);
		// The search button sits in the action bar's custom view.
		main.getActionBar().getCustomView().findViewById(R.id.shoushuo).performClick();
		assertEquals(ShopListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tabs.getChildAt(2).performClick(); // 我的订单 needs a login
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Tab 0 stays selected when tab 2 redirects to the login screen.
		assertTrue(tabs.getChildAt(0).isSelected());
		login();
		String[] titles = { "车周边", "我的订单", "个人中心" };
		for (int i = 1; i <= 3; i++) {
			tabs.getChildAt(i).performClick();
			// Tab i shows titles[i - 1], so tab 0 has no entry.
			assertEquals(titles[i - 1], ((TextView) main.getActionBar().getCustomView().findViewById(R.id.actionbar_title)).getText().toString());
		}
	}

	@Test
	public void newVersionIsDownloadedAndOfferedForInstall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Version code 0 is below the server's 1, so the start shows the update dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0; // older than the server's 1
		MainActivity main = main(new Intent());
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本更新，立即更新？", ((TextView) d.findViewById(R.id.content)).getText().toString());
		d.findViewById(R.id.cancel).performClick(); // 立即体验
		final Intent[] service = new Intent[1];
		assertTrue(waitFor(() -> {
			// Drains the started services until DownAPKService appears, skipping the others.
			for (Intent i; service[0] == null && (i = shadowOf(main).getNextStartedService()) != null;) // the analytics stand-in starts others
				if (i.getComponent() != null && DownAPKService.class.getName().equals(i.getComponent().getClassName())) service[0] = i;
			return service[0] != null;
		}));
		// The APK URL is the base URL with the interface path replaced by /apk/app.apk.
		assertEquals(server.getBaseUrl().replace("/mobile/interface.do?", "/apk/app.apk"), service[0].getStringExtra("downAPP"));
		// The service is run by hand with start id 1, and its install intent is started from the
		// application context.
		Robolectric.buildService(DownAPKService.class, service[0]).create().startCommand(0, 1);
		assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void currentVersionIsReportedOnlyOnManualCheck() throws Exception {
		MainActivity main = main(new Intent());
		// After 1.5 s neither a dialog nor a toast appears, so the automatic check stays silent
		// when up to date.
		pause(1500);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		main.getVersion(false);
		// Calling getVersion with false shows the up-to-date toast.
		assertTrue(waitFor(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void unreadBadgeCountsOnlyUnreadMessages() throws Exception {
		login();
		MainActivity main = main(new Intent());
		// The seeded messages include unread ones, so the badge shows.
		assertTrue(waitFor(() -> main.findViewById(R.id.iv_mess_unread_icon).getVisibility() == View.VISIBLE));
		// Marks all of member 1's messages read before a new main screen is built.
		call("{\"type\":\"imiupallmsg\",\"member_id\":\"1\"}");
		MainActivity again = main(new Intent());
		// A fixed pause is used because the check is that the badge never appears.
		pause(1500);
		assertEquals(View.GONE, again.findViewById(R.id.iv_mess_unread_icon).getVisibility());
	}

	@Test
	public void pushStartOpensMessageDetail() throws Exception {
		login();
		// Takes the first message from the server's first page of member 1's list.
		JSONObject msg = call("{\"type\":\"imiselmessage\",\"member_id\":\"1\",\"flag\":\"first\",\"oid\":\"0\"}").getJSONArray("msglist").getJSONObject(0);
		PushMessageReceiver.clickNotification(RuntimeEnvironment.getApplication(), msg.getString("TITLE"), "",
				new JSONObject().fluentPut("UUID", msg.getString("UUID")).fluentPut("TITLE", msg.getString("TITLE")).toJSONString());
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Building the main screen from the intent the notification started opens the message
		// detail dialog.
		main(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof MyMessageDetailDialog);
		assertTrue(waitFor(() -> d.findViewById(R.id.message_detail_panel).getVisibility() == View.VISIBLE));
		assertEquals(msg.getString("TITLE"), ((TextView) d.findViewById(R.id.message_detail_title)).getText().toString());
		// After the detail is shown, the server reports a count of 1.
		assertEquals("1", call("{\"type\":\"imiselmcount\",\"member_id\":\"1\"}").getString("count")); // read now
	}
}
