package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's PoiInfo: one point of interest.
 */
public class PoiInfo {

	public String name;
	public String uid;
	public String address;
	public String city;
	public String phoneNum;
	public LatLng location;
	public boolean hasCaterDetails;
}
