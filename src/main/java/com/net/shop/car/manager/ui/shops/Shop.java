/*
 * Holds one shop's listing data, built from a server JSON object by parseToShop. It is
 * Serializable so it can travel in a Bundle; the day or night fragment reads it from its arguments
 * under "shop" and uses its seller id and name.
 */
package com.net.shop.car.manager.ui.shops;

import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.utils.StringUtils;

import java.io.Serializable;

/** 商家实体类 */
public class Shop implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String sellerId;
	private String lat;
	private String lon;
	private String shopAddres;
	/**
	 * Parsed from the "SFZ" key as an int through filterIntegerNull, rather than kept as a string
	 * like the coordinates.
	 */
	private int distance;
	private String name;
	private String shopLogo;
	private String smallLogo;
	private String des;
	private String serviceType;
	private String shopTel;
	private String activityType;// 活动类型
	private String goodId;
	private String voucherFlag;

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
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

	public String getShopAddres() {
		return shopAddres;
	}

	public void setShopAddres(String shopAddres) {
		this.shopAddres = shopAddres;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getSmallLogo() {
		return smallLogo;
	}

	public void setSmallLogo(String smallLogo) {
		this.smallLogo = smallLogo;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getShopTel() {
		return shopTel;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getVoucherFlag() {
		return voucherFlag;
	}

	public void setVoucherFlag(String voucherFlag) {
		this.voucherFlag = voucherFlag;
	}

	/**
	 * Copies the JSON keys into fields one by one. Every field except goodId and activityType goes
	 * through a StringUtils filter, and those two are stored raw, so they are null when the key is
	 * missing, as fastjson's getString returns null.
	 */
	public static Shop parseToShop(JSONObject obj) {
		Shop shop = new Shop();
		shop.setLat(StringUtils.filterNull(obj.getString("LAT")));
		shop.setLon(StringUtils.filterNull(obj.getString("LON")));
		shop.setGoodId(obj.getString("GOOD_ID"));
		shop.setShopAddres(StringUtils.filterNull(obj.getString("SHOP_ADDR")));
		shop.setDistance(StringUtils.filterIntegerNull(obj.getString("SFZ")));
		shop.setName(StringUtils.filterNull(obj.getString("SHOP_NAME")));
		// The seller id comes from the "ID" key. The fragment passes it to its service request and
		// stores it on the ordered goods.
		shop.setSellerId(StringUtils.filterNull(obj.getString("ID")));
		shop.setServiceType(StringUtils.filterNull(obj.getString("SERVICE_TYPE")));
		shop.setVoucherFlag(StringUtils.filterNull(obj.getString("VOUCHER_FLAG")));
		shop.setShopLogo(StringUtils.filterNull(obj.getString("SHOP_LOGO")));
		shop.setSmallLogo(StringUtils.filterNull(obj.getString("SMALL_LOGO")));
		shop.setDes(StringUtils.filterNull(obj.getString("INTRODUCE")));
		shop.setActivityType(obj.getString("ACTIVITY_TYPE"));
		return shop;
	}
}
