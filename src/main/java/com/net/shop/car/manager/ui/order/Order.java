/*
 * Serializable order record carrying one order's shop, contact, coupon, voucher, payment and goods
 * details between screens, for example as the "order" intent extra that MoneyWhereActivity reads.
 * parseToOrder builds it from a fastjson object whose uppercase keys map onto the fields. Most
 * values stay as the strings received; only usePoint is converted to a long and orderState to an
 * int. The getters and setters only store and return values, with no checks.
 */
package com.net.shop.car.manager.ui.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Order implements Serializable {
	/**
	 * Declared explicitly, so the stream identity does not change with the computed default when
	 * the class is edited or recompiled.
	 */
	private static final long serialVersionUID = 1L;
	private String shopName;
	private String shopAddr;

	private String telOne;
	private String telTwo;
	private String telThree;
	/**
	 * Coupon name, discount and deduction flag are kept as raw strings; nothing here parses or
	 * checks them.
	 */
	private String couponName;
	private String couponDiscount;
	private String couponIsDeduction;
	private String sellId;
	/**
	 * Filled from "ID" and sent by MoneyWhereActivity in its monWhere request. It is separate from
	 * orderId, which comes from "ORDER_ID".
	 */
	private String id;

	private String voucherId;
	private String voucherMoney;

	private String dayOrNight;
	/**
	 * Stored as a long, unlike the other numeric values, which stay strings; parseToOrder turns
	 * empty input into 0.
	 */
	private long usePoint;

	/**
	 * Set from ORDER_STATE by parseToOrder; the int default of 0 applies only to instances built
	 * any other way.
	 */
	private int orderState;
	private String orderId;
	/**
	 * Money amounts such as payMoney, orderPrice, cheapPrice, beginPrice, endPrice and
	 * voucherMoney stay strings, so any arithmetic on them must parse them first.
	 */
	private String payMoney;
	private String payway;
	private String serviceType;
	private String orderPrice;
	private String cheapPrice;
	private String goodName;
	private String createDate;
	private String goodId;
	private String activityType;
	/**
	 * beginTime and endTime come from the "BEGIN" and "END" keys.
	 */
	private String beginTime;
	private String endTime;
	private String beginPrice;
	private String endPrice;
	private String daibanType;
	private String week;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCouponIsDeduction() {
		return couponIsDeduction;
	}

	public void setCouponIsDeduction(String couponIsDeduction) {
		this.couponIsDeduction = couponIsDeduction;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponDiscount() {
		return couponDiscount;
	}

	public void setCouponDiscount(String couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getCheapPrice() {
		return cheapPrice;
	}

	public void setCheapPrice(String cheapPrice) {
		this.cheapPrice = cheapPrice;
	}

	public String getBeginPrice() {
		return beginPrice;
	}

	public void setBeginPrice(String beginPrice) {
		this.beginPrice = beginPrice;
	}

	public String getEndPrice() {
		return endPrice;
	}

	public void setEndPrice(String endPrice) {
		this.endPrice = endPrice;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDaibanType() {
		return daibanType;
	}

	public void setDaibanType(String daibanType) {
		this.daibanType = daibanType;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getPayway() {
		return payway;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public long getUsePoint() {
		return usePoint;
	}

	public void setUsePoint(long usePoint) {
		this.usePoint = usePoint;
	}

	public String getVoucherId() {
		return voucherId;
	}

	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}

	public String getVoucherMoney() {
		return voucherMoney;
	}

	public void setVoucherMoney(String voucherMoney) {
		this.voucherMoney = voucherMoney;
	}

	public String getShopAddr() {
		return shopAddr;
	}

	public void setShopAddr(String shopAddr) {
		this.shopAddr = shopAddr;
	}

	public String getSellId() {
		return sellId;
	}

	public void setSellId(String sellId) {
		this.sellId = sellId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getDayOrNight() {
		return dayOrNight;
	}

	public void setDayOrNight(String dayOrNight) {
		this.dayOrNight = dayOrNight;
	}

	public String getTelOne() {
		return telOne;
	}

	public void setTelOne(String telOne) {
		this.telOne = telOne;
	}

	public String getTelTwo() {
		return telTwo;
	}

	public void setTelTwo(String telTwo) {
		this.telTwo = telTwo;
	}

	public String getTelThree() {
		return telThree;
	}

	public void setTelThree(String telThree) {
		this.telThree = telThree;
	}

	/**
	 * Reads every field from jo by key into a new Order on each call, leaving jo unchanged.
	 * fastjson's getString gives null for an absent key, so missing text fields simply stay null.
	 */
	public static Order parseToOrder(JSONObject jo) {
		Order ob = new Order();
		ob.setShopAddr(jo.getString("SHOP_ADDR"));
		ob.setShopName(jo.getString("SHOP_NAME"));
		ob.setTelOne(jo.getString("TELONE"));
		ob.setTelTwo(jo.getString("TELTWO"));
		ob.setTelThree(jo.getString("TELTHREE"));
		ob.setCouponName(jo.getString("COUPON_NAME"));
		ob.setCouponDiscount(jo.getString("COUPON_DISCOUNT"));
		ob.setCouponIsDeduction(jo.getString("COUPON_ISDEDUCTION"));

		ob.setId(jo.getString("ID"));

		// The SELLER_ID key fills sellId.
		ob.setSellId(jo.getString("SELLER_ID"));
		String usePoit = jo.getString("USE_POINT");
		// TextUtils.isEmpty covers both null (absent key) and "", so both become 0 points. For
		// example, "" becomes "0" and then 0L, and "120" becomes 120L. Non-numeric text makes
		// Long.valueOf throw NumberFormatException.
		if (TextUtils.isEmpty(usePoit)) {
			usePoit = "0";
		}
		ob.setUsePoint(Long.valueOf(usePoit));
		ob.setOrderId(jo.getString("ORDER_ID"));
		// ORDER_STATE must be present. getInteger returns a boxed Integer, null when the key is
		// absent, and unboxing it for the int setter then throws NullPointerException.
		ob.setOrderState(jo.getInteger("ORDER_STATE"));
		ob.setPayMoney(jo.getString("PAY_MONEY"));
		ob.setServiceType(jo.getString("SERVICE_TYPE"));
		ob.setOrderPrice(jo.getString("ORDER_PRICE"));
		ob.setCheapPrice(jo.getString("CHEAP_PRICE"));
		ob.setGoodName(jo.getString("GOOD_NAME"));
		ob.setCreateDate(jo.getString("CREATE_DATE"));
		ob.setDayOrNight(jo.getString("DAY_OR_NIGHT"));

		ob.setGoodId(jo.getString("GOOD_ID"));

		ob.setBeginTime(jo.getString("BEGIN"));
		ob.setEndTime(jo.getString("END"));

		ob.setBeginPrice(jo.getString("BEGIN_PRICE"));
		ob.setEndPrice(jo.getString("END_PRICE"));

		ob.setVoucherId(jo.getString("VOUCHER_ID"));
		ob.setVoucherMoney(jo.getString("VOUCHER_MONEY"));
		ob.setDaibanType(jo.getString("DAIBAN_TYPE"));
		// The activity type is read from the seller-prefixed key SELLER_ACTIVITY_TYPE.
		ob.setActivityType(jo.getString("SELLER_ACTIVITY_TYPE"));
		return ob;
	}
}
