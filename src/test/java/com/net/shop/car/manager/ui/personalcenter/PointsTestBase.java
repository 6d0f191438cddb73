package com.net.shop.car.manager.ui.personalcenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.MainActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Helpers of the points and oil-card tests: server calls as the seeded member, the personal center, screen texts. */
public abstract class PointsTestBase extends AppTestBase {

	protected static JSONObject api(String type, String... kv) {
		JSONObject p = new JSONObject();
		p.put("type", type);
		p.put("memberid", "1");
		p.put("member_id", "1");
		for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
		return server.backend().handle(p);
	}

	protected static long vb() {
		return server.member(MOBILE).getLongValue("VB");
	}

	/** A top-up the gateway confirmed (the server credits it then). */
	protected static void paidTopUp(String yuan) {
		server.markPaid(api("imipayforvb", "topup_money", yuan).getString("order_id"));
	}

	protected static void until(Callable<Boolean> c) throws Exception {
		assertTrue("condition not reached", waitFor(c));
	}

	/** Runs the looper a while, for answers that change nothing on the screen. */
	protected static void settle() throws Exception {
		final long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	protected static String text(Object root, int id) {
		View v = root instanceof View ? ((View) root).findViewById(id)
				: root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	protected static View row(ListView l, int i) {
		return l.getAdapter().getView(i, null, l);
	}

	/** The personal center as PersonalCenterFragment shows it: "points(yuan元)". */
	protected static String balance(long vb) {
		return vb + "(" + (vb / 100.0) + "元)";
	}

	/** Logs in and shows the personal center tab of the main screen. */
	protected static MainActivity center() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}
}
