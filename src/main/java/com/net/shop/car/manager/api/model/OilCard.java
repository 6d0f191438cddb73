package com.net.shop.car.manager.api.model;

import java.io.Serializable;

/**
 * 油卡
 */
public class OilCard implements Serializable {
	private static final long serialVersionUID = 1L;
	private String oilId;
	private String cardNum;// 卡号
	private String holderName;// 持卡人

	public String getOilId() {
		return oilId;
	}

	public void setOilId(String oilId) {
		this.oilId = oilId;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

}
