/*
 * Turns loosely typed server strings into usable values and display text. isNull is the shared
 * test for emptiness: null, blank, or "null" in any letter case. The filter methods map empty or
 * unparsable input to a zero value, and the parse methods format money, distance and list
 * positions. Money is handled with BigDecimal and explicit rounding modes throughout.
 */
package com.net.shop.car.manager.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 服务器字段过滤与数值格式化。服务器用字符串传值，空值可能是 null、"" 或 "null"。
 */
public class StringUtils {

	private static final String[] CN_NUMS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/** 1 积分(VB) = 0.01 元 */
	private static final BigDecimal VB_PER_YUAN = new BigDecimal(100);

	public static boolean isNull(String str) {
		// " NULL " counts as empty because the text is trimmed before the case-insensitive
		// comparison.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/** 空值转为 "" */
	public static String filterNull(String str) {
		return isNull(str) ? "" : str;
	}

	/** 空值或非数字转为 0 */
	public static int filterIntegerNull(String str) {
		if (isNull(str)) {
			return 0;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			try {
				// This fallback accepts decimals and exponents: "12.7" gives 12 (truncated), and
				// "1e3" gives 1000. intValue keeps only the low 32 bits, so "3000000000" becomes
				// -1294967296.
				return new BigDecimal(str.trim()).intValue();
			} catch (NumberFormatException e1) {
				return 0;
			}
		}
	}

	/** 空值或非数字转为 0 */
	public static long filterLongNull(String str) {
		if (isNull(str)) {
			return 0;
		}
		try {
			return Long.parseLong(str.trim());
		} catch (NumberFormatException e) {
			try {
				// Same fallback as the int version, so "12.7" gives 12; values beyond the long
				// range keep only the low 64 bits.
				return new BigDecimal(str.trim()).longValue();
			} catch (NumberFormatException e1) {
				return 0;
			}
		}
	}

	/** 金额：空值或非数字转为 0 */
	public static BigDecimal filterMoneyNull(String str) {
		if (isNull(str)) {
			return new BigDecimal(0);
		}
		try {
			// The text's own scale is kept, so "12.50" stays 12.50, not 12.5.
			return new BigDecimal(str.trim());
		} catch (NumberFormatException e) {
			return new BigDecimal(0);
		}
	}

	/** 服务器布尔值为 "yes"/"no" */
	public static boolean filterBoolNull(String str) {
		if (isNull(str)) {
			return false;
		}
		String s = str.trim();
		// "yes" or "true" in any case, or exactly "1", gives true; everything else, including "no"
		// and "Y", gives false.
		return "yes".equalsIgnoreCase(s) || "true".equalsIgnoreCase(s) || "1".equals(s);
	}

	/** 电话字段：逗号分隔的多个号码 */
	public static List<String> filterTelsNull(String str) {
		List<String> tels = new ArrayList<String>();
		if (isNull(str)) {
			return tels;
		}
		// Splits on an ASCII or a full-width comma, drops blank pieces and trims the rest, so
		// "123, ，456" gives [123, 456].
		for (String tel : str.split("[,，]")) {
			if (!isNull(tel)) {
				tels.add(tel.trim());
			}
		}
		return tels;
	}

	/** 金额显示，保留两位小数 */
	public static String parseMoney(BigDecimal money) {
		if (money == null) {
			money = new BigDecimal(0);
		}
		// Rounds half-up to two places: 1.005 becomes "1.01", and null becomes "0.00".
		return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** 距离(米)显示：不足 1 公里显示米，否则显示一位小数的公里 */
	public static String parseDistance(int distance) {
		if (distance < 0) {
			distance = 0;
		}
		// Negative values are clamped to 0 first; 999 gives "999m".
		if (distance < 1000) {
			return distance + "m";
		}
		// Rounds half-up to one decimal place: 1250 gives 1.25, which becomes "1.3km", and 1000
		// gives "1.0km".
		return new BigDecimal(distance).divide(new BigDecimal(1000), 1, BigDecimal.ROUND_HALF_UP).toPlainString() + "km";
	}

	/** 列表序号(从 0 开始)转为中文序数：0 → 一, 9 → 十, 10 → 十一 */
	public static String parseIntToCNStr(int position) {
		int n = position + 1;
		if (n <= 10) {
			// Position 0 gives n = 1, which is "一". A negative position gives n ≤ 0, which is
			// clamped to index 0, "零".
			return CN_NUMS[Math.max(n, 0)];
		}
		if (n < 20) {
			// For 11 to 19: 15 becomes "十" + "五".
			return CN_NUMS[10] + CN_NUMS[n % 10];
		}
		if (n < 100) {
			// For 20 to 99: 34 becomes "三十四", and 20 becomes "二十" with no trailing zero character.
			return CN_NUMS[n / 10] + CN_NUMS[10] + (n % 10 == 0 ? "" : CN_NUMS[n % 10]);
		}
		// Positions from 99 up are shown in Arabic digits, e.g. position 99 becomes "100".
		return String.valueOf(n);
	}

	/** 金额(元)换算成积分，1 积分 = 0.01 元，不足 1 积分的舍去 */
	public static long moneyToVB(BigDecimal money) {
		if (money == null) {
			return 0;
		}
		// Rounds toward zero: 12.345 yuan is 1234.5, which gives 1234, and -0.015 gives -1.
		return money.multiply(VB_PER_YUAN).setScale(0, BigDecimal.ROUND_DOWN).longValue();
	}

	/** 只保留中文、字母和数字（搜索框输入过滤） */
	public static String stringFilter(String str) {
		if (str == null) {
			return "";
		}
		// Removes everything except ASCII letters, digits and basic CJK characters, so "a b-1中"
		// becomes "ab1中".
		Pattern p = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]");
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
}
