/*
 * Serializable carrier for one good being paid for: a fixed goodId, plus display and order fields
 * set after construction.
 */
package com.net.shop.car.manager.ui.payment;

import java.io.Serializable;

public class PaymentGood implements Serializable {

	private static final long serialVersionUID = 1L;
	public final String goodId;

	// UI
	public String name;
	public String price;
	public long userPoint;

	// field
	public String orderUuid;// 订单主单号
	public String orderId;// 某一个推修单

	public PaymentGood(String goodId) {
		this.goodId = goodId;
	}

}
