/*
 * A HotCityModel list row that also carries the sort letter used to group and index the city list.
 */
package com.net.shop.car.manager.ui;

import com.net.shop.car.manager.api.model.HotCityModel;

/**
 * 城市选择列表项：城市名、经纬度（HotCityModel）和拼音首字母
 */
public class GroupMemberBean extends HotCityModel {

	/** 拼音首字母(A-Z)，其他为 "#" */
	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
