/*
 * Tests the home tab and personal center against the server's seed data. It covers the weather for
 * the saved city and banners fetched for a location and kept in the local database. It also covers
 * a banner page leading to sign-up and the server's sign-up record, the daily recommendation list,
 * the scratch card and customer-service dialogs, and the screen or dialog each button opens.
 * Helpers build activities with Robolectric, take the next started Intent, and read the server's
 * records by reflection. State that outlives a test, such as location clients, the database handle
 * and the test location, is cleared by forgetEarlierTests and the @After hook.
 */
package com.net.shop.car.manager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.db.DBUtiles;
import com.net.shop.car.manager.db.DataBaseHelper;
import com.net.shop.car.manager.ui.html.ActivityWebViewActivity;
import com.net.shop.car.manager.ui.html.RegistrationActivity;
import com.net.shop.car.manager.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The home tab: weather, banners and sign-up, daily recommendation, scratch card, customer service. */
public class HomeTest extends AppTestBase {

	@After
	public void clearLocation() {
		// The test location is static and would otherwise carry into later tests.
		LocationClient.clearTestLocation();
	}

	private MainActivity main() {
		// Each call builds and fully sets up a new, separate instance.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static <T extends Activity> T start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// Loads the class named in the intent's component and sets it up with that Intent, so its
		// extras arrive. An intent without a component throws.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static Intent next(Activity a) {
		// Removes the intent from the queue, so a second call gives the following intent or null.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void weatherOfTheCurrentCity() throws Exception {
		App.i().saveToSharedPreferences("location_city", "九江市");
		MainActivity main = main();
		// Waits on the decor view because the city text is filled only once the weather answer
		// arrives.
		assertTrue(waitFor(() -> text(main.getWindow().getDecorView(), R.id.weather_city).length() > 0));
		View w = main.findViewById(R.id.head_weather);
		// The shown name drops the trailing 市 of the saved city.
		assertEquals("九江", text(w, R.id.weather_city));
		assertEquals("气温:22 ~ 14℃", text(w, R.id.weather_qiwen));
		assertEquals("洗车指标:较适宜", text(w, R.id.weather_xiche));
	}

