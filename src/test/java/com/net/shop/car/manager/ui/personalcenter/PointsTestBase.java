package com.net.shop.car.manager.ui.personalcenter;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.AppTestBase;

/** Helpers of the points and oil-card tests: server calls as the seeded member, top-ups, list rows, the shown balance. */
public abstract class PointsTestBase extends AppTestBase {

	/**
	 * kv holds key/value pairs; an odd count throws at the last key.
	 */
	protected static JSONObject api(String type, String... kv) {
		JSONObject p = new JSONObject();
		p.put("type", type);
		// Both member keys are set to the seeded member "1".
		p.put("memberid", "1");
		p.put("member_id", "1");
		for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
		return server.backend().handle(p);
	}

	/** A top-up the gateway confirmed (the server credits it then). */
	protected static void paidTopUp(String yuan) {
		// The return of markPaid is ignored; 10 yuan is worth 1000 points.
		server.markPaid(api("imipayforvb", "topup_money", yuan).getString("order_id"));
	}

	protected static View row(ListView l, int i) {
		// A null convertView makes the adapter build a new row that is not attached to the list.
		return l.getAdapter().getView(i, null, l);
	}

	/** The personal center as PersonalCenterFragment shows it: "points(yuan元)". */
	protected static String balance(long vb) {
		// For example, 1050 gives "1050(10.5元)" and 1000 gives "1000(10.0元)".
		return vb + "(" + (vb / 100.0) + "元)";
	}
}
