/*
 * Exercises the map screens against test hooks in the Baidu SDK classes: LocationClient,
 * RoutePlanSearch and PoiSearch each hold a canned result that the screens receive when they
 * search. A test first seeds the device position with locate() and sets the route or place result.
 * It then drives the app's own entry points (shop search, main bottom bar, seller dialog) and
 * follows the started intents into Mapgotoseller or OverlayDemo. Assertions read BaiduMap's
 * overlays and location data, and list rows after populateItems.
 */
package com.net.shop.car.manager.ui.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.chezhoubian.SellerDialog;
import com.net.shop.car.manager.ui.shops.ShopListActivity;
import com.net.shop.car.manager.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Route to a seller, the map of nearby places / sellers with a route and its steps, on the Baidu stand-ins. */
public class MapTest extends AppTestBase {

	@After
	public void clearStandIns() {
		// Null is the "nothing found" case that later searches rely on, so all three hooks are
		// reset after each test and no canned result reaches another test.
		LocationClient.clearTestLocation();
		RoutePlanSearch.setTestResult(null);
		PoiSearch.setTestResult(null);
	}

	/** The position of the device, written by App's own location listener (prefs lat/lon). */
	private static void locate() throws Exception {
		LocationClient.setTestLocation(28.68, 115.85, "南昌市");
		App.i().getGpsData();
		// Polls until the latitude is visible in preferences; the screens opened afterwards are
		// checked against that position.
		assertTrue(waitFor(() -> "28.68".equals(App.i().getStringFromSharedPreferences("lat"))));
	}

	private static DrivingRouteResult route(String... steps) {
		List<DrivingRouteLine.DrivingStep> l = new ArrayList<DrivingRouteLine.DrivingStep>();
		// Each step gets a two-point line whose latitude moves by 0.001 per step: step 0 runs from
		// 28.680 to 28.681, step 1 from 28.681 to 28.682.
		for (int i = 0; i < steps.length; i++)
			l.add(new DrivingRouteLine.DrivingStep(steps[i], Arrays.asList(new LatLng(28.68 + i * 0.001, 115.85), new LatLng(28.681 + i * 0.001, 115.86))));
		DrivingRouteResult r = new DrivingRouteResult();
		// NO_ERROR marks the result as a found route; the single route line carries every step in
		// order.
		r.error = SearchResult.ERRORNO.NO_ERROR;
		r.setRouteLines(Arrays.asList(new DrivingRouteLine(l)));
		return r;
	}

	private static PoiInfo poi(String name, String phone, double lat, double lon) {
		PoiInfo p = new PoiInfo();
		p.name = name;
		// The address is built from the name, so each place gets a distinct address.
		p.address = "南昌市" + name;
		p.phoneNum = phone;
		p.location = new LatLng(lat, lon);
		return p;
	}

	private static BaiduMap map(Activity a, int id) {
		// The map view id differs by screen: bmapView for the seller route, overlay_mapview for
		// nearby places.
		return ((MapView) a.findViewById(id)).getMap();
	}

