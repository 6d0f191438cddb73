/*
 * Drives two location pickers under Robolectric: a city dialog fed by a test GPS fix, and a
 * three-level area dialog that keeps one list per level in a frame layout. The city tests seed a
 * location through LocationClient and wait until App has stored the latitude in shared
 * preferences. They then build MainActivity as the dialog's owner and wait for the list adapter to
 * load. Helpers read names back either from adapter items or from rendered rows, which need
 * populateItems before any child exists.
 */
package com.net.shop.car.manager.ui.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.CityChooseDialog;
import com.net.shop.car.manager.ui.GroupMemberBean;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.view.ClearEditText;
import com.net.shop.car.manager.utils.LocationUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The city picker (imicityandhot, pinyin index) and the province → city → county picker (imiprovince/imicity/imicounty). */
public class PickersTest extends AppTestBase {

	@After
	public void clearLocation() {
		// Runs after every test, failing ones included, so a fix set by cityPicker cannot answer
		// location requests in later tests.
		LocationClient.clearTestLocation();
	}

	/** Opens the city picker as SellerDialog.chooseCity does: over the screen, with the located city. */
	private static CityChooseDialog cityPicker() throws Exception {
		// The located city is passed to the dialog's constructor below, so the fix has to be
		// stored in preferences before the dialog is built.
		LocationClient.setTestLocation(28.68, 115.85, "南昌市");
		App.i().getGpsData();
		// Polls rather than checking once, because the test does not assume the latitude is
		// written before getGpsData returns.
		assertTrue(waitFor(() -> "28.68".equals(App.i().getStringFromSharedPreferences("lat"))));
		// setup() runs the activity through create, start and resume, so the dialog gets a live
		// activity as its context.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		CityChooseDialog d = new CityChooseDialog(main, LocationUtils.getLocation().city);
		d.show();
		ListView lv = (ListView) d.findViewById(R.id.country_lvcountry);
		// An adapter on the list means the city data has loaded, so callers can read rows without
		// waiting again.
		assertTrue(waitFor(() -> lv.getAdapter() != null));
		return d;
	}

	private static List<String> cities(ListView lv) {
		List<String> l = new ArrayList<String>();
		// Reads adapter items rather than views, so every row counts even if none is laid out;
		// after filtering, only the matches remain.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(((GroupMemberBean) lv.getAdapter().getItem(i)).getName());
		return l;
	}

	/** The list now on top of the area picker. */
	private static ListView top(AreaChoose d) {
		// The container is read as a stack: its last child is taken as the list for the level now
		// shown, and after back it is the previous level again.
		FrameLayout f = (FrameLayout) d.findViewById(R.id.area_choose_container);
		return (ListView) f.getChildAt(f.getChildCount() - 1);
	}

