/*
 * Sends a single id to "imibackorderdetail" under "id". The body matches the one GetDingdanTuiKuan
 * builds, except that errors are printed as stack traces instead of logged.
 */
package com.net.shop.car.manager.api.volley.request.dingdan;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTuikuanDingdanDetail extends Request {

    private String id;

    public GetTuikuanDingdanDetail(String id) {
        super("imibackorderdetail");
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
