/*
 * Turns server records, given as maps with upper-case keys, into ActivityBean objects. The
 * single-map from reads six keys through StrUtils.getMapKeyVal and stores each result with its
 * setter. The list from calls the single-map from once per element, in order. The rest of the
 * class is plain getters and setters.
 */
package com.net.shop.car.manager.api.model;

import com.net.shop.car.manager.utils.StrUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityBean extends BaseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String sellerCustGroup;
	private String sellerActivityName;
	private String sellerActivityId;
	private String sellerActivityType;
	private String goodId;
	private String sellerActivityNum;

	public String getSellerCustGroup() {
		return sellerCustGroup;
	}

	public void setSellerCustGroup(String sellerCustGroup) {
		this.sellerCustGroup = sellerCustGroup;
	}

	public String getSellerActivityName() {
		return sellerActivityName;
	}

	public void setSellerActivityName(String sellerActivityName) {
		this.sellerActivityName = sellerActivityName;
	}

	public String getSellerActivityId() {
		return sellerActivityId;
	}

	public void setSellerActivityId(String sellerActivityId) {
		this.sellerActivityId = sellerActivityId;
	}



	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getSellerActivityType() {
		return sellerActivityType;
	}

	public void setSellerActivityType(String sellerActivityType) {
		this.sellerActivityType = sellerActivityType;
	}

	public String getSellerActivityNum() {
		return sellerActivityNum;
	}

	public void setSellerActivityNum(String sellerActivityNum) {
		this.sellerActivityNum = sellerActivityNum;
	}

	/**
	 * Each field is filled from its upper-case key; for example, the value under
	 * SELLER_ACTIVITY_ID goes to sellerActivityId. What a missing key yields is decided by
	 * StrUtils.getMapKeyVal.
	 */
	public static ActivityBean from(Map<String, Object> map) {
		ActivityBean activityBean = new ActivityBean();

		activityBean.setSellerCustGroup(StrUtils.getMapKeyVal(map, "SELLER_CUST_GROUP"));
		activityBean.setSellerActivityName(StrUtils.getMapKeyVal(map, "SELLER_ACTIVITY_NAME"));
		activityBean.setSellerActivityId(StrUtils.getMapKeyVal(map, "SELLER_ACTIVITY_ID"));

		activityBean.setGoodId(StrUtils.getMapKeyVal(map,"GOOD_ID"));
		activityBean.setSellerActivityType(StrUtils.getMapKeyVal(map,"SELLER_ACTIVITY_TYPE"));
		activityBean.setSellerActivityNum(StrUtils.getMapKeyVal(map,"SELLER_ACTIVITY_NUM"));
		return activityBean;
	}

	public static List<ActivityBean> from(List<Map<String, Object>> list) {
		List<ActivityBean> activityBeans = new ArrayList<>();
		// A null or empty list returns an empty list, never null, so callers can iterate the
		// result without a null check. A list of three maps yields three beans in the same order.
		if (list != null && !list.isEmpty()) {
			for (int i = 0, size = list.size(); i < size; i++) {
				activityBeans.add(from(list.get(i)));
			}
			return activityBeans;
		} else {
			return activityBeans;
		}
	}

}
