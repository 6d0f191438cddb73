/*
 * Parses a refund order detail into one TuikuanDingdetail through the single "detail" tag. It uses
 * the same superclass name "imibackorderdetail" as DingdanTuiKuanResponse but keeps a fuller set
 * of fields, including the account fields and the refunded amount through filterMoneyNull.
 * getTuikuanDingdetail returns the result, which is null before parseContent runs or when the text
 * is not a JSON object.
 */
package com.net.shop.car.manager.api.volley.response.dingdan;

import com.net.shop.car.manager.api.model.TuikuanDingdetail;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单的退款订单详情
 */
public class DingdanTuikuanDetailResponse extends Response {

    private TuikuanDingdetail tuikuanDingdetail;

    public DingdanTuikuanDetailResponse() {
        super("imibackorderdetail");
    }


    @Override
    public String getContentTag() {
        return "detail";
    }

    @Override
    public void parseContent(String content) {

        try {
            JSONObject jsonObject = new JSONObject(content);
            // Created before the first key is read. If REFUND_DESC is missing, for example,
            // JSONException is thrown after CREATE_DATE, GOOD_NAME, SELLER_ID and ORDER_ID were
            // copied. The catch prints it, those four fields stay set and the rest are never
            // assigned.
            tuikuanDingdetail = new TuikuanDingdetail();
            tuikuanDingdetail.setCreateDate(StringUtils.filterNull(jsonObject.getString("CREATE_DATE")));
            tuikuanDingdetail.setGoodName(StringUtils.filterNull(jsonObject.getString("GOOD_NAME")));
            tuikuanDingdetail.setId(StringUtils.filterNull(jsonObject.getString("SELLER_ID")));
            tuikuanDingdetail.setOrderId(StringUtils.filterNull(jsonObject.getString("ORDER_ID")));
            tuikuanDingdetail.setRefundDetail(StringUtils.filterNull(jsonObject.getString("REFUND_DESC")));
            tuikuanDingdetail.setRefundState(StringUtils.filterIntegerNull(jsonObject.getString("REFUND_STATE")));
            tuikuanDingdetail.setBankCard(StringUtils.filterNull(jsonObject.getString("BANK_CARD")));
            tuikuanDingdetail.setBankName(StringUtils.filterNull(jsonObject.getString("BANK_NAME")));
            tuikuanDingdetail.setBankOpen(StringUtils.filterNull(jsonObject.getString("BANK_OPEN")));
            tuikuanDingdetail.setZfb(StringUtils.filterNull(jsonObject.getString("ZFB")));
            tuikuanDingdetail.setRefundMoney(StringUtils.filterMoneyNull(jsonObject.getString("REFUND_REALITY_MONEY")));
            tuikuanDingdetail.setUuid(StringUtils.filterNull(jsonObject.getString("ORDER_UUID")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public TuikuanDingdetail getTuikuanDingdetail() {
        return tuikuanDingdetail;
    }
}
