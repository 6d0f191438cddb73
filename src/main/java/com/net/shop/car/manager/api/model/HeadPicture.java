/*
 * Adds a decoded logo bitmap and a boolean apply flag to the shared picture fields; nothing here
 * loads the bitmap from logoUrl.
 */
package com.net.shop.car.manager.api.model;

import android.graphics.Bitmap;

/**
 * 首页轮播图
 */
public class HeadPicture extends BaseHeadPicture {
	private Bitmap logo;
	private boolean apply;// 是否可报名

	public Bitmap getLogo() {
		return logo;
	}

	public void setLogo(Bitmap logo) {
		this.logo = logo;
	}

	public boolean isApply() {
		return apply;
	}

	public void setApply(boolean apply) {
		this.apply = apply;
	}

}