	@Test
	public void bannersAreKeptAndOpenTheirPageWithSignUp() throws Exception {
		// Clearing first makes the banners get fetched and stored in this test's new database, not
		// in one held from an earlier test.
		forgetEarlierTests();
		login();
		LocationClient.setTestLocation(28.68, 115.86, "南昌市");
		MainActivity main = main();
		ViewPager pager = (ViewPager) main.findViewById(R.id.frag_head_pager);
		assertTrue(waitFor(() -> pager.getAdapter().getCount() == 3));
		// Rows are ordered by id, so the first row is the first seeded banner.
		Cursor c = new DataBaseHelper(main).getReadableDatabase().query(DataBaseHelper.MAINADTABLE, null, null, null, null, null, "id");
		assertEquals(3, c.getCount());
		c.moveToFirst();
		assertEquals("春季免费检测活动", c.getString(c.getColumnIndex("title")));
		c.close();
		LocationClient.clearTestLocation(); // a later start shows the kept banners before any answer
		// A second main screen without a location can only get its 3 banners from the database.
		assertEquals(3, ((ViewPager) main().findViewById(R.id.frag_head_pager)).getAdapter().getCount());
		// tap the banners on screen: each opens its page
		Map<String, Intent> opened = new HashMap<>();
		for (int p = 0; p < 3; p++) {
			pager.setCurrentItem(p, false);
			// Idling lets the pager lay out the pages for the new position before its children are
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < pager.getChildCount(); i++) {
				pager.getChildAt(i).findViewById(R.id.avd_iv).performClick();
				Intent in = next(main);
				opened.put(in.getStringExtra("acid"), in);
			}
		}
		assertEquals(3, opened.size());
		// Defaulting to true makes the check fail if banner 13 sends no isBaoMing extra. This
		// matches the server refusing sign-up for activity 13.
		assertFalse(opened.get("13").getBooleanExtra("isBaoMing", true));
		Intent page = opened.get("12");
		assertEquals(ActivityWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("/html/activity12.html"));
		ActivityWebViewActivity web = start(page);
		// The page loads exactly the URL passed in its extra.
		assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.common_wv)).getLastLoadedUrl());
		View baoming = web.findViewById(R.id.activity_webview_baoming);
		assertEquals(View.VISIBLE, baoming.getVisibility());
		baoming.performClick();
		RegistrationActivity reg = start(next(web));
		assertEquals("99.0", text(reg.getWindow().getDecorView(), R.id.ar_price)); // the banner's minimum price
		((TextView) reg.findViewById(R.id.ar_username)).setText("张三");
		((TextView) reg.findViewById(R.id.ar_userphone)).setText("13900000002");
		((TextView) reg.findViewById(R.id.ar_carnumber)).setText("A12345");
		((TextView) reg.findViewById(R.id.ar_number)).setText("2人");
		reg.findViewById(R.id.ar_province).performClick();
		// The province picker's result is delivered by hand with request code 1.
		shadowOf(reg).receiveResult(next(reg), 1, new Intent().putExtra("province", "赣"));
		reg.findViewById(R.id.zhifu).performClick();
		// Payment fails, yet the server has already stored the sign-up record checked below.
		assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject signup = signup("12");
		assertEquals("2", signup.getString("NUM"));
		// NUM 2 comes from the "2人" entry, and MONEY is the minimum price written with two
		// decimals. STATE 0 means unpaid, unlike the free activity in signUpRules.
		assertEquals("the amount the member pays", "99.00", signup.getString("MONEY"));
		assertEquals("0", signup.getString("STATE"));
	}

	/** Each test has new app data but statics live on: drop the location clients and the database of earlier tests. */
	private static void forgetEarlierTests() throws Exception {
		// startedClients is a static list, so clients from earlier tests would still receive
		// locations.
		Field f = LocationClient.class.getDeclaredField("startedClients");
		f.setAccessible(true);
		((List<?>) f.get(null)).clear();
		f = DBUtiles.class.getDeclaredField("db");
		f.setAccessible(true);
		// Nulling the static handle makes the next use open this test's database.
		f.set(null, null);
	}

	/** The server's last sign-up record for this activity, or null. */
	@SuppressWarnings("unchecked")
	private static JSONObject signup(String activeId) throws Exception {
		Field f = server.backend().getClass().getDeclaredField("pays");
		f.setAccessible(true);
		JSONObject last = null;
		// Keeps the last matching record, so a later sign-up for the same activity wins. Returns
		// null if none matches.
		for (JSONObject o : (List<JSONObject>) f.get(server.backend())) if ("signup".equals(o.getString("KIND")) && activeId.equals(o.getString("ACTIVE_ID"))) last = o;
		return last;
	}

	@Test
	public void dailySellersScratchCardAndCustomerService() throws Exception {
		login();
		MainActivity main = main();
		main.findViewById(R.id.recommend_iv).performClick();
		DayRecommendAcivity day = start(next(main));
		ListView list = (ListView) day.findViewById(R.id.recommend_lv);
		// Three sellers are recommended for today in the seed data.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3)); // the sellers recommended today
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("洁亮汽车美容中心", text(first, R.id.recommend_shop_name));
		list.performItemClick(first, 0, 0);
		assertEquals(".ui.shops.ShopIntroduceActivity", next(day).getComponent().getShortClassName());
		main.findViewById(R.id.gaga_le_iv).performClick();
		Dialog gua = ShadowDialog.getLatestDialog();
		// The scratch card's URL carries the logged-in member's id 1.
		assertTrue(shadowOf((WebView) gua.findViewById(R.id.guaguale)).getLastLoadedUrl().endsWith("memberid=1"));
		gua.dismiss();
		main.findViewById(R.id.customer_services_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.customer_services_call_tv).performClick();
		// The call intent is started from the application context, so it is read from the
		// application's shadow.
		assertEquals(Intent.ACTION_CALL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	/** Clicks the view; it must start this screen (name after the package) with this serviceType, or show this dialog. */
	private static void opens(Activity from, int id, String screen) throws Exception {
		// The earlier latest dialog is kept so a new one is recognised by identity. ProgressDialog
		// is ignored because a loading dialog can appear before the real one.
		Dialog before = ShadowDialog.getLatestDialog();
		assertTrue(from.findViewById(id).performClick());
		// The result is ignored, and the assertion below reports the failure. Intents are only
		// peeked here, so next still gets the same one.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
				|| ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		Intent in = next(from);
		Dialog d = ShadowDialog.getLatestDialog();
		// Short class names start with ".", which substring(1) drops. For example, this gives
		// "ui.shops.SellersActivity 洗车" or "ShareDialog true".
		String got = in != null ? in.getComponent().getShortClassName().substring(1) + " " + in.getStringExtra("serviceType")
				: d.getClass().getSimpleName() + " " + d.isShowing();
		assertEquals(screen, got);
		// Dismissing the dialog keeps it from covering the next click.
		if (in == null) d.dismiss();
	}

	@Test
	public void eachHomeAndPersonalCenterButtonOpensItsScreen() throws Exception {
		MainActivity main = main();
		// Before login these three buttons open LoginActivity instead of their screens.
		for (int id : new int[] { R.id.oil_card_ll, R.id.query_weizhang_ll, R.id.jifen_shop_iv }) opens(main, id, "ui.user.LoginActivity null");
		login();
		opens(main, R.id.oil_card_ll, "ui.oilcard.OilCardActivity null");
		opens(main, R.id.query_weizhang_ll, "ui.head.viotation.WXWeiZhangActivity null");
		opens(main, R.id.jifen_shop_iv, "ui.mall.MallActivity null");
		opens(main, R.id.query_violation_ll, "ui.vehicleservice.VehicleActivity null");
		opens(main, R.id.road_help_ll, "ui.shops.SellersActivity 路救");
		opens(main, R.id.professional_trailer_ll, "ui.shops.SellersActivity 拖车");
		opens(main, R.id.wash_car_ll, "ui.shops.SellersActivity 洗车");
		opens(main, R.id.maintain_car_ll, "ui.shops.SellersActivity 保养");
		opens(main, R.id.repair_car_ll, "ui.shops.SellersActivity 维修");
		opens(main, R.id.driver_car_ll, "ui.shops.DaijiaActivity 代驾");
		opens(main, R.id.recommend_iv, "ui.DayRecommendAcivity null");
		opens(main, R.id.gaga_le_iv, "GuaGuaReDialog true");
		opens(main, R.id.customer_services_iv, "CustomerServicesDialog true");
		((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(3).performClick();
		// Child 3 of the bottom bar is the personal center. Idling lets it be shown before its
		// buttons are clicked.
		shadowOf(Looper.getMainLooper()).idle();
		opens(main, R.id.shuomin, "ui.html.WebViewActivity null");
		opens(main, R.id.personal_info, "ui.user.PersonalInfoActivity null");
		opens(main, R.id.personal_oil, "ui.oilcard.OilCardActivity null");
		opens(main, R.id.personal_about, "ui.personalcenter.AboutActivity null");
		opens(main, R.id.frag_personalcenter_chongzhi, "ui.personalcenter.VBRechargeActivity null");
		opens(main, R.id.frag_personalcenter_voucher, "ui.mall.VoucherActivity null");
		opens(main, R.id.personal_day_day_up, "ui.personalcenter.DayDayUpActivity null");
		opens(main, R.id.personal_jifen, "JiFenDuiHuanDialog true");
		opens(main, R.id.personal_share, "ShareDialog true");
		opens(main, R.id.frag_personalcenter_msg, "MyMessageDialog true");
		opens(main, R.id.frag_personalcenter_myseller, "MySellerDialog true");
		opens(main, R.id.personal_psd_modify, "ReSetPsdDialog true");
		opens(main, R.id.personal_dingdan, "DingdanDialog true"); // after the orders' answer
		opens(main, R.id.personal_logout, "CustomDialog true");
		main.findViewById(R.id.personal_update).performClick();
		// The manual update check reports an up-to-date version with a toast.
		assertTrue(waitFor(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** Sign-up rules: the screen checks the form and the minimum price, the server the activity and the number of people. */
	@Test
	public void signUpRules() throws Exception {
		// Starts the sign-up screen directly with the activity id and minimum price that a banner
		// page would pass.
		RegistrationActivity reg = start(new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)
				.putExtra("acid", "12").putExtra("min_price", "99.00"));
		reg.findViewById(R.id.zhifu).performClick();
		// On an empty form, the contact name is checked first.
		assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
		((TextView) reg.findViewById(R.id.ar_username)).setText("张三");
		((TextView) reg.findViewById(R.id.ar_userphone)).setText("13900000002");
		((TextView) reg.findViewById(R.id.ar_carnumber)).setText("A1234");
		reg.findViewById(R.id.zhifu).performClick();
		// A1234 is refused, while A12345 later passes this check.
		assertEquals("请输入正确车牌号", ShadowToast.getTextOfLatestToast());
		reg.findViewById(R.id.ar_price_left).performClick();
		// The price cannot go below the minimum it started at.
		assertEquals("这已经是最低价了...", ShadowToast.getTextOfLatestToast());
		((TextView) reg.findViewById(R.id.ar_carnumber)).setText("A12345");
		((TextView) reg.findViewById(R.id.ar_province)).setText("赣");
		reg.findViewById(R.id.zhifu).performClick(); // nobody logged in
		// A valid form with nobody logged in opens the login screen instead of paying.
		assertEquals(LoginActivity.class.getName(), next(reg).getComponent().getClassName());
		// The JSON prefix is completed with activeid and num for each direct server call.
		String base = "{\"type\":\"imisignup\",\"memberid\":\"1\",\"name\":\"张三\",\"phone\":\"13900000002\",";
		assertEquals("该活动无需报名", server.backend().handle(JSONObject.parseObject(base + "\"activeid\":\"13\",\"num\":1}")).getString("error"));
		assertEquals("报名人数至少为1", server.backend().handle(JSONObject.parseObject(base + "\"activeid\":\"12\",\"num\":0}")).getString("error"));
		assertEquals("success", server.backend().handle(JSONObject.parseObject(base + "\"activeid\":\"11\",\"num\":3}")).getString("flag"));
		// Activity 11 is free, so the record is stored with STATE 1 at once.
		assertEquals("1", signup("11").getString("STATE")); // free activity: nothing to pay
	}
}
