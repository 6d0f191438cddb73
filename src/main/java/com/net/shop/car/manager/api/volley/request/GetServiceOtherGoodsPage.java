/*
 * Builds one page of the "imisellerpage" request for a seller and a service type, using the same
 * "dic_type" and "sellerid" keys as GetSellersTWO plus a numeric "page".
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.Constants;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：按商家分页获取服务(商品)
 */
public class GetServiceOtherGoodsPage extends Request {

	//	当前页码
	private final int page;
	//商家Id
	private final String  sellerId;
	//服务类型

	private final Constants.ServiceType  type;

	/**
	 * Arguments come page first, then seller, then type, while extensionJSON writes them in the
	 * reverse order.
	 */
	public GetServiceOtherGoodsPage(int page, String sellerId, Constants.ServiceType type) {
		super("imisellerpage");
		this.page = page;
		this.sellerId=sellerId;
		this.type=type;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject){
		try {
			// type must be non-null, since description is read before any put and the resulting
			// NullPointerException is not caught.
			jsonObject.put("dic_type",type.description);
			jsonObject.put("sellerid", sellerId);
			jsonObject.put("page", page);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}
}
