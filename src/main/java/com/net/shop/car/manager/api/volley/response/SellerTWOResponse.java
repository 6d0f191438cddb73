/*
 * Parses the "imisellertwo" reply into one SellerInfo, a list of service goods and a list of
 * ActivityBean. The three content tags line up with parseContent's cases 0 to 2: a JSON object for
 * the seller, a JSON array for goods, and a Gson-mapped array for activities. The goods list is
 * kept apart from SellerInfo until getSellerInfo attaches it, so that getter should be called only
 * after all parts are parsed.
 */
package com.net.shop.car.manager.api.volley.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.shop.car.manager.api.model.ActivityBean;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.api.model.SellerInfo;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerTWOResponse extends Response {

	private SellerInfo sellerInfo;
	private List<Goods> serviceOneGoods = new ArrayList<Goods>();
	private List<ActivityBean> activityOne = new ArrayList<ActivityBean>();
	private int totalPages;

	public SellerTWOResponse() {
		super("imisellertwo");
	}

	@Override
	public String[] getContentTags() {
		return new String[] { "seller", "serviceone", "activity", };
	}

	@Override
	public void parseContent(String content, int order) {
		// Orders outside 0 to 2 fall through without effect.
		switch (order) {
		case 0:
			parseSeller(content);
			break;
		case 1:
			parseService(content, serviceOneGoods);
			break;
		case 2:
			Gson gson = new Gson();
			// Replaces the list rather than appending to it. Gson needs the TypeToken to keep
			// ActivityBean as the element type, which erasure would otherwise lose.
			activityOne = gson.fromJson(content,
					new TypeToken<List<ActivityBean>>() {
					}.getType());
			break;

		}
	}

	/**
	 * Appends one Goods per array element to the list it is given. An exception on any element
	 * ends the loop, and the goods added before it are kept.
	 */
	private void parseService(String content, List<Goods> serviceGoods) {
		try {
			JSONArray array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				Goods c = new Goods();
				c.setCheapPrice(StringUtils.filterMoneyNull(j
						.getString("CHEAP_PRICE")));
				c.setGoodId(StringUtils.filterNull(j.getString("ID")));
				c.setGoodName(StringUtils.filterNull(j.getString("GOOD_NAME")));
				c.setGoodDes(StringUtils.filterNull(j
						.getString("SEO_DESCRIPTION")));
				c.setPrice(StringUtils.filterMoneyNull(j.getString("PRICE")));
				serviceGoods.add(c);
			}
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

	private void parseSeller(String content) {
		try {
			JSONObject j = new JSONObject(content);
			// Created only after the content parses as an object, so a missing key later leaves a
			// partly filled SellerInfo.
			sellerInfo = new SellerInfo();
			sellerInfo.setErrNum(StringUtils.filterIntegerNull(j
					.getString("ERR_NUM")));
			sellerInfo.setShopAddress(StringUtils.filterNull(j
					.getString("SHOP_ADDR")));
			sellerInfo.setIntroduce(StringUtils.filterNull(j
					.getString("INTRODUCE")));
			sellerInfo.setTels(StringUtils.filterTelsNull(j.getString("TEL")));
			sellerInfo.setSellerId(StringUtils.filterNull(j.getString("ID")));
			sellerInfo.setShopName(StringUtils.filterNull(j
					.getString("SHOP_NAME")));
			sellerInfo.setGoodNum(StringUtils.filterIntegerNull(j
					.getString("GOOD_NUM")));
			sellerInfo.setShopLogo(StringUtils.filterNull(j
					.getString("SHOP_LOGO")));
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

	/********** API ***********/

	public SellerInfo getSellerInfo() {
		sellerInfo.setServiceOne(serviceOneGoods);
		return sellerInfo;
	}

	public List<ActivityBean> getActivityOne() {
		return activityOne;
	}

	public int getTotalPages() {
		return totalPages;
	}

}
