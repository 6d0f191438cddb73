/*
 * Holds a map point's name, address, phone number and coordinates.
 */
package com.net.shop.car.manager.api.model;

/**
 * 地图上的商家/兴趣点信息
 */
public class BdMapInfo {
	private String name;
	private String addr;
	private String phone;
	/**
	 * Primitive doubles start at 0.0, so an object whose coordinates were never set reads as
	 * latitude 0, longitude 0 and can't be told apart from that real point.
	 */
	private double latitude;
	private double longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
