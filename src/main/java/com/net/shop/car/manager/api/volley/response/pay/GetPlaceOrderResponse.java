/*
 * Parses the "imiinsertorder" response into an order id, a money string and the list of ordered
 * goods. Indexes 0, 1 and 2 of parseContent follow the order of the "order_id", "money" and
 * "orderlist" tags, and other indexes are ignored. getGoods returns the list held in myShopCar.
 */
package com.net.shop.car.manager.api.volley.response.pay;

import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPlaceOrderResponse extends Response {

    private String orderId;
    private String money;
    private List<Goods> myShopCar;

    public String getOrderId() {
        return orderId;
    }

    public GetPlaceOrderResponse() {
        super("imiinsertorder");
    }

    public String getMoney() {
        return money;
    }

    public List<Goods> getGoods() {
        return myShopCar;
    }

    @Override
    public String[] getContentTags() {
        return new String []{"order_id", "money", "orderlist"};
    }

    @Override
    public void parseContent(String content, int index) {
        switch (index) {
            case 0:
                // The order id is stored exactly as received, without passing through StringUtils.
                orderId = content;
                break;
            case 1:
                money = StringUtils.filterNull(content);
                break;
            case 2:
                try {
                    // Created before the array text is parsed, so malformed text leaves an empty
                    // list. A missing key in any element ends the loop, and the goods added before
                    // it are kept.
                    myShopCar = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(content);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Goods good = new Goods();
                        // Only the price goes through a StringUtils filter. The goods id, name and
                        // order id are stored as the raw strings.
                        good.setGoodId(jsonObject.getString("GOOD_ID"));
                        good.setGoodName(jsonObject.getString("GOOD_NAME"));
                        good.setPrice(StringUtils.filterMoneyNull(jsonObject.getString("ORDER_PRICE")));
                        good.setOrderId(jsonObject.getString("ORDER_ID"));
                        myShopCar.add(good);
                    }
                } catch (JSONException e) {
                    LogUtils.e(e.getMessage());
                }
                break;
        }
    }
}
