/*
 * Holds a city's name, with its latitude and longitude kept as strings.
 */
package com.net.shop.car.manager.api.model;

/**
 * 热门城市
 */
public class HotCityModel {
	private String lat;
	private String lon;
	private String name;

	public HotCityModel() {
	}

	/**
	 * Arguments run latitude, longitude, name; swapping the first two gives a wrong position with
	 * no error.
	 */
	public HotCityModel(String lat, String lon, String name) {
		this.lat = lat;
		this.lon = lon;
		this.name = name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
