/*
 * Holds the fields shared by carousel pictures and activity details, all as plain strings that are
 * set and read without conversion.
 */
package com.net.shop.car.manager.api.model;

/**
 * 首页轮播图和活动详情共有的字段（HeadPicture、HeadPicInfo）
 */
public class BaseHeadPicture {
	private String id;
	private String title;
	private String content;
	private String logoUrl;
	/**
	 * The price stays a string, so any numeric use must parse it and handle empty or malformed
	 * text.
	 */
	private String minPrice;
	/**
	 * The begin and end dates are unparsed strings; nothing here checks that one comes before the
	 * other.
	 */
	private String beginDate;
	private String endDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
