/*
 * Requests one page of "imimyorderlist" for a member and order type, without setting isDes.
 */
package com.net.shop.car.manager.api.volley.request.dingdan;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取维保订单列表
 */
public class GetDingdanOrderList extends Request {
    private String memberID;
    private int orderType;
    private int page;

    /**
     * orderType and page are both ints, so swapping them at a call site still compiles and
     * silently sends the wrong values.
     */
    public GetDingdanOrderList(String memberId, int orderType, int page) {
        super("imimyorderlist");
        this.memberID = memberId;
        this.orderType = orderType;
        this.page = page;
    }

    @Override
    public void extensionJSON(JSONObject jsonObject) {
        try {
            jsonObject.put("memberid", memberID);
            // Both ints go in as JSON numbers: orderType 2 and page 1 give "ordertype":2 and
            // "page":1.
            jsonObject.put("ordertype", orderType);
            jsonObject.put("page", page);
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }

    }
}
