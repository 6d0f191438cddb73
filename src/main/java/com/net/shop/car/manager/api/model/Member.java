/*
 * Holds a member's profile: identity, contact details, points balance, avatar address and an
 * in-memory avatar bitmap.
 */
package com.net.shop.car.manager.api.model;

import android.graphics.Bitmap;

/**
 * 会员
 */
public class Member {
	private String memberId;
	private String name;
	private String mobile;
	/**
	 * The points balance is a long and defaults to 0 when never set.
	 */
	private long vb;// 积分
	private String picUrl;// 头像地址
	/**
	 * The field and its accessors keep the upper-case spelling REFEREE_TEL, so any name-based
	 * mapping must use that exact name.
	 */
	private String REFEREE_TEL;// 推荐人手机
	private String email;
	private String qq;
	private String area;
	private String birth;
	private String address;
	/**
	 * Marked transient, so Java serialization and any serializer that honors the modifier skip the
	 * bitmap; it must be set again after such a round trip.
	 */
	private transient Bitmap headIcon;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public long getVb() {
		return vb;
	}

	public void setVb(long vb) {
		this.vb = vb;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getREFEREE_TEL() {
		return REFEREE_TEL;
	}

	public void setREFEREE_TEL(String REFEREE_TEL) {
		this.REFEREE_TEL = REFEREE_TEL;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Bitmap getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(Bitmap headIcon) {
		this.headIcon = headIcon;
	}

}
