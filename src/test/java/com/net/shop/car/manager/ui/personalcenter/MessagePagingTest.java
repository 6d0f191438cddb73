package com.net.shop.car.manager.ui.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Paging of 我的消息 and its edit list: pages of 15 by message id, older ones at the bottom, newer ones pulled in on top. */
public class MessagePagingTest extends PersonalCenterTestBase {

	static List<String> titles(Dialog d, int listId, int rows) throws Exception {
		// Waits for exactly this many rows, so a page that is too long or too short times out.
		until(() -> column(d, listId, R.id.tv_message_content).size() == rows);
		return column(d, listId, R.id.tv_message_content);
	}

	/** The user scrolled to the end of the list. */
	static void scrollToEnd(Dialog d, int listId) {
		ListView lv = list(d, listId);
		// Fires the idle scroll state directly on the list's listener, which is what loads the
		// next page.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The user pulled the top of the list down and let go. */
	static void pullDown(Dialog d, int listId) {
		ListView lv = list(d, listId);
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Touches 50 ms apart that move 400 px further down each time: y = 0, 400, 800, 1200,
			// then release.
			lv.onTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, i * 400, 0));
		}
	}

	/** prefix+from, ..., prefix+to (from > to). */
	static List<String> titles(String prefix, int from, int to) {
		List<String> l = new ArrayList<String>();
		// Both ends are inclusive and counted downwards; from < to gives an empty list.
		for (int i = from; i >= to; i--) {
			l.add(prefix + i);
		}
		return l;
	}

	@Test
	public void pagesOfFifteenDownAndUp() throws Exception {
		for (int i = 1; i <= 16; i++) {
			server.sellerMessage("1", "旧" + i, "内容");
		}
		Dialog d = MyMessageTest.openMessages(center(), 15);
		// 16 messages but a page of 15: 旧16 down to 旧2, with 旧1 left for the next page.
		assertEquals(titles("旧", 16, 2), titles(d, R.id.my_message_lv, 15));
		scrollToEnd(d, R.id.my_message_lv);
		assertEquals("洗车八折优惠", titles(d, R.id.my_message_lv, 18).get(17)); // 旧1 and the two seeded messages

		// 17 newer ones: the first pull brings the 15 just above the top, the second the other 2, newest on top
		for (int i = 1; i <= 17; i++) {
			server.sellerMessage("2", "新" + i, "内容");
		}
		pullDown(d, R.id.my_message_lv);
		// 33 rows are the 18 shown plus the 15 newest pulled in on top.
		assertEquals(titles("新", 15, 1), titles(d, R.id.my_message_lv, 33).subList(0, 15));
		pullDown(d, R.id.my_message_lv);
		List<String> all = titles("新", 17, 1);
		all.addAll(titles("旧", 16, 1));
		// 35 = 33 + the last 2 new ones; the 2 seeded messages stay at the bottom.
		assertEquals(all, titles(d, R.id.my_message_lv, 35).subList(0, 33));

		// the edit list loads more while its pages are full (15), then says all is loaded
		Dialog e = MyMessageTest.openEdit(d, 15);
		TextView more = (TextView) list(e, R.id.message_lv).findViewById(R.id.more);
		assertNotEquals("已加载全部", more.getText().toString());
		scrollToEnd(e, R.id.message_lv);
		// Full pages of 15 give 30 rows; the next scroll brings the last 5, a short page, which
		// ends the loading.
		titles(e, R.id.message_lv, 30);
		scrollToEnd(e, R.id.message_lv);
		assertEquals(titles(d, R.id.my_message_lv, 35), titles(e, R.id.message_lv, 35));
		assertEquals("已加载全部", more.getText().toString());
	}
}
