package com.net.shop.car.manager.api.model;

/**
 * 周边服务分类
 */
public class BaiduService {
	private String name;
	private String value;

	public BaiduService() {
	}

	public BaiduService(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
