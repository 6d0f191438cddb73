/*
 * Extends the shared order fields with the seller, an order state code, and the address and phone
 * number for the order.
 */
package com.net.shop.car.manager.api.model;

/**
 * 订单详情
 */
public class DingdanDetail extends BaseDingdan {
	private String sellerId;
	private String sellerName;
	/**
	 * An int that defaults to 0 when never set; this class attaches no meaning to the numbers.
	 */
	private int orderState;// 订单状态
	private String address;
	private String tel;

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
