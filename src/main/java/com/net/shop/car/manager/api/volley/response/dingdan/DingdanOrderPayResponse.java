/*
 * Names the request "imigopayorder" with an empty tag array. parseContent ignores every index, so
 * this class adds no stored data beyond its constructor's name.
 */
package com.net.shop.car.manager.api.volley.response.dingdan;

import com.net.shop.car.manager.api.volley.Response;

public class DingdanOrderPayResponse extends Response {
    public final static String[] DINGDAN_STRINGS = new String[]{};
    public DingdanOrderPayResponse() {
        super("imigopayorder");
    }
    @Override
    public String[] getContentTags() {
        return DINGDAN_STRINGS;
    }
    /**
     * 解析返回的结果
     */
    @Override
    public void parseContent(String content, int index) {
        switch (index){
            case 0:
                break;

        }
    }
}
