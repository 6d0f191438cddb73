/*
 * Extends Dingdan with an int refund state, 0 until set, and a refund reason string, adding no
 * behaviour beyond getters and setters.
 */
package com.net.shop.car.manager.api.model;

/**
 * 退款订单
 */
public class TuiKuanDingdan extends Dingdan {
	private int refundState;// 退款状态
	private String refundDes;// 退款原因

	public int getRefundState() {
		return refundState;
	}

	public void setRefundState(int refundState) {
		this.refundState = refundState;
	}

	public String getRefundDes() {
		return refundDes;
	}

	public void setRefundDes(String refundDes) {
		this.refundDes = refundDes;
	}

}
