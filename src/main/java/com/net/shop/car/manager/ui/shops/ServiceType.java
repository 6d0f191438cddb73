/*
 * Lists each bookable service with its display name, its request type code and its icon resource;
 * getServiceType maps a code back to its constant.
 */
package com.net.shop.car.manager.ui.shops;

import com.net.shop.car.manager.R;

/** 服务类型 */
public enum ServiceType {

	LuJiu("路救", "waysave", R.drawable.radio_lujiu), XiChe("洗车", "jzxc",
			R.drawable.radio_xiche), Daiban("代办", "daiban",
			R.drawable.radio_daiban), WeiXiu("维修", "weixiu",
			R.drawable.radio_weixiu), BaoYang("保养", "upkeep",
			R.drawable.radion_baoyang), TuoChe("拖车", "pullcar",
			R.drawable.radio_tuoche), DaiJia("代驾", "travel",
			R.drawable.radio_daijia);

	public final String name;
	public final int icon;
	public final String type;

	ServiceType(String name, String type, int icon) {
		this.name = name;
		this.type = type;
		this.icon = icon;
	}

	public static ServiceType getServiceType(String type) {
		for (ServiceType st : values()) {
			// The stored code is the receiver of equals, so a null or unknown code falls through
			// and returns null.
			if (st.type.equals(type)) {
				return st;
			}
		}
		return null;
	}
}
