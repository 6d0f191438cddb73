package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's BDLocation: a plain position holder
 * (latitude, longitude, city, accuracy radius, result type).
 */
public class BDLocation {

	/** GPS fix. */
	public static final int TypeGpsLocation = 61;
	/** No usable location basis (e.g. airplane mode). */
	public static final int TypeCriteriaException = 62;
	/** Network failure: no position. */
	public static final int TypeNetWorkException = 63;
	/** Network fix. */
	public static final int TypeNetWorkLocation = 161;
	/** Location server error. */
	public static final int TypeServerError = 167;

	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private float radius;
	private int locType;
	private String city;
	private String buildingName;

	public BDLocation() {
	}

	public BDLocation(BDLocation other) {
		latitude = other.latitude;
		longitude = other.longitude;
		radius = other.radius;
		locType = other.locType;
		city = other.city;
		buildingName = other.buildingName;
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

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBuildingName() {
		return buildingName;
	}

	@Override
	public String toString() {
		return "BDLocation[" + latitude + "," + longitude + "," + city + ",type=" + locType + "]";
	}
}
