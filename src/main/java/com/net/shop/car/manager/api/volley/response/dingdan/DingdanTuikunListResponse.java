/*
 * Parses one page of the refund order list. Index 0 sets totalPages, and index 1 turns the JSON
 * array into TuiKuanDingdan items carrying the refund description and refund state. Callers read
 * the page count and the list through the getters.
 */
package com.net.shop.car.manager.api.volley.response.dingdan;

import com.net.shop.car.manager.api.model.TuiKuanDingdan;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingdanTuikunListResponse extends Response {
    private List<TuiKuanDingdan> tuiKuanDingdans;
    private int totalPages;

    public DingdanTuikunListResponse() {
        super("imibackorderlist");
    }

    @Override
    public String[] getContentTags() {
        return new String[]{"totalpages", "orderlist"};
    }


    @Override
    public void parseContent(String content, int index) {
        if (index == 0) {
            totalPages = StringUtils.filterIntegerNull(content);
        } else if (index == 1) {
            try {
                JSONArray jsonArray = new JSONArray(content);
                // Created only after the array text parses, so invalid text leaves the previous
                // list, which is null at first. A missing key in element i stops the loop and
                // keeps elements 0 to i-1, for example three of five when i is 3. Each index-1
                // call replaces the list rather than adding to it.
                tuiKuanDingdans = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TuiKuanDingdan dingDan = new TuiKuanDingdan();
                    dingDan.setCreateDate(StringUtils.filterNull(jsonObject.getString("CREATE_DATE")));
                    dingDan.setGoodName(StringUtils.filterNull(jsonObject.getString("GOOD_NAME")));
                    dingDan.setId(StringUtils.filterNull(jsonObject.getString("ID")));
                    dingDan.setOrderId(StringUtils.filterNull(jsonObject.getString("ORDER_ID")));
                    dingDan.setRefundDes(StringUtils.filterNull(jsonObject.getString("REFUND_DESC")));
                    dingDan.setRefundState(StringUtils.filterIntegerNull(jsonObject.getString("REFUND_STATE")));
                    tuiKuanDingdans.add(dingDan);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<TuiKuanDingdan> getTuiKuanDingdans() {
        return tuiKuanDingdans;
    }
}
