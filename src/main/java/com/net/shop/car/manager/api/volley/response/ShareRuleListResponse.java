/*
 * Parses the "share" tag of the "imishare" reply, a JSON array, into ShareRule entries whose name,
 * type and VB value are read as strings.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.ShareRule;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareRuleListResponse extends Response {

	/**
	 * Stays null until parseContent runs.
	 */
	private List<ShareRule> rules;

	public ShareRuleListResponse() {
		super("imishare");
	}

	@Override
	public String getContentTag() {
		return "share";
	}

	@Override
	public void parseContent(String content) {
		try {
			// Allocated before the JSON is parsed, so malformed content yields an empty list
			// instead of null. A later call also discards the earlier rules.
			rules = new ArrayList<ShareRule>();
			JSONArray array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				ShareRule s = new ShareRule();
				s.setShareName(StringUtils.filterNull(j.getString("SHARE_NAME")));
				s.setShareType(StringUtils.filterNull(j.getString("SHARE_TYPE")));
				s.setShareVB(StringUtils.filterNull(j.getString("SHARE_VB")));
				rules.add(s);
			}
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

	public List<ShareRule> getRules() {
		return rules;
	}

}
