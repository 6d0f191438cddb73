/*
 * Parses one page of the oil-card order list. parseContent handles two content tags by position:
 * index 0 gives the total page count, and index 1 gives a JSON array. Each element of that array
 * becomes one OilCardDingDan. Callers then read the page count and the list through the getters.
 */
package com.net.shop.car.manager.api.volley.response.dingdan;

import com.net.shop.car.manager.api.model.OilCardDingDan;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingdanOilCardListResponse extends Response {

    private List<OilCardDingDan> oilCardDingDans;
    private int totalPages;
    public DingdanOilCardListResponse() {
        super("imicardorderlist");
    }

    @Override
    public String[] getContentTags() {
        return new String[]{"totalpages","orderlist"};
    }

    @Override
    public void parseContent(String content, int index) {
        if (index==0){
            totalPages = StringUtils.filterIntegerNull(content);
        }else if (index==1){
            try {
                JSONArray jsonArray=new JSONArray(content);
                // Each index-1 call builds a new list, replacing any earlier one. If an element
                // lacks a key, getString throws and the catch prints the trace. The list then
                // keeps only the items added before that element, so a failure at element 3 leaves
                // elements 0 to 2.
                oilCardDingDans=new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    OilCardDingDan dingDan=new OilCardDingDan();
                    dingDan.setCreateDate(StringUtils.filterNull(jsonObject.getString("CREATE_DATE")));
                    dingDan.setGoodName(StringUtils.filterNull(jsonObject.getString("GOODNAME")));
                    dingDan.setId(StringUtils.filterNull(jsonObject.getString("ID")));
                    dingDan.setOilCardNum(StringUtils.filterNull(jsonObject.getString("OIL_CARD_NUM")));
                    dingDan.setVb(StringUtils.filterLongNull(jsonObject.getString("VB")));
                    dingDan.setChongzhiState(StringUtils.filterIntegerNull(jsonObject.getString("CHONGZHI_STATE")));
                    oilCardDingDans.add(dingDan);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<OilCardDingDan> getOilCardDingDans() {
        return oilCardDingDans;
    }
}
