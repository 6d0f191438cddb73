/*
 * Parses the order-detail reply into one DingdanDetail. The superclass is named "imiorderdetail",
 * and the single content tag "detail" selects the JSON object. parseContent copies that object's
 * fields into a new detail, which getDetail later returns. Text fields go through
 * StringUtils.filterNull, the price through filterMoneyNull and the order state through
 * filterIntegerNull.
 */
package com.net.shop.car.manager.api.volley.response.dingdan;

import com.net.shop.car.manager.api.model.DingdanDetail;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单详情接口的响应
 */
public class DingdanDetailResponse extends Response{
    private DingdanDetail detail;
    public DingdanDetailResponse(){
        super("imiorderdetail");
    }

    @Override
    public String getContentTag() {
        return "detail";
    }

    @Override
    public void parseContent(String content) {
        try {
            JSONObject jsonObject=new JSONObject(content);
            // The detail is assigned before any key is read. If a key is missing, getString throws
            // JSONException and the catch prints it. detail then stays non-null, with only the
            // fields set before the failing key.
            detail=new DingdanDetail();

            detail.setCreateDate(StringUtils.filterNull(jsonObject.getString("CREATE_DATE")));
            detail.setGoodName(StringUtils.filterNull(jsonObject.getString("GOOD_NAME")));
            detail.setGoodPrice(StringUtils.filterMoneyNull(jsonObject.getString("ORDER_PRICE")));
            detail.setId(StringUtils.filterNull(jsonObject.getString("ID")));
            detail.setOrderId(StringUtils.filterNull(jsonObject.getString("ORDER_ID")));
            detail.setUuid(StringUtils.filterNull(jsonObject.getString("ORDER_UUID")));
            detail.setSellerId(StringUtils.filterNull(jsonObject.getString("SELLER_ID")));
            detail.setSellerName(StringUtils.filterNull(jsonObject.getString("SELLER_NAME")));
            detail.setOrderState(StringUtils.filterIntegerNull(jsonObject.getString("ORDER_STATE")));
            detail.setAddress(StringUtils.filterNull(jsonObject.getString("SHOP_ADDR")));
            detail.setTel(StringUtils.filterNull(jsonObject.getString("TEL")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public DingdanDetail getDetail() {
        return detail;
    }
}
