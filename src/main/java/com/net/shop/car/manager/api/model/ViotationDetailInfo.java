/*
 * Holds one traffic violation record as ten strings: time, place, content, code, points, fine and
 * handling agency, plus id, price and number. Points and fine stay strings, so callers parse them
 * if they need arithmetic. A fixed serialVersionUID keeps the serialized form readable while the
 * fields are unchanged.
 */
package com.net.shop.car.manager.api.model;

import java.io.Serializable;

/**
 * 违章记录
 */
public class ViotationDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String time;// 违章时间
	private String address;// 违章地点
	private String content;// 违章内容
	private String code;// 违章代码
	/**
	 * Kept as text exactly as received; no range or format check is made here.
	 */
	private String koufen;// 扣分
	private String money;// 罚款
	private String price;
	private String agency;// 处理机关
	private String number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getKoufen() {
		return koufen;
	}

	public void setKoufen(String koufen) {
		this.koufen = koufen;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAgency() {
		return agency;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
