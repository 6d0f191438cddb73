/*
 * Drives the bridge's map methods under Robolectric. Location answers go straight to the page,
 * while route, POI search and position choosing each open a screen. Each such screen is built from
 * the started intent and checked by its texts, its toasts, or the result returned through
 * receiveResult. Navigation is checked through the loading dialog it shows.
 */
package com.net.shop.car.manager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.BDLocation.BDChoosePositionActivity;
import com.net.shop.car.manager.poisearch.POISearch;
import com.net.shop.car.manager.routePlan.RoutePlanDemo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12, the bridge's map handlers: location, route, POI search, choose position, navigation. */
public class ShellMapTest extends ShellTestBase {

	@Test
	public void locationGoesToThePage() throws Exception {
		// Watching starts before any position exists; the answer comes once setTestLocation
		// reports one.
		js.getLocation("watch");
		LocationClient.setTestLocation(28.68, 115.89, "南昌");
		// setTestLocation takes latitude first, but the page receives longitude first.
		assertTrue(jsCalled(web, "getLocationResult('watch','115.89','28.68')"));
		js.stopLocation();
		// After stopLocation, a one-shot request still answers with the same position.
		js.getLocationForOnce("home");
		assertTrue(jsCalled(web, "getLocationResult('home','115.89','28.68')"));
	}

	@Test
	public void routeAndPoiSearchOpenTheirScreens() throws Exception {
		js.showRoutePathFromParams("115.80", "28.60", "起点", "", "115.90", "28.70", "终点", "");
		RoutePlanDemo route = Robolectric.buildActivity(RoutePlanDemo.class, started(shell)).setup().get();
		// The title joins the start and end names with an arrow.
		assertEquals("起点 → 终点", text(route, R.id.routeplan_title));
		// No route is found, so the steps view shows the not-found string.
		assertTrue(waitFor(() -> text(route, R.id.routeplan_steps).equals(route.getString(R.string.routeplan_not_found))));

		LocationClient.setTestLocation(28.68, 115.89, "南昌");
		js.showRoutePathFromLocation("115.90", "28.70", "网点", "");
		RoutePlanDemo fromHere = Robolectric.buildActivity(RoutePlanDemo.class, started(shell)).setup().get();
		// Starting from the current location uses 我的位置 as the start name.
		assertEquals("我的位置 → 网点", text(fromHere, R.id.routeplan_title));

		js.poiSearch("加油站", "115.89", "28.68", "3000");
		Intent i = started(shell);
		// The radius reaches the search screen as a string extra.
		assertEquals("3000", i.getStringExtra("radius"));
		POISearch poi = Robolectric.buildActivity(POISearch.class, i).setup().get();
		assertEquals("周边搜索\r\n加油站", text(poi, R.id.title));
		assertTrue(waitFor(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast())));
		// no coordinates from the page: nothing opens, the user is told
		js.showRoutePathFromParams("", "28.60", "", "", "115.90", "28.70", "", "");
		assertTrue(ShadowToast.showedToast("经纬度获取失败"));
		assertEquals(null, shadowOf(shell).getNextStartedActivity());
	}

	@Test
	public void choosePositionAnswersThePage() throws Exception {
		js.choosePositionInBDMap("28.68", "115.89");
		Intent i = started(shell);
		BDChoosePositionActivity map = Robolectric.buildActivity(BDChoosePositionActivity.class, i).setup().get();
		// Confirming without moving the map returns the same coordinates, latitude first.
		map.findViewById(R.id.choose).performClick();
		assertTrue(map.isFinishing());
		shadowOf(shell).receiveResult(i, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("javascript:getChoosePositionResult('28.68','115.89')", lastJs(web));
	}

	@Test
	public void navigationAsksTheEngine() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		js.startNavigationFromParams("115.80", "28.60", "起点", "", "115.90", "28.70", "终点", "");
		Dialog loading = ShadowDialog.getLatestDialog();
		// the stand-in engine has no navigation: its init fails and the shell says so
		assertTrue(waitFor(() -> !loading.isShowing()));
		// Once the dialog closes, its texts read the navigation failure message.
		assertEquals("导航初始化失败", texts(loading.getWindow().getDecorView()));
	}

	/**
	 * Joins the texts of all TextViews under v, depth first; a TextView returns its own text, and
	 * other views without children add nothing.
	 */
	static String texts(android.view.View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
