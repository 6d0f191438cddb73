/*
 * Holds a points-shop item's details: text fields, a logo address and a decoded bitmap, the points
 * the item costs, the member's points, the seller and contact numbers.
 */
package com.net.shop.car.manager.api.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 积分商品详情
 */
public class JifenGoodDetail {
	private String goodId;
	private String goodName;
	private String goodDes;
	private String goodLogo;
	/**
	 * Set separately from goodLogo; nothing here decodes the address into the bitmap.
	 */
	private Bitmap goodBitmap;
	/**
	 * pointsRequested and memeberVb are both long point counts; this class does not compare them.
	 */
	private long pointsRequested;// 所需积分
	private long memeberVb;// 会员积分
	private String sellerId;
	/**
	 * May be null when unset; getTels returns the stored list itself, so changes made through it
	 * are seen by every holder of this object.
	 */
	private List<String> tels;

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getGoodDes() {
		return goodDes;
	}

	public void setGoodDes(String goodDes) {
		this.goodDes = goodDes;
	}

	public String getGoodLogo() {
		return goodLogo;
	}

	public void setGoodLogo(String goodLogo) {
		this.goodLogo = goodLogo;
	}

	public Bitmap getGoodBitmap() {
		return goodBitmap;
	}

	public void setGoodBitmap(Bitmap goodBitmap) {
		this.goodBitmap = goodBitmap;
	}

	public long getPointsRequested() {
		return pointsRequested;
	}

	public void setPointsRequested(long pointsRequested) {
		this.pointsRequested = pointsRequested;
	}

	public long getMemeberVb() {
		return memeberVb;
	}

	public void setMemeberVb(long memeberVb) {
		this.memeberVb = memeberVb;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public List<String> getTels() {
		return tels;
	}

	public void setTels(List<String> tels) {
		this.tels = tels;
	}

}
