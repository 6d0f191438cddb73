package com.net.shop.car.manager.ui;

/**
 * 城市选择列表项：城市名、经纬度和拼音首字母
 */
public class GroupMemberBean {

	private String name;
	private String lat;
	private String lon;
	/** 拼音首字母(A-Z)，其他为 "#" */
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
