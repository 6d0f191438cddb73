/*
 * Walks the seller screens as a logged-in member with a fixed location: search from the main
 * action bar, the seller profile with its phone popup, route and service tabs, nearby sellers per
 * service type, and the vehicle-errand flow down to an order. Screens fill in asynchronously, so
 * checks locate views by visible text with find and wait for them with waitText rather than by
 * fixed positions. listOf climbs from a found row to its list so the row can be clicked by
 * position, and start builds a screen from a seller id and a service type.
 */
package com.net.shop.car.manager.ui.shops;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.baidumap.Mapgotoseller;
import com.net.shop.car.manager.ui.baidumap.OverlayDemo;
import com.net.shop.car.manager.ui.html.ETravelActivity;
import com.net.shop.car.manager.ui.payment.TakeOrderActivity;
import com.net.shop.car.manager.ui.vehicleservice.VehicleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Seller search, seller profile and services, nearby sellers, vehicle errands. */
public class ShopsTest extends AppTestBase {

	/** A location set by the test, as the location code would store it. */
	public static void located() {
		// Stored as strings under lat and lon; commit writes at once, so the next screen reads
		// them.
		App.i().getSharedPreferences(App.PREFS_NAME, 0).edit().putString("lat", "28.683").putString("lon", "115.86").commit();
	}

