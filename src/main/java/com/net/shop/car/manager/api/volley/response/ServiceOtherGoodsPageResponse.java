/*
 * Parses the "servicetwo" tag of the "imisellerpage" reply, a JSON array, into Goods records kept
 * in serviceTwoGoods. It uses the single-tag form of getContentTag and parseContent, and the
 * getter returns the list directly to callers.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOtherGoodsPageResponse extends Response {

	private List<Goods> serviceTwoGoods = new ArrayList<Goods>();

	public ServiceOtherGoodsPageResponse() {
		super("imisellerpage");
	}

	@Override
	public String getContentTag() {
		return "servicetwo";
	}

	@Override
	public void parseContent(String content) {
		// Each element yields one Goods with prices, id, name and the IS_VB flag. A missing key
		// throws JSONException, which is logged and leaves the goods parsed so far in the list.
		try {
			JSONArray array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				Goods c = new Goods();
				c.setCheapPrice(StringUtils.filterMoneyNull(j
						.getString("CHEAP_PRICE")));
				c.setGoodId(StringUtils.filterNull(j.getString("ID")));
				c.setGoodName(StringUtils.filterNull(j.getString("GOOD_NAME")));
				c.setSupportVB(StringUtils.filterBoolNull(j.getString("IS_VB")));
				c.setPrice(StringUtils.filterMoneyNull(j.getString("PRICE")));
				serviceTwoGoods.add(c);
			}
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

	public List<Goods> getServiceTwoGoods() {
		return serviceTwoGoods;
	}

}
