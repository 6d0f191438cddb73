/*
 * Reads the "vb" tag of the "imigetvb" response as a long, and getJifen returns 0 until
 * parseContent has run.
 */
package com.net.shop.car.manager.api.volley.response.oil;

import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

public class OilJifenResponse extends Response {

    private long jifen;

    public OilJifenResponse() {
        super("imigetvb");
    }

    @Override
    public String getContentTag() {
        return "vb";
    }

    @Override
    public void parseContent(String content) {
        jifen = StringUtils.filterLongNull(content);
    }

    public long getJifen() {
        return jifen;
    }


}
