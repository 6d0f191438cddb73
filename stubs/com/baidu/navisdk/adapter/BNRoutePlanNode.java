package com.baidu.navisdk.adapter;

import java.io.Serializable;

/**
 * Stand-in for the Baidu Navi SDK's BNRoutePlanNode: a start or end point
 * of a navigation (longitude, latitude, name, description).
 */
public class BNRoutePlanNode implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum CoordinateType {
		GCJ02
	}

	private final double longitude;
	private final double latitude;
	private final String name;
	private final String description;

	public BNRoutePlanNode(double longitude, double latitude, String name, String description) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.description = description;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
