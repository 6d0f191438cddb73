/*
 * A Serializable key/value pair of strings, both null until set, with a fixed serialVersionUID so
 * stored forms stay readable while the fields are unchanged.
 */
package com.net.shop.car.manager.bean;

import java.io.Serializable;

/**
 * 打开二级页面时传给页面的参数
 */
public class NewActivityKeyValuePare implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
