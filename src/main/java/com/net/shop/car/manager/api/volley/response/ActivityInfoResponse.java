/*
 * Collects activity picture data in two ways. parseContent fills a single HeadPicInfo one field
 * per call, choosing the setter by index, and getHeadPicInfo returns it. getHeadPicInfos instead
 * parses the whole string content with fastjson and maps each entry of its "picinfo" array through
 * toHeadPicInfo. The two paths share no state: the list path builds fresh objects and never
 * touches the headPicInfo field.
 */
package com.net.shop.car.manager.api.volley.response;

import com.alibaba.fastjson.JSON;
import com.net.shop.car.manager.api.model.HeadPicInfo;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityInfoResponse extends Response{

	private HeadPicInfo headPicInfo;
	
	public ActivityInfoResponse() {
		super("imipicbyid");
	}

	@Override
	public String[] getContentTags() {
		return new String[]{
				"CONTENT",
				"APPLY_URL",
				"MIN_PRICE",
				"END_DATE",
				"ID",
				"BEGIN_DATE",
				"IS_APPLY",
				"LOGO_URL",
				"TITLE"};
	}

	@Override
	public void parseContent(String content, int index) {
		// Created lazily on the first call, so getHeadPicInfo returns null until parseContent has
		// run at least once.
		if (headPicInfo == null) {
			headPicInfo = new HeadPicInfo();
		}
		switch (index) {
		case 0:
			headPicInfo.setContent(StringUtils.filterNull(content));
			break;
		case 1:
			headPicInfo.setApplyUrl(StringUtils.filterNull(content));
			break;
		case 2:
			headPicInfo.setMinPrice(StringUtils.filterNull(content));
			break;
		case 3:
			headPicInfo.setEndDate(StringUtils.filterNull(content));
			break;
		case 4:
			headPicInfo.setId(StringUtils.filterNull(content));
			break;
		case 5:
			headPicInfo.setBeginDate(StringUtils.filterNull(content));
			break;
		case 6:
			headPicInfo.setIsApply(StringUtils.filterNull(content));
			break;
		case 7:
			headPicInfo.setLogoUrl(StringUtils.filterNull(content));
			break;
		case 8:
			headPicInfo.setTitle(StringUtils.filterNull(content));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Unlike parseContent, values skip filterNull: a missing key is stored as null, and a value
	 * that fastjson parsed as a non-String, such as a number, makes the cast throw
	 * ClassCastException.
	 */
	public HeadPicInfo toHeadPicInfo(Map<String, Object> maps){
		HeadPicInfo headPicInfo = new HeadPicInfo();
		headPicInfo.setContent((String)maps.get("CONTENT"));
		headPicInfo.setApplyUrl((String)maps.get("APPLY_URL"));
		headPicInfo.setMinPrice((String)maps.get("MIN_PRICE"));
		headPicInfo.setEndDate((String)maps.get("END_DATE"));
		headPicInfo.setId((String)maps.get("ID"));
		headPicInfo.setBeginDate((String)maps.get("BEGIN_DATE"));
		headPicInfo.setIsApply((String)maps.get("IS_APPLY"));
		headPicInfo.setLogoUrl((String)maps.get("LOGO_URL"));
		headPicInfo.setTitle((String)maps.get("TITLE"));
		return headPicInfo;
	}
	
	public List<HeadPicInfo> getHeadPicInfos(){
		String jsonString = getStringContent();
		// Expects a top-level object whose "picinfo" value is an array of objects; if that key is
		// absent, root.get yields null and picinfo.size() throws.
		Map<String, List<Map<String, Object>>> root = JSON.parseObject(jsonString, Map.class);
		List<Map<String, Object>> picinfo = root.get("picinfo");
		List<HeadPicInfo> headPicInfos = new ArrayList<HeadPicInfo>();
		for (int i = 0; i < picinfo.size(); i++) {
			headPicInfos.add(toHeadPicInfo(picinfo.get(i)));
		}
		return headPicInfos;
	}

	public HeadPicInfo getHeadPicInfo() {
		return headPicInfo;
	}
}