	/** The first shown TextView whose text is exactly `text`, or null. */
	public static TextView find(View v, String text) {
		// Views not shown are skipped with their whole subtree, so text in a hidden tab never
		// matches.
		if (!v.isShown()) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		// Depth first with children in order; the first match found in that order is returned.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) return t;
		}
		return null;
	}

	public static TextView waitText(final Activity a, final String text) throws Exception {
		// Looks the view up again after the wait so the returned view is the one shown now.
		waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
		TextView t = find(a.getWindow().getDecorView(), text);
		assertNotNull(a.getClass().getSimpleName() + " shows " + text, t);
		return t;
	}

	/**
	 * Climbs parents from v until it meets a ListView; v must lie inside one.
	 */
	public static ListView listOf(View v) {
		while (!(v instanceof ListView)) v = (View) v.getParent();
		return (ListView) v;
	}

	public static <T extends Activity> T start(Class<T> c, String sellerId, String serviceType) {
		// A Shop with only the seller id set, passed with the service type as the screen's extras.
		Shop shop = new Shop();
		shop.setSellerId(sellerId);
		return Robolectric.buildActivity(c, new Intent().putExtra("shop", shop).putExtra("serviceType", serviceType)).setup().get();
	}

	@Test
	public void searchSellerOpensProfileAndServices() throws Exception {
		login();
		located();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getActionBar().getCustomView().findViewById(R.id.shoushuo).performClick();
		ShopListActivity list = follow(main);
		EditText search = (EditText) list.getActionBar().getCustomView().findViewById(R.id.search);
		search.setText("顺达");
		// Same as pressing the search key on the keyboard.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TextView row = waitText(list, "顺达道路救援");
		shadowOf(listOf(row)).performItemClick(0);
		ShopIntroduceActivity intro = follow(list);
		waitText(intro, "\t\t24小时拖车、搭电、换胎、送油。");

		// the phones come in a later answer than the description: call until they are there
		waitFor(() -> intro.findViewById(R.id.call_seller_rl).performClick()
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow phones = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("13907910004", ((TextView) phones.getContentView().findViewById(R.id.tv_phone3)).getText().toString());
		intro.findViewById(R.id.seller_location_rl).performClick();
		Intent route = shadowOf(intro).getNextStartedActivity();
		assertEquals(Mapgotoseller.class.getName(), route.getComponent().getClassName());
		// The route screen gets the seller's latitude as a six-decimal string.
		assertEquals("28.700000", route.getStringExtra("lat"));

		waitText(intro, "拖车").performClick();
		ShopActivity shop = follow(intro);
		ExpandableListView elv = (ExpandableListView) shop.findViewById(R.id.elv_services_list);
		waitFor(() -> elv.getExpandableListAdapter() != null);
		ExpandableListAdapter a = elv.getExpandableListAdapter();
		StringBuilder goods = new StringBuilder();
		// Joins every child's GOOD_NAME with a trailing comma, so a single tow service gives
		// "市区拖车," and any extra service would show.
		for (int g = 0; g < a.getGroupCount(); g++)
			for (int c = 0; c < a.getChildrenCount(g); c++) goods.append(((Map<?, ?>) a.getChild(g, c)).get("GOOD_NAME")).append(',');
		assertEquals("the 拖车 tab lists the tow services, not the road rescue ones", "市区拖车,", goods.toString());
	}

	@Test
	public void searchByServiceNameOpensShopInfoOnThatService() throws Exception {
		login();
		located();
		ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class).setup().get();
		EditText search = (EditText) list.getActionBar().getCustomView().findViewById(R.id.search);
		search.setText("维修");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(listOf(waitText(list, "快修汽车维修厂"))).performItemClick(0);
		ShopInfoActivity info = follow(list);
		waitText(info, "钣金喷漆");
		waitText(info, "￥200.00-￥800.00");
		assertNull("only one seller repairs", find(list.getWindow().getDecorView(), "洁亮汽车美容中心"));

		// With the latitude emptied, searching gives the 定位失败 toast.
		App.i().getSharedPreferences(App.PREFS_NAME, 0).edit().putString("lat", "").commit();
		ShopListActivity nowhere = Robolectric.buildActivity(ShopListActivity.class).setup().get();
		EditText s2 = (EditText) nowhere.getActionBar().getCustomView().findViewById(R.id.search);
		s2.setText("洗车");
		s2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("定位失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nearbySellersByServiceType() throws Exception {
		login();
		located();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.wash_car_ll).performClick();
		SellersActivity wash = follow(main);
		waitText(wash, "快修汽车维修厂");
		shadowOf((ListView) wash.findViewById(R.id.sellers_list)).performItemClick(0);
		ShopInfoActivity info = follow(wash);
		waitText(info, "普通洗车");

		main.findViewById(R.id.driver_car_ll).performClick();
		DaijiaActivity daijia = follow(main);
		waitText(daijia, "顺达道路救援");
		waitText(daijia, "e代驾 在线叫代驾").performClick();
		assertEquals(ETravelActivity.class.getName(), shadowOf(daijia).getNextStartedActivity().getComponent().getClassName());

		((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(1).performClick();
		// The second bottom tab lists place kinds; picking one opens the map search with that
		// keyword.
		waitText(main, "加油站").performClick();
		Intent poi = shadowOf(main).getNextStartedActivity();
		assertEquals(OverlayDemo.class.getName(), poi.getComponent().getClassName());
		assertEquals("加油站", poi.getStringExtra("tosearch"));
		main.findViewById(R.id.atm_repair_car_rl).performClick();
		SellersActivity repair = follow(main);
		waitText(repair, "快修汽车维修厂");
		assertNull(find(repair.getWindow().getDecorView(), "洁亮汽车美容中心"));
	}

	@Test
	public void vehicleErrandToOrder() throws Exception {
		login();
		located();
		VehicleActivity vehicle = Robolectric.buildActivity(VehicleActivity.class).setup().get();
		waitText(vehicle, "行驶证补办");
		// Choosing an errand filters the agencies; the chosen errand then leads the agency's
		// service list.
		waitText(vehicle, "驾照换证").performClick();
		shadowOf(listOf(waitText(vehicle, "车务通代办服务"))).performItemClick(0);
		ShopActivity shop = follow(vehicle);
		ListView services = (ListView) shop.findViewById(R.id.service_list_lv);
		waitFor(() -> services.getAdapter().getCount() > 0);
		assertEquals("the chosen errand comes first", "驾照换证", ((Map<?, ?>) services.getAdapter().getItem(0)).get("GOOD_NAME"));
		shadowOf(services).performItemClick(0);
		AgentServDetailActivity detail = follow(shop);
		waitText(detail, "驾驶证到期换证");
		waitText(detail, "免填表，免排队");
		waitText(detail, "3天");
		detail.findViewById(R.id.agent_order_bt).performClick();
		TakeOrderActivity take = follow(detail);
		waitText(take, "驾照换证");
		// The order's total is the errand's price.
		assertEquals("80.00", ((TextView) take.findViewById(R.id.tv_total_money)).getText().toString());
	}
}
