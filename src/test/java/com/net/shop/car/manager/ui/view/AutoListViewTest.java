/*
 * Drives AutoListView directly with a three-item adapter and a page size of 3, counting how often
 * its refresh and load listeners fire. Loads come from idle scroll states combined with
 * setResultSize, and refreshes come from synthetic pull gestures. Each action started must be
 * ended by onLoadComplete or onRefreshComplete before another can start.
 */
package com.net.shop.car.manager.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The refresh/load protocol OrderItemFragment relies on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoListViewTest {

	private AutoListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new AutoListView(activity);
		list.setPageSize(3);
		list.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			public void onRefresh() {
				refreshes++;
			}
		});
		list.setOnLoadListener(new AutoListView.OnLoadListener() {
			public void onLoad() {
				loads++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("订单1", "订单2", "订单3")));
		activity.setContentView(list);
		// Runs what setting the content view queued on the main looper, before any test event
		// arrives.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadsMoreAtTheBottomOnlyWhileAFullPageCameAndNoLoadIsRunning() {
		// A result of 3 equals the page size of 3, so more pages may exist and an idle stop loads.
		list.setResultSize(3);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads);
		// still loading: a second stop at the bottom must not ask again
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads);
		// scrolling (not idle) never loads
		list.onLoadComplete();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertEquals(1, loads);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, loads);
		// last page was short: everything is loaded
		list.setResultSize(1);
		list.onLoadComplete();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		list.setResultSize(0);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, loads);
		assertEquals(0, refreshes);
	}

	@Test
	public void pullingDownFarEnoughRefreshesOnceUntilComplete() {
		// 4 pixels is too short a pull to refresh, while 600 is far enough.
		pull(4);
		assertEquals("a short pull only shows the header", 0, refreshes);
		pull(600);
		assertEquals(1, refreshes);
		// while refreshing, neither another pull nor the bottom starts work
		pull(600);
		list.setResultSize(3);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, refreshes);
		assertEquals(0, loads);
		list.onRefreshComplete();
		pull(600);
		assertEquals(2, refreshes);
	}

	/**
	 * Simulates a downward drag: down at y 10, moves in steps of dy/4 (at least 1) up to 10 + dy,
	 * then up. For dy 600 the moves land at 10, 160, 310, 460 and 610.
	 */
	private void pull(int dy) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 10; y <= 10 + dy; y += Math.max(1, dy / 4)) {
			list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + dy + 20, MotionEvent.ACTION_UP, 100, 10 + dy, 0));
	}
}
