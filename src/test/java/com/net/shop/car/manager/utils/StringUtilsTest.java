/*
 * Pins the conversions that StringUtils and StringAndDateUtils apply to server fields and form
 * input. Null, "null" and unparsable text become empty or zero defaults. Money becomes points or
 * two-decimal text, and distances and list positions become display text. Plate numbers and
 * mobiles are checked by pattern.
 */
package com.net.shop.car.manager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The server's field rules as the response parsers and screens rely on them. */
public class StringUtilsTest {

	@Test
	public void serverFieldFiltersTurnEmptyValuesIntoDefaults() {
		// org.json gives "null" for JSON null; fastjson casts give null
		assertEquals("", StringUtils.filterNull(null));
		assertEquals("", StringUtils.filterNull("null"));
		assertEquals("", StringUtils.filterNull(""));
		assertEquals("南昌", StringUtils.filterNull("南昌"));

		assertEquals(0, StringUtils.filterIntegerNull(null));
		assertEquals(0, StringUtils.filterIntegerNull("null"));
		assertEquals(0, StringUtils.filterIntegerNull("abc"));
		assertEquals(1250, StringUtils.filterIntegerNull("1250"));
		// Surrounding spaces are trimmed before parsing, while text that is not a number gives 0,
		// just as null does.
		assertEquals(3, StringUtils.filterIntegerNull(" 3 "));
		assertEquals(0L, StringUtils.filterLongNull(""));
		// This value exceeds the int maximum of 2147483647, so it needs the long filter.
		assertEquals(20150101123000L, StringUtils.filterLongNull("20150101123000"));

		// compareTo is used rather than equals, because BigDecimal.equals also compares scale and
		// the returned zero's scale is not fixed here.
		assertEquals(0, BigDecimal.ZERO.compareTo(StringUtils.filterMoneyNull(null)));
		assertEquals(0, BigDecimal.ZERO.compareTo(StringUtils.filterMoneyNull("null")));
		assertEquals(new BigDecimal("12.50"), StringUtils.filterMoneyNull("12.50"));

		// booleans are "yes"/"no"
		assertTrue(StringUtils.filterBoolNull("yes"));
		assertFalse(StringUtils.filterBoolNull("no"));
		assertFalse(StringUtils.filterBoolNull(null));
		assertFalse(StringUtils.filterBoolNull("null"));

		// TEL is a comma separated list
		assertEquals(Arrays.asList("0791-8888888", "13800138000"),
				StringUtils.filterTelsNull("0791-8888888, 13800138000,"));
		assertEquals(Collections.emptyList(), StringUtils.filterTelsNull("null"));
		assertEquals(Collections.singletonList("13800138000"), StringUtils.filterTelsNull("13800138000"));
	}

	@Test
	public void moneyPointsAndDistanceConversions() {
		// 1 point = 0.01 RMB; only whole points
		assertEquals(1250L, StringUtils.moneyToVB(new BigDecimal("12.50")));
		// 0.019 yuan is 1.9 points; the fraction is cut off, giving 1.
		assertEquals(1L, StringUtils.moneyToVB(new BigDecimal("0.019")));
		assertEquals(0L, StringUtils.moneyToVB(new BigDecimal("0")));
		assertEquals(0L, StringUtils.moneyToVB(null));

		assertEquals("12.50", StringUtils.parseMoney(new BigDecimal("12.5")));
		assertEquals("0.00", StringUtils.parseMoney(new BigDecimal("0")));
		// Two decimals, with a half rounded up: 100.005 becomes 100.01.
		assertEquals("100.01", StringUtils.parseMoney(new BigDecimal("100.005")));

		// SFZ is metres
		assertEquals("850m", StringUtils.parseDistance(850));
		assertEquals("1.0km", StringUtils.parseDistance(1000));
		// From 1000 m on, distance is shown in kilometres with one decimal: 12345 m is 12.3 km.
		assertEquals("12.3km", StringUtils.parseDistance(12345));

		// list positions start at 0: 联系电话一线, 套餐业务二 ...
		assertEquals("一", StringUtils.parseIntToCNStr(0));
		// The position is shown plus one: 9 gives 十, and 20 gives 二十一.
		assertEquals("十", StringUtils.parseIntToCNStr(9));
		assertEquals("十二", StringUtils.parseIntToCNStr(11));
		assertEquals("二十一", StringUtils.parseIntToCNStr(20));

		// search box keeps Chinese, letters and digits only
		assertEquals("洗车店A1", StringUtils.stringFilter("洗车 店'A1%"));
	}

	@Test
	public void formChecks() {
		assertTrue(StringAndDateUtils.isCarNum("赣A12345"));
		assertTrue(StringAndDateUtils.isCarNum("赣AB123挂"));
		// A plate needs a province character, a letter and five more characters. 赣A1234 has only
		// four, and AA12345 lacks the province.
		assertFalse(StringAndDateUtils.isCarNum("赣A1234"));
		assertFalse(StringAndDateUtils.isCarNum("AA12345"));
		assertTrue(StringAndDateUtils.isMobileNum("13800138000"));
		// A mobile number is 11 digits starting with 1.
		assertFalse(StringAndDateUtils.isMobileNum("1380013800"));
		assertFalse(StringAndDateUtils.isMobileNum("23800138000"));
		// isInteger returns the parsed value, or 0 for text that is not a number.
		assertEquals(3, StringAndDateUtils.isInteger("3"));
		assertEquals(0, StringAndDateUtils.isInteger("三"));
		assertEquals("南昌", StringAndDateUtils.nullStrToStr(null, "南昌"));
		assertEquals("南昌", StringAndDateUtils.nullStrToStr("", "南昌"));
		assertEquals("九江", StringAndDateUtils.nullStrToStr("九江", "南昌"));
	}
}
