/*
 * Plain data holder for one category tab: a string id and display name plus an int drawable
 * resource for its background, all read and written through bean accessors.
 */
package com.net.shop.car.manager.ui.shops;

/**
 * 商家服务分类标签(TabIndicator 的一项)
 */
public class CategoryEntity {

	private String id;
	private String name;
	/** 标签背景 drawable 资源 id */
	private int xmldrawl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getXmldrawl() {
		return xmldrawl;
	}

	public void setXmldrawl(int xmldrawl) {
		this.xmldrawl = xmldrawl;
	}
}
