/*
 * Reads six order counts, one per tag in DINGDAN_STRINGS. Each count goes through
 * filterIntegerNull into the dingdans slot with the same index.
 */
package com.net.shop.car.manager.api.volley.response.dingdan;

import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

/**
 * 我的订单接口响应
 */
public class DingdanOrderResponse extends Response {

    public final static String[] DINGDAN_STRINGS = new String[]{"vbmail","outline","online","drawback","finish","oilcard"};
    /**
     * Its length of 6 matches the six tags; for example, dingdans[1] holds the number for
     * "outline".
     */
    private int[] dingdans = new int[6];

    public DingdanOrderResponse() {
        super("imimyorder");
    }

    @Override
    public String[] getContentTags() {
        return DINGDAN_STRINGS;
    }

    @Override
    public void parseContent(String content, int index) {
            dingdans[index] = StringUtils.filterIntegerNull(content);
    }

    public int[] getDingdans() {
        return dingdans;
    }
}
