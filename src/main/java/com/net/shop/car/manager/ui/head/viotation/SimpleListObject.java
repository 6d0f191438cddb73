/*
 * A serializable pair of public tag and text strings; the constructor takes tag first, then text.
 */
package com.net.shop.car.manager.ui.head.viotation;

import java.io.Serializable;

public class SimpleListObject implements Serializable{
	private static final long serialVersionUID = 2845684947090404536L;
	public String text;
	public String tag;

	public SimpleListObject(String tag, String text) {
		super();
		this.text = text;
		this.tag = tag;
	}
}
