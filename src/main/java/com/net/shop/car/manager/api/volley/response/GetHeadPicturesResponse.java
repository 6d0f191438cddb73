/*
 * Splits a two-part response: index 0 of the content tags ("version") is parsed as one JSON object
 * into a VersionInfo, and every other index is parsed as an array of picture entries into a fresh
 * HeadPicture list. The two results are read back through getVersionInfo and getHeadPictures and
 * stay null until their part is parsed.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.HeadPicture;
import com.net.shop.car.manager.api.model.VersionInfo;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHeadPicturesResponse extends Response{

	private List<HeadPicture> headPictures;
	
	public List<HeadPicture> getHeadPictures() {
		return headPictures;
	}
	
	private VersionInfo versionInfo;
	
	public GetHeadPicturesResponse() {
		super("imiheadpicture");
	}
	@Override
	public void parseContent(String content, int index) {
		// Any index other than 0 goes to parsePicInfo, so a third tag added to getContentTags
		// would be parsed as pictures too.
		if (index == 0) {
			parseVersion(content);
		}else {
			parsePicInfo(content);
		}
	}
	
	private void parsePicInfo(String content){
		try {
			JSONArray jsonArray = new JSONArray(content);
			// The list is replaced only after the array parses, so invalid content keeps the
			// previous list (null at first); a failure partway through the array leaves the
			// entries before it.
			headPictures = new ArrayList<HeadPicture>();
			for (int i = 0; i < jsonArray.length(); i++) {
				HeadPicture headPicture = new HeadPicture();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				headPicture.setContent(StringUtils.filterNull(jsonObject.getString("CONTENT")));
				headPicture.setMinPrice(StringUtils.filterNull(jsonObject.getString("MIN_PRICE")));
				headPicture.setBeginDate(StringUtils.filterNull(jsonObject.getString("BEGIN_DATE")));
				headPicture.setEndDate(StringUtils.filterNull(jsonObject.getString("END_DATE")));
				headPicture.setLogoUrl(StringUtils.filterNull(jsonObject.getString("LOGO_URL")));
				headPicture.setTitle(StringUtils.filterNull(jsonObject.getString("TITLE")));
				headPicture.setId(StringUtils.filterNull(jsonObject.getString("ID")));
				// Only the exact string "yes" gives true; "YES", "1" or an empty value all give
				// false, and a missing key throws before the entry is added.
				String isApply = jsonObject.getString("IS_APPLY");
				headPicture.setApply("yes".equals(isApply) ? true:false);
				headPictures.add(headPicture);
				
			}
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
	
	private void parseVersion(String content){
		try {
			// Created before parsing, so invalid JSON still leaves an empty VersionInfo rather
			// than null, and a missing key leaves one filled only up to that key.
			versionInfo = new VersionInfo();
			JSONObject jsonObject = new JSONObject(content);
			// ID is stored as read, without filterNull, unlike the other version fields.
			versionInfo.setID(jsonObject.getString("ID"));
			versionInfo.setVERSION_NAME(StringUtils.filterNull(jsonObject.getString("VERSION_NAME")));
			versionInfo.setVERSION_ID(StringUtils.filterNull(jsonObject.getString("VERSION_ID")));
			versionInfo.setVERSION_URL(StringUtils.filterNull(jsonObject.getString("VERSION_URL")));
			versionInfo.setCREATE_DATE(StringUtils.filterNull(jsonObject.getString("CREATE_DATE")));
			versionInfo.setMODIFY_DATE(StringUtils.filterNull(jsonObject.getString("MODIFY_DATE")));
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

	@Override
	public String [] getContentTags() {
		return new String[]{"version","picinfo"};
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

}
