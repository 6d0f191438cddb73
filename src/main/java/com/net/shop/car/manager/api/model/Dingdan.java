/*
 * Adds the points spent on an order, as a long, to the shared order fields.
 */
package com.net.shop.car.manager.api.model;

/**
 * 订单
 */
public class Dingdan extends BaseDingdan {
	private long useVb;// 使用积分

	public long getUseVb() {
		return useVb;
	}

	public void setUseVb(long useVb) {
		this.useVb = useVb;
	}

}
