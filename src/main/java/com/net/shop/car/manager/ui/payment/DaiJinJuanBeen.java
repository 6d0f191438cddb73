/*
 * Serializable holder of three string fields, ID, BALANCE and VOUCHER_NAME, each read and written
 * through a plain getter and setter, with BALANCE kept as text so no number check happens here.
 */
package com.net.shop.car.manager.ui.payment;

import java.io.Serializable;

public class DaiJinJuanBeen implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	private String BALANCE;
	private String VOUCHER_NAME;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getBALANCE() {
		return BALANCE;
	}

	public void setBALANCE(String bALANCE) {
		BALANCE = bALANCE;
	}

	public String getVOUCHER_NAME() {
		return VOUCHER_NAME;
	}

	public void setVOUCHER_NAME(String vOUCHER_NAME) {
		VOUCHER_NAME = vOUCHER_NAME;
	}

}
