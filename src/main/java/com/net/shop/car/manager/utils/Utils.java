/*
 * Converts the string-keyed maps from the API into Goods and ActivityBean objects, reading values
 * through getMapKeyVal so that absent or null entries become empty strings. The two service
 * converters read the same ACTIVITY and SELLER_ keys, so one goods map yields both a goods item
 * and its matching activity. toInt accepts numbers or numeric text.
 */
package com.net.shop.car.manager.utils;

import com.net.shop.car.manager.api.model.ActivityBean;
import com.net.shop.car.manager.api.model.Goods;

import java.util.Map;

/**
 * 把接口返回的 map 转成实体
 */
public class Utils {

	/**
	 * 取 map 中 key 对应的值的字符串，不存在或为 null 时返回 ""
	 */
	public static String getMapKeyVal(Map<String, Object> map, String key) {
		if (map == null) {
			return "";
		}
		Object val = map.get(key);
		// A value whose text form is "null" is treated as missing, the same as a real null.
		if (val == null || "null".equals(val.toString())) {
			return "";
		}
		return val.toString();
	}

	/**
	 * 服务商品(imisellergoods 的 goods 项)转为 Goods
	 */
	public static Goods serviceMapToGoods(Map<String, Object> map, Object sellerName) {
		Goods goods = Goods.from(map, sellerName == null ? null : sellerName.toString());
		// These activity fields are set after Goods.from runs, so they overwrite anything it set
		// for them.
		goods.setAcrivityType(getMapKeyVal(map, "ACTIVITY"));
		goods.setGoodActivityNum(getMapKeyVal(map, "SELLER_ACTIVITY_NUM"));
		goods.setSellerActivityId(getMapKeyVal(map, "SELLER_ACTIVITY_ID"));
		goods.setSellerCustGroup(getMapKeyVal(map, "SELLER_CUST_GROUP"));
		return goods;
	}

	/**
	 * 服务商品上带的活动(ACTIVITY/SELLER_ACTIVITY_*)转为 ActivityBean
	 */
	public static ActivityBean serviceMapToActivityBean(Map<String, Object> map) {
		ActivityBean activityBean = new ActivityBean();
		// The goods map's "ID" becomes the activity's goods id, which links this bean to the Goods
		// built from the same map.
		activityBean.setGoodId(getMapKeyVal(map, "ID"));
		activityBean.setSellerActivityType(getMapKeyVal(map, "ACTIVITY"));
		activityBean.setSellerActivityNum(getMapKeyVal(map, "SELLER_ACTIVITY_NUM"));
		activityBean.setSellerActivityId(getMapKeyVal(map, "SELLER_ACTIVITY_ID"));
		activityBean.setSellerCustGroup(getMapKeyVal(map, "SELLER_CUST_GROUP"));
		activityBean.setSellerActivityName(getMapKeyVal(map, "SELLER_ACTIVITY_NAME"));
		return activityBean;
	}

	/**
	 * 转为 int，null 或非数字时为 0
	 */
	public static int toInt(Object obj) {
		if (obj == null) {
			return 0;
		}
		// Numbers are truncated by intValue (3.9 gives 3); text goes through
		// StringUtils.filterIntegerNull, so "3.9" also gives 3 and "abc" gives 0.
		if (obj instanceof Number) {
			return ((Number) obj).intValue();
		}
		return StringUtils.filterIntegerNull(obj.toString());
	}
}
