package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu Map SDK's CityInfo: a city suggested for an
 * ambiguous POI keyword.
 */
public class CityInfo {

	public String city;
	public int num;
}
