/*
 * Holds a service category as a value and key pair; the constructor takes value first and key
 * second.
 */
package com.net.shop.car.manager.api.model;

/**
 * 周边服务分类：CarRoundResponse 以 (DIC_NAME, DIC_VALUE) 构造；
 * 界面显示并按 getValue()（分类名称 DIC_NAME）搜索周边
 */
public class BaiduService {
	private String value;
	private String key;

	public BaiduService() {
	}

	public BaiduService(String value, String key) {
		this.value = value;
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
