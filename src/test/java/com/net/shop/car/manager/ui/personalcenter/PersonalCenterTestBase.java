package com.net.shop.car.manager.ui.personalcenter;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.utils.RestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Helpers of the personal-center tests. */
public abstract class PersonalCenterTestBase extends AppTestBase {

	/** The dialog's list, laid out tall enough to show every row. */
	protected static ListView list(Dialog dialog, int id) {
		ListView lv = (ListView) dialog.findViewById(id);
		// A 40000 px tall layout makes the ListView create a child for every row, not just the
		// ones that fit on a screen.
		lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1080, 40000);
		return lv;
	}

	/** The shown rows holding the view (not the header or footer). */
	protected static List<View> rows(ListView lv, int viewId) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (lv.getChildAt(i).findViewById(viewId) != null) {
				rows.add(lv.getChildAt(i));
			}
		}
		return rows;
	}

	protected static List<String> column(Dialog dialog, int listId, int viewId) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list(dialog, listId), viewId)) {
			texts.add(((TextView) row.findViewById(viewId)).getText().toString());
		}
		return texts;
	}

	/** A request through the app's RestUtil as the seeded member (id 1). */
	@SuppressWarnings("unchecked")
	protected static Map<String, Object> rest(String type, Object... keyValues) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("type", type);
		// Set before the pairs, so a "member_id" pair replaces it. keyValues must come in
		// key/value pairs; an odd count runs past the array.
		p.put("member_id", "1");
		for (int i = 0; i < keyValues.length; i += 2) {
			p.put((String) keyValues[i], keyValues[i + 1]);
		}
		return JSON.parseObject(RestUtil.post(p), Map.class);
	}

	/** Server side: READ_STATE by title of the member's messages that are not deleted, newest first. */
	@SuppressWarnings("unchecked")
	protected static Map<String, String> serverMessages() {
		Map<String, String> states = new LinkedHashMap<String, String>();
		String oid = "0", flag = "first";
		// Pages with "first", then "down" from the last ID seen, until a page comes back empty. A
		// repeated title keeps its first position but takes the later state.
		for (List<Map<String, Object>> l; !(l = (List<Map<String, Object>>) rest("imiselmessage", "flag", flag, "oid", oid).get("msglist")).isEmpty(); flag = "down") {
			for (Map<String, Object> m : l) {
				states.put((String) m.get("TITLE"), (String) m.get("READ_STATE"));
				oid = (String) m.get("ID");
			}
		}
		return states;
	}
}
