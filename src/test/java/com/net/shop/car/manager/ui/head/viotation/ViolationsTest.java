/*
 * Covers the violation query from the home page: binding a car, the query result page, the
 * handling request and deletion, plus validation and the pickers on the add-car screen. car()
 * reads server state straight from the backend with an imicars request for member 1.
 * breakRequests() reads the backend's private breakRequests list by reflection to see what
 * handling requests arrived. pick() plays the start-for-result round trip by hand: click, build
 * the started picker from its intent, click a row, then hand the result back to the caller.
 */
package com.net.shop.car.manager.ui.head.viotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.ViotationDetailInfo;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.view.SimpleListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Violation query from the home page: cars (imicars/imiaddcar/imidelcar), the Jiangxi query page, handling requests, pickers. */
public class ViolationsTest extends AppTestBase {

	/** The seeded member's car with this plate on the server, or null. */
	private static JSONObject car(String plate) {
		// Every call asks the backend again, so the answer reflects the last request. The plate
		// match is exact, so callers pass the stored form, e.g. 赣A12345 after a12345 was typed.
		for (Object o : server.backend().handle(JSON.parseObject("{type:'imicars',memberid:'1'}")).getJSONArray("carsinfo"))
			if (plate.equals(((JSONObject) o).getString("CAR_NUM"))) return (JSONObject) o;
		// Null when no car has the plate; the tests use this to check deletion and rejected input.
		return null;
	}

	private static List<?> breakRequests() throws Exception {
		// getDeclaredField sees only fields declared on the backend's own class, and setAccessible
		// is needed because the field is private.
		java.lang.reflect.Field f = server.backend().getClass().getDeclaredField("breakRequests");
		f.setAccessible(true);
		// The list reference itself is returned, so later reads see entries added after this call.
		return (List<?>) f.get(server.backend());
	}

	private static int rowOf(ListView lv, String plate) {
		shadowOf(lv).populateItems();
		for (int i = 0; i < lv.getChildCount(); i++)
			if (plate.equals(((TextView) lv.getChildAt(i).findViewById(R.id.iv_car)).getText().toString())) return i;
		return -1;
	}

