/*
 * Reuses the car list screen unchanged and replaces only its title.
 */
package com.net.shop.car.manager.ui.head.viotation;

/**
 * 首页的违章查询：选择已绑定的车辆查询违章，或添加车辆
 */
public class WXWeiZhangActivity extends ViotationListActivity {

	@Override
	protected String getTitleText() {
		return "违章查询";
	}
}
