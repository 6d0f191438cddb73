/*
 * Names the request "iminewupdateorder" and declares no content tags. parseContent has one empty
 * case, so no content is kept for any index and the class stores no fields of its own.
 */
package com.net.shop.car.manager.api.volley.response.dingdan;

import com.net.shop.car.manager.api.volley.Response;

/**
 * 订单的列表状态查询
 */
public class DingdanOrderNewUpdateResponse extends Response {

    public final static String[] DINGDAN_STRINGS = new String[]{};

    public DingdanOrderNewUpdateResponse() {
        super("iminewupdateorder");
    }

    @Override
    public String[] getContentTags() {
        return DINGDAN_STRINGS;
    }

    @Override
    public void parseContent(String content, int index) {
        switch (index){
            case 0:
                break;

        }
    }
}