	/** Clicks a row of the picker the screen started for a result and hands the result back. */
	private static void pick(Activity from, int clickId, Class<? extends Activity> picker, int listId, int row) {
		from.findViewById(clickId).performClick();
		Intent in = shadowOf(from).getNextStartedActivity();
		// Checks that the click opened the expected picker before building it, so a wrong screen
		// fails here rather than later.
		assertEquals(picker.getName(), in.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(picker, in).setup().get();
		ListView list = (ListView) p.findViewById(listId);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(row);
		// The picker finishes itself on a row click, which is when its result code and intent are
		// set.
		assertTrue(p.isFinishing());
		// The result is passed to the caller by hand through receiveResult, using the intent the
		// caller started.
		shadowOf(from).receiveResult(in, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	private static Activity addCar(String res, String plate) {
		// The "res" extra selects the screen's mode: null binds a car, "ViotationActivity" runs a
		// query instead.
		Activity a = Robolectric.buildActivity(AddNewCarActivity.class, new Intent().putExtra("res", res)).setup().get();
		((EditText) a.findViewById(R.id.car_cph)).setText(plate);
		return a;
	}

	@Test
	public void homeQueryAddCarQueryItAndApply() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.query_weizhang_ll).performClick();
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals(WXWeiZhangActivity.class.getName(), in.getComponent().getClassName());
		// The controller is kept so the list can be paused and resumed later to reload.
		ActivityController<WXWeiZhangActivity> c = Robolectric.buildActivity(WXWeiZhangActivity.class, in).setup();
		WXWeiZhangActivity list = c.get();
		list.findViewById(R.id.viotation_list_add).performClick();
		Activity add = follow(list);
		// The province prefix defaults to 赣.
		assertEquals("赣", text(add, R.id.addnewcar_cphsz));
		((EditText) add.findViewById(R.id.car_cph)).setText("a12345");
		add.findViewById(R.id.addnewcar_sure).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertEquals("车辆绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("02", car("赣A12345").getString("CAR_TYPE"));

		// Pausing and resuming is what refreshes the list, so the new car shows up.
		c.pause().resume();
		ListView lv = (ListView) list.findViewById(R.id.viotation_list_lv);
		assertTrue(waitFor(() -> rowOf(lv, "赣A12345") >= 0));
		// The row index is kept for the long click at the end.
		int row = rowOf(lv, "赣A12345");
		shadowOf(lv).performItemClick(row);
		Activity detail = follow(list);
		// the Jiangxi query page (on the stand-in server) names the violation image
		WebView web = (WebView) detail.findViewById(R.id.violationdetail_image);
		assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
		// The image URL is the server's base URL with the interface path replaced by the image
		// path for this plate.
		String image = server.getBaseUrl().replace("mobile/interface.do?", "img/wf_A12345.png");
		assertEquals(image, shadowOf(web).getLastLoadedUrl());
		assertEquals("申请处理", text(detail, R.id.title_rightbtn1));
		detail.findViewById(R.id.title_rightbtn1).performClick();
		// Applying asks for confirmation; the dialog's sure button sends the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
		// The request that reaches the backend carries the violation image URL.
		assertTrue(waitFor(() -> breakRequests().toString().contains(image)));
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("违章处理请求提交成功")));

		// long click deletes the car after confirming
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(row), row, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(waitFor(() -> "车辆已删除".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(car("赣A12345"));
		// After deletion the car is gone from the server and from the list.
		assertEquals(-1, rowOf(lv, "赣A12345"));
	}

	@Test
	public void addCarChecksPlateFrameAndEngineAndPicksProvinceAndType() throws Exception {
		login();
		Activity add = addCar(null, "1234");
		EditText plate = (EditText) add.findViewById(R.id.car_cph), engine = (EditText) add.findViewById(R.id.car_fdjh);
		add.findViewById(R.id.addnewcar_sure).performClick();
		// A four-character plate is rejected and the plate field is cleared.
		assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
		assertEquals("", plate.getText().toString());

		// another province: frame and engine numbers are asked for, the car types are the full list
		pick(add, R.id.addnewcar_cphsz, SetProvinceActivity.class, R.id.msg_list, 1);
		assertEquals("津", text(add, R.id.addnewcar_cphsz));
		assertEquals(View.VISIBLE, add.findViewById(R.id.chejiaohao_rl).getVisibility());
		assertEquals("大型汽车", text(add, R.id.car_type));
		plate.setText("b12345");
		add.findViewById(R.id.addnewcar_sure).performClick();
		// The frame number is checked first, before the engine number.
		assertEquals("请输入正确的车驾号 后六位", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.car_cjh)).setText("LSV123456");
		engine.setText("123");
		add.findViewById(R.id.addnewcar_sure).performClick();
		// A three-character engine number is rejected, and nothing is saved on any validation
		// failure.
		assertEquals("请输入正确的发动机号后六位", ShadowToast.getTextOfLatestToast());
		assertNull(car("津B12345"));

		// Row 1 of the type list is 小型汽车, which is stored as 02.
		pick(add, R.id.car_type, SimpleListActivity.class, R.id.lv_simple, 1);
		assertEquals("小型汽车", text(add, R.id.car_type));
		engine.setText("E65432");
		add.findViewById(R.id.addnewcar_sure).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertEquals("02", car("津B12345").getString("CAR_TYPE"));
		assertEquals("LSV123456", car("津B12345").getString("CAR_SN"));
		// the server keeps one car per plate
		JSONObject again = server.backend().handle(JSON.parseObject("{type:'imiaddcar',memberid:'1',car_num:'津b12345',car_type:'02'}"));
		assertEquals("该车辆已绑定", again.getString("error"));
	}

	@Test
	public void jiangxiQueryWithoutAccountAnswersEachPage() throws Exception {
		// The count is taken first, so the last check only looks at requests from this test.
		int breaks = breakRequests().size();
		Activity q = addCar("ViotationActivity", "b77777");
		assertEquals("确认查询", text(q, R.id.addnewcar_sure));
		q.findViewById(R.id.addnewcar_sure).performClick();
		Activity none = follow(q);
		// A plate with no violations gets the no-record message, and the image view is hidden.
		assertEquals("您查询的车辆暂无违法信息!", text(none, R.id.violation_no));
		assertEquals(View.GONE, none.findViewById(R.id.violationdetail_image).getVisibility());

		// the site's message (car type does not fit the plate) is shown and the screen stays
		q = addCar("ViotationActivity", "A12345");
		// Row 0 of the type list does not fit this plate; the site's message is toasted and the
		// screen does not finish.
		pick(q, R.id.car_type, SimpleListActivity.class, R.id.lv_simple, 0);
		q.findViewById(R.id.addnewcar_sure).performClick();
		assertTrue(waitFor(() -> "号牌种类与号牌号码不符".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(q.isFinishing());

		q = addCar("ViotationActivity", "A12345");
		q.findViewById(R.id.addnewcar_sure).performClick();
		Activity found = follow(q);
		// A found violation titles the page with the full plate and loads this plate's image.
		assertEquals("赣A12345", text(found, R.id.title_txt));
		assertTrue(shadowOf((WebView) found.findViewById(R.id.violationdetail_image)).getLastLoadedUrl().endsWith("/img/wf_A12345.png"));
		// each query is counted (the old home page allows three without an account)
		assertEquals(3, App.i().getIntegerFromSharedPreferences("srearcar"));
		// applying for handling without an account goes to the login
		found.findViewById(R.id.title_rightbtn1).performClick();
		// Applying for handling without an account starts the login screen.
		assertEquals("com.net.shop.car.manager.ui.user.LoginActivity", shadowOf(found).getNextStartedActivity().getComponent().getClassName());
		// Unchanged count: no handling request reached the server.
		assertEquals(breaks, breakRequests().size());
	}

	@Test
	public void violationListOpensTheDetailAndNeedsACheckedRow() throws Exception {
		ViotationDetailInfo info = new ViotationDetailInfo();
		info.setAddress("八一大道");
		info.setMoney("200");
		info.setAgency("南昌交警支队");
		ArrayList<ViotationDetailInfo> infos = new ArrayList<ViotationDetailInfo>();
		infos.add(info);
		// The violations come in as a serializable list extra, so the screen needs no server.
		Intent in = new Intent().putExtra("res", "ViotationListActivity").putExtra("car_no", "京A00001").putExtra("infoList", infos);
		Activity list = Robolectric.buildActivity(ViotaionDetailListActivity.class, in).setup().get();
		// The title button shows the number of violations.
		assertEquals("共计1条", text(list, R.id.title_rightbtn1));
		list.findViewById(R.id.lxsj).performClick();
		// The lxsj button needs at least one checked row, and nothing is checked yet.
		assertEquals("请至少选择一条您要处理的违章...", ShadowToast.getTextOfLatestToast());

		ListView lv = (ListView) list.findViewById(R.id.violation_list);
		shadowOf(lv).populateItems();
		// The list row shows the fine with a label and a currency unit.
		assertEquals("罚款： 200元", ((TextView) lv.getChildAt(0).findViewById(R.id.vd_money)).getText().toString());
		shadowOf(lv).performItemClick(0);
		Activity detail = follow(list);
		// Clicking a row opens its detail with the address and agency of that violation.
		assertEquals("违章地点：八一大道", text(detail, R.id.vd_vitation_address));
		assertEquals("南昌交警支队", text(detail, R.id.vd_vitation_cjjg));
	}
}
