/*
 * Checks the city index used by the city chooser. CharacterParser turns names into pinyin, and
 * bean derives each entry's index letter from that pinyin. PinyinComparator orders the entries,
 * and SortGroupMemberAdapter maps a letter to the first position of its section.
 */
package com.net.shop.car.manager.utils;

import static org.junit.Assert.assertEquals;

import com.net.shop.car.manager.ui.GroupMemberBean;
import com.net.shop.car.manager.ui.adapter.SortGroupMemberAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** City index of CityChooseDialog: pinyin, first letters, sort order and section positions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinyinSortTest {

	private final CharacterParser parser = CharacterParser.getInstance();

	@Test
	public void citiesConvertToTheirPinyin() {
		// Several of these names use characters with more than one reading (长, 厦, 重, 蚌), and the
		// parser must give the city reading. Text that is not Chinese, such as "a1", passes
		// through unchanged.
		assertEquals("nanchang", parser.getSelling("南昌"));
		assertEquals("beijing", parser.getSelling("北京"));
		assertEquals("changsha", parser.getSelling("长沙"));
		assertEquals("xiamen", parser.getSelling("厦门"));
		assertEquals("chongqing", parser.getSelling("重庆"));
		assertEquals("bengbu", parser.getSelling("蚌埠"));
		assertEquals("foshan", parser.getSelling("佛山"));
		assertEquals("shenzhen", parser.getSelling("深圳"));
		assertEquals("bozhou", parser.getSelling("亳州"));
		assertEquals("quzhou", parser.getSelling("衢州"));
		assertEquals("zunyi", parser.getSelling("遵义"));
		assertEquals("aba", parser.getSelling("阿坝"));
		assertEquals("a1", parser.getSelling("a1"));
	}

	@Test
	public void citiesSortByPinyinWithHashLastAndSectionsIndexed() {
		String[] names = { "上海", "重庆", "9号城", "北京", "长沙", "赣州", "亳州", "深圳", "@热门", "厦门", "保定", "#其他" };
		List<GroupMemberBean> list = new ArrayList<GroupMemberBean>();
		for (String name : names) {
			list.add(bean(name));
		}
		Collections.sort(list, new PinyinComparator());
		List<String> sorted = new ArrayList<String>();
		for (GroupMemberBean b : list) {
			sorted.add(b.getSortLetters() + b.getName());
		}
		// The @ entry comes first, then A to Z, then # last. Within a letter the pinyin decides,
		// for example bao, bei, bo under B.
		assertEquals("[@@热门, B保定, B北京, B亳州, C长沙, C重庆, G赣州, S上海, S深圳, X厦门, ##其他, #9号城]",
				sorted.toString());

		SortGroupMemberAdapter adapter = new SortGroupMemberAdapter(RuntimeEnvironment.getApplication(), list);
		// Positions count from the @ entry at 0. B starts at 1, C at 4 after three B entries, and
		// # at 10. A letter with no entries gives -1.
		assertEquals(1, adapter.getPositionForSection('B'));
		assertEquals(4, adapter.getPositionForSection('C'));
		assertEquals(10, adapter.getPositionForSection('#'));
		assertEquals(-1, adapter.getPositionForSection('Z'));

		// many "#" entries: the comparator must stay consistent (TimSort checks the contract)
		List<GroupMemberBean> many = new ArrayList<GroupMemberBean>();
		// Every third i is a bare number and gets "#". The rest are 南昌 (N) or 九江 (J) names, so J
		// must come first and # last.
		for (int i = 0; i < 200; i++) {
			many.add(bean(i % 3 == 0 ? String.valueOf(i) : i % 3 == 1 ? "南昌" + i : "九江" + i));
		}
		Collections.sort(many, new PinyinComparator());
		assertEquals("#", many.get(many.size() - 1).getSortLetters());
		assertEquals("J", many.get(0).getSortLetters());
	}

	/** what CityChooseDialog.filledData does, with "@" kept for the top group */
	private GroupMemberBean bean(String name) {
		GroupMemberBean b = new GroupMemberBean();
		b.setName(name);
		// The index letter is the pinyin's first character in upper case. A digit or symbol, as in
		// "9号城", falls back to "#" unless the name starts with "@".
		String first = parser.getSelling(name).substring(0, 1).toUpperCase();
		b.setSortLetters(first.matches("[A-Z]") ? first : name.startsWith("@") ? "@" : "#");
		return b;
	}
}
