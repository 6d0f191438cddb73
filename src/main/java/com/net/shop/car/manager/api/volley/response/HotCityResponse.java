/*
 * Parses the hot city and city list sections into two lists of HotCityModel. getContentTags puts
 * "hotcity" at index 0 and "citylist" at index 1. parseContent sends each index to a parser that
 * appends one model per array entry, built from its NAME, LAT and LON strings.
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.model.HotCityModel;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotCityResponse extends Response {

    /**
     * Both lists start empty and are only ever appended to, so parsing the same section twice
     * doubles its entries.
     */
    private List<HotCityModel> hotCity    = new ArrayList<>();
    private List<HotCityModel> province   = new ArrayList<>();

    public HotCityResponse() {
        super("imicityandhot");
    }

    @Override
    public String[] getContentTags() {
        return new String[] { "hotcity", "citylist" };
    }

    public List<HotCityModel> getHotCity() {
        return hotCity;
    }

    @Override
    public void parseContent(String content, int index) {
        // Any index other than 0 or 1 is ignored.
        if (index == 0) {
            parseHotCity(content);
        } else if (1 == index) {
            parseProvince(content);
        }
    }

    private void parseHotCity(String content) {
        try {
            JSONArray jsonArray = new JSONArray(content);
            int len = jsonArray.length();
            JSONObject jsonObject;
            String name, lat, lon;
            // Each entry is read as name, latitude, longitude, but the values are passed to the
            // constructor as latitude, longitude, name. If an entry lacks one of the keys,
            // getString throws. Entries before it stay in the list and later ones are dropped.
            for (int i = 0; i < len; i++) {
                jsonObject = jsonArray.getJSONObject(i);
                name = jsonObject.getString("NAME");
                lat = jsonObject.getString("LAT");
                lon = jsonObject.getString("LON");
                hotCity.add(new HotCityModel(lat, lon, name));
            }
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void parseProvince(String content) {
        try {
            JSONArray jsonArray = new JSONArray(content);
            int len = jsonArray.length();
            JSONObject jsonObject;
            String name, lat, lon;
            for (int i = 0; i < len; i++) {
                jsonObject = jsonArray.getJSONObject(i);
                name = jsonObject.getString("NAME");
                lat = jsonObject.getString("LAT");
                lon = jsonObject.getString("LON");
                // The citylist section fills the province list, which getProvince returns.
                province.add(new HotCityModel(lat, lon, name));
            }
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    public List<HotCityModel> getProvince() {
        return province;
    }


}
