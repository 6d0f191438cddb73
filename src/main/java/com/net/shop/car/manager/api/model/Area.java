/*
 * Holds a region's display name and identifier, with a no-argument constructor and one that takes
 * name first, then id.
 */
package com.net.shop.car.manager.api.model;

/**
 * 地区（省、市、区县）
 */
public class Area {
	private String name;
	private String id;

	public Area() {
	}

	public Area(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
