/*
 * Model of a shop as the API describes it: coordinates as lat and lon strings, address, name, id,
 * prices as BigDecimal, activity counts, logo addresses and an in-memory logo bitmap. Every
 * accessor reads or writes one field directly, except the logo bitmap, which is held through a
 * WeakReference so the model does not keep image memory alive. The class is Serializable and
 * extends BaseBean, and SellerInfo extends it with detail lists.
 */
package com.net.shop.car.manager.api.model;

import android.graphics.Bitmap;

import com.net.shop.car.manager.utils.Constants;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * 商家
 */
public class Seller extends BaseBean implements Serializable {
	/**
	 * Fixed at 1L; changing it makes Seller objects serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String lat;
	private String lon;
	private String shopAddress;
	private String sellNumber;

	/**
	 * An int, so any fractional distance is dropped before it is stored here.
	 */
	private int distance;// 距离
	private BigDecimal minPrice;// 保养价格

	private boolean checkState;
	private String sellerId;
	private String shopName;
	private Constants.ServiceType type;
	private int goodNum; // 优惠活动数目
	private int errNum; // 错误活动数目
	private String shopLogo;// 商家logo地址
	/**
	 * The garbage collector may clear this reference at any time, so a bitmap that was set can
	 * later read back as null.
	 */
	private WeakReference<Bitmap> shopLogoBitmap;// 商家logo bitmap
	private String smallShopLogo;// 商家小图地址
	private String introduce;
	private BigDecimal firPrice;// 首次费用
	private String ACTIVITY_TYPE;

	public String getACTIVITY_TYPE() {
		return ACTIVITY_TYPE;
	}

	public void setACTIVITY_TYPE(String aCTIVITY_TYPE) {
		ACTIVITY_TYPE = aCTIVITY_TYPE;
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

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getSellNumber() {
		return sellNumber;
	}

	public void setSellNumber(String sellNumber) {
		this.sellNumber = sellNumber;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int sfz) {
		this.distance = sfz;
	}

	public BigDecimal getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(BigDecimal minPrice) {
		this.minPrice = minPrice;
	}

	public void setFirPrice(BigDecimal firPrice) {
		this.firPrice = firPrice;
	}

	public BigDecimal getFirPrice() {
		return firPrice;
	}

	public boolean isCheckState() {
		return checkState;
	}

	public void setCheckState(boolean checkState) {
		this.checkState = checkState;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public Constants.ServiceType getType() {
		return type;
	}

	public void setType(Constants.ServiceType type) {
		this.type = type;
	}

	public int getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(int goodNum) {
		this.goodNum = goodNum;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	/**
	 * Returns null both when no bitmap was ever set and when the collector has cleared the weak
	 * reference, so callers must be ready to reload the logo.
	 */
	public Bitmap getShopLogoBitmap() {
		return shopLogoBitmap == null ? null : shopLogoBitmap.get();
	}

	/**
	 * Each call wraps the bitmap in a new WeakReference; passing null stores a reference to null,
	 * which the getter reports as null.
	 */
	public void setShopLogoBitmap(Bitmap shopLogoBitmap) {
		this.shopLogoBitmap = new WeakReference<Bitmap>(shopLogoBitmap);
	}

	public int getErrNum() {
		return errNum;
	}

	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}

	public String getSmallShopLogo() {
		return smallShopLogo;
	}

	public void setSmallShopLogo(String smallShopLogo) {
		this.smallShopLogo = smallShopLogo;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	@Override
	public String toString() {
		// Omits introduce, firPrice and ACTIVITY_TYPE, and prints the WeakReference wrapper rather
		// than the bitmap it points to.
		return "Seller [lat=" + lat + ", lon=" + lon + ", shopAddress="
				+ shopAddress + ", sellNumber=" + sellNumber + ", distance="
				+ distance + ", minPrice=" + minPrice + ", checkState="
				+ checkState + ", sellerId=" + sellerId + ", shopName="
				+ shopName + ", type=" + type + ", goodNum=" + goodNum
				+ ", errNum=" + errNum + ", shopLogo=" + shopLogo
				+ ",smalllogo" + smallShopLogo + ", shopLogoBitmap="
				+ shopLogoBitmap + "]";
	}

}
