/*
 * Orders GroupMemberBean items for an indexed list. "@" groups come first, "#" groups come last,
 * and the rest are ordered by sort letter, then by the full pinyin of the name from
 * CharacterParser.
 */
package com.net.shop.car.manager.utils;

import com.net.shop.car.manager.ui.GroupMemberBean;

import java.util.Comparator;

/**
 * 按首字母排序城市："@" 排最前，"#" 排最后，同一字母内按全拼排序
 */
public class PinyinComparator implements Comparator<GroupMemberBean> {

	public int compare(GroupMemberBean o1, GroupMemberBean o2) {
		// rank only returns -1, 0 or 1, so this subtraction cannot overflow; two "@" items fall
		// through to the later comparisons.
		int r = rank(o1.getSortLetters()) - rank(o2.getSortLetters());
		if (r != 0) {
			return r;
		}
		r = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (r != 0) {
			return r;
		}
		CharacterParser parser = CharacterParser.getInstance();
		return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
	}

	private int rank(String sortLetters) {
		if ("@".equals(sortLetters)) {
			return -1;
		}
		if ("#".equals(sortLetters)) {
			return 1;
		}
		return 0;
	}
}
