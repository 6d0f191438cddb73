/*
 * Adds an apply flag and an apply address to the shared activity fields.
 */
package com.net.shop.car.manager.api.model;

/**
 * 活动详情
 */
public class HeadPicInfo extends BaseHeadPicture {
	/**
	 * Stored as text, unlike the boolean in HeadPicture; nothing here converts between the two.
	 */
	private String isApply;// 是否可报名 yes/no
	private String applyUrl;

	public String getIsApply() {
		return isApply;
	}

	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}

	public String getApplyUrl() {
		return applyUrl;
	}

	public void setApplyUrl(String applyUrl) {
		this.applyUrl = applyUrl;
	}

}