	private static List<String> rows(ListView lv, int id) {
		// Rows exist only after populateItems; each row's text is read from the view with the
		// given id.
		shadowOf(lv).populateItems();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) l.add(((TextView) lv.getChildAt(i).findViewById(id)).getText().toString());
		return l;
	}

	@Test
	public void routeToSellerFromItsProfile() throws Exception {
		locate();
		RoutePlanSearch.setTestResult(route("向东行驶200米", "左转进入八一大道"));
		ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, new Intent()).setup().get();
		// The search box lives in the action bar's custom view, not in the activity layout.
		EditText search = (EditText) list.getActionBar().getCustomView().findViewById(R.id.search);
		search.setText("洁亮");
		// Sending the IME search action starts the search as the keyboard's search key would.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView lv = (ListView) list.findViewById(R.id.searchlist);
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
		// The first result opens the seller profile, and follow builds the activity the list
		// started.
		shadowOf(lv).performItemClick(0);
		Activity profile = follow(list);
		profile.findViewById(R.id.seller_location_rl).performClick();
		Intent in = shadowOf(profile).getNextStartedActivity();
		// The seller's latitude travels in the intent as a six-decimal string.
		assertEquals("28.683500", in.getStringExtra("lat"));
		Activity go = Robolectric.buildActivity(Mapgotoseller.class, in).setup().get();
		assertEquals("洁亮汽车美容中心", go.getTitle().toString());
		BaiduMap map = map(go, R.id.bmapView);
		// The route search is asynchronous, so the count is polled; two steps give three overlays.
		assertTrue(waitFor(() -> map.overlays.size() == 3)); // a marker per step and one at the end
		// The location layer shows the device fix from locate(), not the seller's position, and
		// traffic is switched on.
		assertEquals(28.68, map.getLocationData().latitude, 1e-9);
		assertTrue(map.isTrafficEnabled());

		// the next fix finds no route
		RoutePlanSearch.setTestResult(null);
		// Clearing the route result and then moving the fix makes the screen search again; this
		// time it finds nothing.
		LocationClient.setTestLocation(28.69, 115.85, "南昌市");
		assertTrue(waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast())));
		// After the failed search the location layer still follows the new fix.
		assertEquals(28.69, map.getLocationData().latitude, 1e-9);
	}

	@Test
	public void aroundCategoryMapRouteAndRouteSteps() throws Exception {
		locate();
		PoiResult found = new PoiResult();
		found.error = SearchResult.ERRORNO.NO_ERROR;
		// The second place has an empty phone number, which the call check below relies on.
		found.setPoiInfo(Arrays.asList(poi("中石化八一站", "0791-1234567", 28.69, 115.87), poi("中石油青山站", "", 28.70, 115.90)));
		PoiSearch.setTestResult(found);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(1).performClick();
		// The second bottom tab loads its category table asynchronously, so the test waits for
		// rows before reading it.
		assertTrue(waitFor(() -> main.findViewById(R.id.menu_table) != null && ((TableLayout) main.findViewById(R.id.menu_table)).getChildCount() > 0));
		TableLayout table = (TableLayout) main.findViewById(R.id.menu_table);
		// The first cell of the first row is the gas-station category, whose screen searches for
		// nearby places.
		TextView category = (TextView) ((TableRow) table.getChildAt(0)).getChildAt(0);
		assertEquals("加油站", category.getText().toString());
		category.performClick();
		Intent in = shadowOf(main).getNextStartedActivity();
		Activity around = Robolectric.buildActivity(OverlayDemo.class, in).setup().get();
		assertEquals("周边加油站", around.getTitle().toString());
		ListView lv = (ListView) around.findViewById(R.id.overlay_list);
		// The place search is asynchronous, so the test polls until both places are listed.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
		assertEquals(Arrays.asList("中石化八一站", "中石油青山站"), rows(lv, R.id.imb_name));
		// The phone label carries its prefix only when a number exists; an empty number gives an
		// empty label.
		assertEquals(Arrays.asList("电话:0791-1234567", ""), rows(lv, R.id.imb_sfz));
		BaiduMap map = map(around, R.id.overlay_mapview);
		// One marker per place, before any route is drawn.
		assertEquals(2, map.overlays.size());

		// calling: only the place with a number
		lv.getChildAt(1).findViewById(R.id.itme_call).performClick();
		// The place without a number starts nothing when its call button is pressed.
		assertNull(shadowOf(around).getNextStartedActivity());
		lv.getChildAt(0).findViewById(R.id.itme_call).performClick();
		// A number is dialed through a tel: URI built from it.
		assertEquals("tel:0791-1234567", shadowOf(around).getNextStartedActivity().getData().toString());

		// go there: the route replaces the markers, its steps open in the route detail
		assertEquals(View.GONE, around.findViewById(R.id.overlay_note).getVisibility());
		RoutePlanSearch.setTestResult(route("从起点向东行驶200米", "左转进入八一大道", "调头"));
		lv.getChildAt(0).findViewById(R.id.itme_goHere).performClick();
		// Three steps give four overlays, and the two place markers are gone.
		assertTrue(waitFor(() -> map.overlays.size() == 4));
		around.findViewById(R.id.overlay_note).performClick();
		Activity notes = follow(around);
		assertEquals("路线详情", ((TextView) notes.findViewById(R.id.title_txt)).getText().toString());
		// The route detail lists each step's instruction in route order.
		assertEquals(Arrays.asList("从起点向东行驶200米", "左转进入八一大道", "调头"), rows((ListView) notes.findViewById(R.id.road_list), R.id.note_start));
	}

	@Test
	public void sellersOnTheMapAndWhatFailsWithoutLocationOrResults() throws Exception {
		// no position: the nearby search is not made
		Intent near = new Intent();
		near.putExtra("tosearch", "停车场");
		// locate() has not run in this test and the hook was cleared, so there is no fix and the
		// nearby search is skipped.
		Activity blind = Robolectric.buildActivity(OverlayDemo.class, near).setup().get();
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, map(blind, R.id.overlay_mapview).overlays.size());

		locate();
		// With a fix but no place result set, the search runs and reports nothing found, leaving
		// the list empty.
		Activity nothing = Robolectric.buildActivity(OverlayDemo.class, near).setup().get();
		assertTrue(waitFor(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, ((ListView) nothing.findViewById(R.id.overlay_list)).getAdapter().getCount());

		// designated drivers: the seller list's map button shows them on the map
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The travel service type lists sellers; the wait needs more than one before the map
		// button is used.
		SellerDialog dialog = new SellerDialog(main, Constants.ServiceType.travel);
		dialog.show();
		ListView sellers = (ListView) dialog.findViewById(R.id.seller_list);
		assertTrue(waitFor(() -> sellers.getAdapter() != null && sellers.getAdapter().getCount() > 1));
		dialog.findViewById(R.id.seller_title).findViewById(R.id.title_rightbtn1).performClick();
		Intent in = shadowOf(main).getNextStartedActivity();
		Activity map = Robolectric.buildActivity(OverlayDemo.class, in).setup().get();
		assertEquals("商家地图", map.getTitle().toString());
		ListView lv = (ListView) map.findViewById(R.id.overlay_list);
		// The map screen shows a single seller, as a list row and as one marker.
		assertEquals(Arrays.asList("顺达道路救援"), rows(lv, R.id.imb_name));
		assertEquals(1, map(map, R.id.overlay_mapview).overlays.size());
		// no route found: the markers stay, no route detail
		lv.getChildAt(0).findViewById(R.id.itme_goHere).performClick();
		assertTrue(waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, map(map, R.id.overlay_mapview).overlays.size());
		assertFalse(map.findViewById(R.id.overlay_note).isShown());
	}
}
