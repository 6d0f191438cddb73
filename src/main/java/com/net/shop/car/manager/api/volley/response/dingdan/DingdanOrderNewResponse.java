/*
 * Parses the new-style order list with fastjson. Index 0 sets the page count, and index 1 turns
 * each array element into an Order through Order.parseToOrder and appends it to data. After either
 * case, the same content also goes through filterIntegerNull into the dingdans slot at that index.
 */
package com.net.shop.car.manager.api.volley.response.dingdan;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.ui.order.Order;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DingdanOrderNewResponse extends Response {
    public final static String[] DINGDAN_STRINGS = new String[]{"totalpages", "orderlist"};
    private int[] dingdans = new int[6];
    private int totalPage = 1;
    /**
     * Starts empty and is only appended to, so orders from repeated index-1 calls accumulate.
     * setData replaces the whole list.
     */
    private List<Order> data = new ArrayList<>();
    public DingdanOrderNewResponse() {
        super("imineworderlist");
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<Order> getData() {
        return data;
    }

    public void setData(List<Order> data) {
        this.data = data;
    }

    @Override
    public String[] getContentTags() {
        return DINGDAN_STRINGS;
    }

    @Override
    public void parseContent(String content, int index) {
        switch (index) {
            case 0://totalpages
                try {
                    totalPage = Integer.parseInt(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A page count of 0 becomes 1. A value that parseInt rejects is printed and leaves
                // totalPage unchanged, which is 1 if it was never set.
                if (totalPage == 0) totalPage = 1;
                break;
            case 1:
                JSONArray ja = JSON.parseArray(content);
                for (int i = 0; i < ja.size(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    Order order = Order.parseToOrder(jo);
                    data.add(order);
                    Log.i("jo", jo.toString());
                }
                break;
        }
        dingdans[index] = StringUtils.filterIntegerNull(content);
    }

    public int[] getDingdans() {
        return dingdans;
    }
}
