/*
 * Holds the fields shared by order list entries and order details, so both subclasses expose one
 * set of accessors. Values are stored as given, with no parsing or validation.
 */
package com.net.shop.car.manager.api.model;

import java.math.BigDecimal;

/**
 * 订单和订单详情共有的字段（Dingdan、DingdanDetail）
 */
public class BaseDingdan {
	private String id;
	private String orderId;// 订单号
	private String uuid;
	private String goodName;
	/**
	 * BigDecimal keeps the price exact, so sums and comparisons avoid binary floating-point
	 * rounding.
	 */
	private BigDecimal goodPrice;
	/**
	 * Kept as the raw string; no date parsing happens here.
	 */
	private String createDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public BigDecimal getGoodPrice() {
		return goodPrice;
	}

	public void setGoodPrice(BigDecimal goodPrice) {
		this.goodPrice = goodPrice;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
