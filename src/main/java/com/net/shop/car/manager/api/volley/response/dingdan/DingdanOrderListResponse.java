/*
 * Parses one page of the general order list in two steps: index 0 sets totalPages, and index 1
 * turns the JSON array into Dingdan items. The price goes through filterMoneyNull, and the
 * USE_POINT value goes through filterLongNull.
 */
package com.net.shop.car.manager.api.volley.response.dingdan;

import com.net.shop.car.manager.api.model.Dingdan;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单列表，接口响应
 */
public class DingdanOrderListResponse extends Response {

    private List<Dingdan> dingdans;
    private int totalPages;

    public DingdanOrderListResponse(){
        super("imimyorderlist");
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
            // Catches every Exception, not only JSONException, and logs just its message through
            // LogUtils.e. A missing key leaves dingdans holding the items parsed before the
            // failure. If the text is not an array at all, the constructor throws before the list
            // is created, and dingdans keeps its earlier value, null on first use.
            try{
                JSONArray jsonArray=new JSONArray(content);
                dingdans=new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    Dingdan dingdan=new Dingdan();
                    dingdan.setCreateDate(StringUtils.filterNull(jsonObject.getString("CREATE_DATE")));
                    dingdan.setGoodName(StringUtils.filterNull(jsonObject.getString("GOOD_NAME")));
                    dingdan.setGoodPrice(StringUtils.filterMoneyNull(jsonObject.getString("ORDER_PRICE")));
                    dingdan.setId(StringUtils.filterNull(jsonObject.getString("ID")));
                    dingdan.setOrderId(StringUtils.filterNull(jsonObject.getString("ORDER_ID")));
                    dingdan.setUseVb(StringUtils.filterLongNull(jsonObject.getString("USE_POINT")));
                    dingdan.setUuid(StringUtils.filterNull(jsonObject.getString("ORDER_UUID")));
                    dingdans.add(dingdan);
                }
            }catch (Exception e){
                LogUtils.e(e.getMessage());
            }

        }
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<Dingdan> getDingdans() {
        return dingdans;
    }
}
