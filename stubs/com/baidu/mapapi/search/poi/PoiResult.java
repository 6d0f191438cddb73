package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's PoiResult: the POIs a search found.
 */
public class PoiResult extends SearchResult {

	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
	private List<CityInfo> suggestCityList = new ArrayList<CityInfo>();

	public List<PoiInfo> getAllPoi() {
		return poiList;
	}

	public void setPoiInfo(List<PoiInfo> poiList) {
		this.poiList = poiList;
	}

	public List<CityInfo> getSuggestCityList() {
		return suggestCityList;
	}

	public void setSuggestCityList(List<CityInfo> suggestCityList) {
		this.suggestCityList = suggestCityList;
	}
}
