/*
 * Parses the "imimembervblist" response into a list of history items and a total page count.
 * Content for index 0 is read as a JSON array and mapped by parseDuiHuanHistory into
 * DuiHuanHistoryItem objects from their DEPICT, CREATE_DATE, VB and VB_TYPE fields. Content for
 * index 1 is read as an integer page count. Both results stay in fields, and the getters read them
 * back after parsing.
 */
package com.net.shop.car.manager.api.volley.response.jifen;

import com.net.shop.car.manager.api.model.DuiHuanHistoryItem;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JifenDuihuanHistory extends Response{


    /**
     * Stays null until index 0 is parsed, and also stays null if the array text itself fails to
     * parse.
     */
    List<DuiHuanHistoryItem> historyItems;
    private int totalPages;


    public JifenDuihuanHistory() {
        super("imimembervblist");
    }

    @Override
    public String[] getContentTags() {
        return new String [] {"array","totalPages"};
    }

    @Override
    public void parseContent(String content, int index) {
        switch (index) {
            case 0:
                parseDuiHuanHistory(content);
                break;
            case 1:
                totalPages = StringUtils.filterIntegerNull(content);
                break;
        }
    }

    private void parseDuiHuanHistory(String content) {
        try {
            JSONArray jsonArray = new JSONArray(content);
            // The list is created only after the array text parses. A JSONException on a later
            // element keeps the items read so far, because the catch only prints the trace.
            historyItems = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DuiHuanHistoryItem historyItem = new DuiHuanHistoryItem();
                historyItem.setContent(StringUtils.filterNull(jsonObject.getString("DEPICT")));
                historyItem.setDate(StringUtils.filterNull(jsonObject.getString("CREATE_DATE")));
                historyItem.setUsedJifen(StringUtils.filterLongNull(jsonObject.getString("VB")));
                historyItem.setVbType(StringUtils.filterIntegerNull(jsonObject.getString("VB_TYPE")));
                historyItems.add(historyItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<DuiHuanHistoryItem> getHistoryItems() {
        return historyItems;
    }
}
