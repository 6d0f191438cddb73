/*
 * Plain holder for a card's display values: name, number, date, a show date, a zhuangtai string, a
 * month and VB, each with a getter and setter and no checks or logic.
 */
package com.net.shop.car.manager.ui.oilcard;

public class Cardbeen {
	private String ShowDate;

	public String getShowDate() {
		return ShowDate;
	}

	public void setShowDate(String showDate) {
		ShowDate = showDate;
	}

	private String zhuangtai;

	public String getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

	/**
	 * Stays 0 until setMonth is called; the String fields likewise stay null until set.
	 */
	private int month;

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}// 月份

	private String CardName;
	private String CardNum;
	private String CardDate;
	private String VB;

	public String getCardName() {
		return CardName;
	}

	public void setCardName(String cardName) {
		CardName = cardName;
	}

	public String getCardNum() {
		return CardNum;
	}

	public void setCardNum(String cardNum) {
		CardNum = cardNum;
	}

	public String getCardDate() {
		return CardDate;
	}

	public void setCardDate(String cardDate) {
		CardDate = cardDate;
	}

	public String getVB() {
		return VB;
	}

	public void setVB(String vB) {
		VB = vB;
	}

}
