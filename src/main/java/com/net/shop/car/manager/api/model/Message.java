/*
 * Holds one message as a creation date string, a text in mesage and an int state, with state 0
 * until it is set and no behaviour beyond getters and setters.
 */
package com.net.shop.car.manager.api.model;

/**
 * 消息
 */
public class Message {
	private String createDate;
	private String mesage;
	private int state;

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getMesage() {
		return mesage;
	}

	public void setMesage(String mesage) {
		this.mesage = mesage;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
