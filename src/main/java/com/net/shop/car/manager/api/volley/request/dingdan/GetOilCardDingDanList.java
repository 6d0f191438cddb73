/*
 * Requests one page of "imicardorderlist" for a member. memberId goes out as the string
 * "memberid", and page goes out as a JSON number, so page 3 gives "page":3; errors are only
 * logged.
 */
package com.net.shop.car.manager.api.volley.request.dingdan;

import com.net.shop.car.manager.api.volley.Request;
import com.net.shop.car.manager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取加油卡订单列表
 */
public class GetOilCardDingDanList extends Request {

    private String memberId;

    private int page;

    public GetOilCardDingDanList(String memberId, int page) {
        super("imicardorderlist");
        this.memberId = memberId;
        this.page = page;

    }

    @Override
    public void extensionJSON(JSONObject jsonObject) {
        try {
            jsonObject.put("memberid", memberId);
            jsonObject.put("page", page);
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }
}
