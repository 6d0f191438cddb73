/*
 * Serializable holder for the four order fields that PaaCreator and PaymentUtils read. The price
 * is a decimal string, which PaaCreator converts to fen and PaymentUtils sends unchanged.
 */
package com.net.shop.car.manager.utils.payment;

import java.io.Serializable;

/**
 * 支付的订单：订单号、标题、描述、金额（元）
 */
public class Product implements Serializable {

	/**
	 * A fixed ID lets saved instances be read back as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String order;
	private String subject;
	private String body;
	private String price;

	/**
	 * All fields start as null; PaaCreator replaces a null subject with "", but the other fields
	 * have no such fallback.
	 */
	public Product() {
	}

	public Product(String order, String subject, String body, String price) {
		this.order = order;
		this.subject = subject;
		this.body = body;
		this.price = price;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