	private static List<String> areas(ListView lv) {
		// Robolectric does not lay out list rows by itself; populateItems creates them so
		// getChildAt has rows to return.
		shadowOf(lv).populateItems();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) l.add(((TextView) lv.getChildAt(i).findViewById(R.id.province_name)).getText().toString());
		return l;
	}

	@Test
	public void cityPickerHandsBackAHotCity() throws Exception {
		CityChooseDialog d = cityPicker();
		// The located label shows the short name without 市, while the hot-city grid shows full
		// names; an unused grid cell stays empty.
		assertEquals("南昌", text(d, R.id.dingwei_city));
		assertEquals("南昌市", text(d, R.id.textView_11));
		assertEquals("九江市", text(d, R.id.textView_12));
		assertEquals("深圳市", text(d, R.id.textView_22));
		assertEquals("", text(d, R.id.textView_23));
		// Picking a hot city closes the dialog and sets both the changed and checked flags; its
		// coordinates come back as six-decimal strings.
		d.findViewById(R.id.textView_12).performClick();
		assertFalse(d.isShowing());
		assertTrue(d.isCityChanged() && d.isCheck());
		assertEquals("九江市", d.getCheckCity());
		assertEquals("29.705078", d.getCheckLat());
		assertEquals("116.001930", d.getCheckLon());
	}

	@Test
	public void cityListIsSortedByPinyinFilteredAndIndexed() throws Exception {
		CityChooseDialog d = cityPicker();
		ListView lv = (ListView) d.findViewById(R.id.country_lvcountry);
		// Sorted by pinyin initial: B, G, G, J, N, S. So getPositionForSection('J') gives 3, the
		// first J city, and a letter with no city gives -1.
		assertEquals(Arrays.asList("北京市", "赣州市", "广州市", "九江市", "南昌市", "深圳市"), cities(lv));
		assertEquals(3, d.getPositionForSection('J'));
		assertEquals(-1, d.getPositionForSection('A'));

		// the side bar's letter jumps to the first city of that letter
		View bar = d.findViewById(R.id.sidrbar);
		// The bar gets a 270 px height; in 27 equal slots of 10 px, y = 18.5 × 10 = 185 lands in
		// the middle of slot 18. The test expects that slot to be S, whose first city is at
		// position 5.
		bar.layout(0, 0, 20, 270);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 18.5f * 270 / 27, 0));
		assertEquals("S", text(d, R.id.dialog));
		assertEquals(5, lv.getSelectedItemPosition());

		ClearEditText filter = (ClearEditText) d.findViewById(R.id.filter_edit);
		// The filter matches pinyin ("jiu" finds one city) as well as characters (州 finds two); no
		// match shows the empty-state layout, and clearing brings back all six.
		filter.setText("jiu");
		assertEquals(Arrays.asList("九江市"), cities(lv));
		filter.setText("州");
		assertEquals(Arrays.asList("赣州市", "广州市"), cities(lv));
		filter.setText("xyz");
		assertTrue(cities(lv).isEmpty());
		assertEquals(View.VISIBLE, d.findViewById(R.id.title_layout_no_friends).getVisibility());
		filter.setText("");
		assertEquals(6, cities(lv).size());

		// a row of the list, then the located city
		shadowOf(lv).performItemClick(1);
		assertEquals("赣州市", d.getCheckCity());
		assertEquals("25.831829", d.getCheckLat());
		d.show();
		// The located-city row hands back the short located name and the latitude as stored, not a
		// six-decimal table value.
		d.findViewById(R.id.ll_auto_location).performClick();
		assertEquals("南昌", d.getCheckCity());
		assertEquals("28.68", d.getCheckLat());
		assertFalse(d.isShowing());
	}

	@Test
	public void areaPickerGoesProvinceCityCountyAndBack() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AreaChoose d = new AreaChoose(main);
		d.show();
		// The dialog opens at the province level; the title names the current level at each step.
		assertEquals("选择省份", text(d, R.id.title_txt));
		// Each level loads its list asynchronously, so every click that opens a level is followed
		// by a wait for the new top list's adapter.
		assertTrue(waitFor(() -> top(d).getAdapter() != null));
		// Provinces are not sorted alphabetically by pinyin here (J, B, G), unlike the city
		// dialog.
		assertEquals(Arrays.asList("江西省", "北京市", "广东省"), areas(top(d)));

		shadowOf(top(d)).performItemClick(0);
		assertEquals("选择城市", text(d, R.id.title_txt));
		assertTrue(waitFor(() -> top(d).getAdapter() != null));
		assertEquals(Arrays.asList("南昌市", "九江市", "赣州市"), areas(top(d)));
		// Row 1 is 九江市, whose counties are the two expected below.
		shadowOf(top(d)).performItemClick(1);
		assertEquals("选择区县", text(d, R.id.title_txt));
		assertTrue(waitFor(() -> top(d).getAdapter() != null));
		assertEquals(Arrays.asList("濂溪区", "浔阳区"), areas(top(d)));

		// back: the cities again; another city's counties
		d.findViewById(R.id.title_back_btn).performClick();
		// Back shows the city list that was already loaded, so no wait is needed before reading
		// it.
		assertEquals("选择城市", text(d, R.id.title_txt));
		assertEquals(Arrays.asList("南昌市", "九江市", "赣州市"), areas(top(d)));
		shadowOf(top(d)).performItemClick(0);
		assertTrue(waitFor(() -> top(d).getAdapter() != null));
		assertEquals(Arrays.asList("东湖区", "西湖区", "青山湖区"), areas(top(d)));
		// Picking at the third level, a county, closes the picker.
		shadowOf(top(d)).performItemClick(2);
		assertFalse(d.isShowing());

		// back from the provinces closes the picker
		AreaChoose again = new AreaChoose(main);
		again.show();
		// At the province level there is no earlier level to return to, so back dismisses the
		// picker.
		again.findViewById(R.id.title_back_btn).performClick();
		assertFalse(again.isShowing());
	}
}
