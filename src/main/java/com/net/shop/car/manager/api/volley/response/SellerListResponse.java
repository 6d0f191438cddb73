/*
 * Turns the "imisellerlist" reply into a list of Seller objects plus a total page count.
 * getContentTags names two tags, and parseContent dispatches by order: 0 fills the seller list
 * from a JSON array, and any other order sets totalPages. Callers read both through the getters
 * after parsing.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.Seller;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.Constants;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerListResponse extends Response {

	/**
	 * Created empty once and only appended to, so parsing two arrays into the same instance joins
	 * them into one list.
	 */
	private List<Seller> sellers = new ArrayList<Seller>();
	private int totalPages;

	public SellerListResponse() {
		super("imisellerlist");
	}

	@Override
	public String[] getContentTags() {
		return new String[] { "sellerlist", "totalpages" };
	}

	@Override
	public void parseContent(String content, int order) {
		if (order == 0) {
			parseSellersList(content);
		} else {
			totalPages = StringUtils.filterIntegerNull(content);
		}
	}

	/**
	 * Each array element becomes one Seller. A missing key makes getString throw JSONException,
	 * which stops the loop, and the sellers already added stay in the list.
	 */
	private void parseSellersList(String content) {
		try {
			JSONArray array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				Seller s = new Seller();
				s.setLat(StringUtils.filterNull(j.getString("LAT")));
				s.setLon(StringUtils.filterNull(j.getString("LON")));
				s.setCheckState(StringUtils.filterBoolNull(j
						.getString("CHECK_STATE")));
				s.setGoodNum(StringUtils.filterIntegerNull(j
						.getString("GOOD_NUM")));
				s.setErrNum(StringUtils.filterIntegerNull(j
						.getString("ERR_NUM")));
				s.setMinPrice(StringUtils.filterMoneyNull(j
						.getString("MINPRICE")));
				s.setSellerId(StringUtils.filterNull(j.getString("ID")));
				s.setSellNumber(StringUtils.filterNull(j.getString("SELLER_NUMBER")));
				s.setDistance(StringUtils.filterIntegerNull(j.getString("SFZ")));
				s.setShopAddress(StringUtils.filterNull(j.getString("SHOP_ADDR")));
				s.setShopName(StringUtils.filterNull(j.getString("SHOP_NAME")));
				s.setShopLogo(StringUtils.filterNull(j.getString("SHOP_LOGO")));
				s.setType(Constants.ServiceType.getServiceType(j.getString("SERVICE_TYPE")));
				s.setFirPrice(StringUtils.filterMoneyNull(j.getString("FIRSTPRICE")));
				sellers.add(s);
			}
		} catch (JSONException e) {
			// The error is only logged, so callers get a partial or empty list rather than an
			// exception.
			LogUtils.e(e.getMessage());
		}
	}

	/********** API ***********/

	public List<Seller> getSellers() {
		return sellers;
	}

	public int getTotalPages() {
		return totalPages;
	}

}
