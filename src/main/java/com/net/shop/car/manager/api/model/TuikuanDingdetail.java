/*
 * Extends DingdanDetail with refund data: an int state, a detail text, the refund amount, and the
 * zfb and bank fields of the account a refund is paid to. All members are plain getters and
 * setters.
 */
package com.net.shop.car.manager.api.model;

import java.math.BigDecimal;

/**
 * 退款订单详情
 */
public class TuikuanDingdetail extends DingdanDetail {
	private int refundState;// 退款状态
	private String refundDetail;
	/**
	 * BigDecimal keeps the amount exact, so a value such as 0.10 is held as written rather than
	 * rounded the way a double would store it.
	 */
	private BigDecimal refundMoney;// 退款金额
	private String zfb;// 支付宝账号
	private String bankName;
	private String bankCard;
	private String bankOpen;// 开户行

	public int getRefundState() {
		return refundState;
	}

	public void setRefundState(int refundState) {
		this.refundState = refundState;
	}

	public String getRefundDetail() {
		return refundDetail;
	}

	public void setRefundDetail(String refundDetail) {
		this.refundDetail = refundDetail;
	}

	public BigDecimal getRefundMoney() {
		return refundMoney;
	}

	public void setRefundMoney(BigDecimal refundMoney) {
		this.refundMoney = refundMoney;
	}

	public String getZfb() {
		return zfb;
	}

	public void setZfb(String zfb) {
		this.zfb = zfb;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getBankOpen() {
		return bankOpen;
	}

	public void setBankOpen(String bankOpen) {
		this.bankOpen = bankOpen;
	}

}
