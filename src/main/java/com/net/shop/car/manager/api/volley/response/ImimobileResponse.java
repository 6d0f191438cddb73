/*
 * Reads the "flag" string from a single JSON object response. flag stays null if the content is
 * not valid JSON or lacks that key, because the exception is only logged.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImimobileResponse extends Response {

    private String flag ;

    public ImimobileResponse() {
        super("imimobile");
    }

    @Override
    public void parseContent(String content) {
        JSONObject jsonObject ;
        try {
            jsonObject = new JSONObject(content);
            flag = StringUtils.filterNull(jsonObject.getString("flag"));
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    public String getFlag() {
        return flag;
    }
}
