/*
 * Parses the "imipayvb" reply. Order 0 reads the mvb number as a long, and order 1 reads
 * exchange_rule_array into ChongZhi entries that pair an RMB amount with a VB amount. Other orders
 * are ignored.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.ChongZhi;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VbListGuizeResponse extends Response {

	private long mvb;
	/**
	 * Null until order 1 is parsed.
	 */
	private List<ChongZhi> exchangeRuleArray;

	public VbListGuizeResponse() {
		super("imipayvb");
	}

	@Override
	public String[] getContentTags() {
		return new String[] { "mvb", "exchange_rule_array" };
	}

	@Override
	public void parseContent(String content, int order) {
		if (1 == order) {
			parseChongzhiRule(content);
		} else if (order == 0) {
			mvb = StringUtils.filterLongNull(content);
		}
	}

	private void parseChongzhiRule(String content) {
		try {
			JSONArray array = new JSONArray(content);
			// Created only after the content parses as an array, so invalid JSON leaves the
			// previous value, which is null on a fresh instance. A bad element keeps the entries
			// added before it.
			exchangeRuleArray = new ArrayList<ChongZhi>();
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject j = array.getJSONObject(i);
				ChongZhi c = new ChongZhi();
				c.setMoney(StringUtils.filterMoneyNull(j.getString("RMB")));
				c.setVb(StringUtils.filterLongNull(j.getString("VB")));
				exchangeRuleArray.add(c);
			}
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

	public long getMvb() {
		return mvb;
	}

	public List<ChongZhi> getExchangeRuleArray() {
		return exchangeRuleArray;
	}

}
