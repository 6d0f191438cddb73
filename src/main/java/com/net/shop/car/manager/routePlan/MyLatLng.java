/*
 * Immutable point for route planning, with coordinates, name and address; it is Serializable, so a
 * list of two can travel in the location intent extra.
 */
package com.net.shop.car.manager.routePlan;

import java.io.Serializable;

/**
 * 路线规划的起点、终点
 */
public class MyLatLng implements Serializable {

	private static final long serialVersionUID = 1L;

	public final double latitude;
	public final double longitude;
	public final String name;
	public final String address;

	public MyLatLng(double latitude, double longitude, String name, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.address = address;
	}
}
