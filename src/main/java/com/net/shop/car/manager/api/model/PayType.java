/*
 * Holds one payment type as a string value and an int name, set and read only through plain
 * accessors.
 */
package com.net.shop.car.manager.api.model;

public class PayType extends BaseBean {
	private String dicValue;// id
	private int dicName;

	public String getDicValue() {
		return dicValue;
	}

	
	public int getDicName() {
		return dicName;
	}
	public void setDicName(int dicName) {
		this.dicName = dicName;
	}

	public void setDicValue(String dicValue) {
		this.dicValue = dicValue;
	}
}
