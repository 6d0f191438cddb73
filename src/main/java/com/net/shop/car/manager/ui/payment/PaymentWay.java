/*
 * Immutable payment option: icon resource, display name, description text and an integer wayValue
 * distinguishing the option.
 */
package com.net.shop.car.manager.ui.payment;

public class PaymentWay {

	public final String name;
	public final int icon;
	public final String des;
	public final int wayValue;

	public PaymentWay(int icon, String name,String des, int wayValue) {
		super();
		this.icon = icon;
		this.name = name;
		this.wayValue = wayValue;
		this.des = des;
	}

}
