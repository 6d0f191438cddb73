/*
 * Holds one recharge pairing: a money amount as BigDecimal and a vb count as long, through plain
 * getters and setters.
 */
package com.net.shop.car.manager.api.model;

import java.math.BigDecimal;

/**
 * About:充值.
 */
public class ChongZhi {
	private BigDecimal money;
	private long vb;

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public long getVb() {
		return vb;
	}

	public void setVb(long vb) {
		this.vb = vb;
	}
}
