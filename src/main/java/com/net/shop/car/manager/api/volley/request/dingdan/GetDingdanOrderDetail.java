/*
 * Requests "imiorderdetail" for a single id sent under "id"; a JSONException is printed as a stack
 * trace rather than logged through LogUtils.
 */
package com.net.shop.car.manager.api.volley.request.dingdan;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取维保订单详情
 */
public class GetDingdanOrderDetail extends Request {
    private String id;

    public GetDingdanOrderDetail(String id) {
        super("imiorderdetail");
        this.id = id;
    }

    @Override
    public void extensionJSON(JSONObject jsonObject) {
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
