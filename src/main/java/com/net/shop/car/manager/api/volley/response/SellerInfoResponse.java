/*
 * Parses a shop detail response made of six sections: the seller, service one, service two, the
 * total page count and two activity lists. parseContent picks the parser by the section's position
 * in getContentTags. It appends service goods to two lists and decodes the activities with Gson.
 * getSellerInfo then attaches both goods lists to the SellerInfo built by parseSeller, so the
 * seller section must be parsed first.
 */
package com.net.shop.car.manager.api.volley.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.shop.car.manager.api.model.ActivityBean;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.api.model.SellerInfo;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerInfoResponse extends Response {

    private SellerInfo     sellerInfo;
    private int            totalPages;
    /**
     * These lists are only appended to, never cleared, so a second parse of the same section adds
     * its goods after the first ones.
     */
    private List<Goods>    serviceOneGoods = new ArrayList<>();
    private List<Goods>    serviceTwoGoods = new ArrayList<>();
    private List<ActivityBean> activityOne = new ArrayList<>();
    private List<ActivityBean> activityTwo = new ArrayList<>();

    public SellerInfoResponse() {
        super("imiseller");
    }

    @Override
    public String[] getContentTags() {
        return new String[] { "seller", "serviceone", "servicetwo", "totalpages", "activity","activitytwo" };
    }

    @Override
    public void parseContent(String content, int i) {
        // Index 0 is the seller, 1 and 2 the service goods, 3 the page count, and 4 and 5 the
        // activities. Any other index has no effect.
        switch (i) {
            case 0:
                parseSeller(content);
                break;
            case 1:
                parseService(content, serviceOneGoods);
                break;
            case 2:
                parseService(content, serviceTwoGoods);
                break;
            case 3:
                totalPages = StringUtils.filterIntegerNull(content);
                break;
            case 4:
                activityOne = new Gson().fromJson(content, new TypeToken<List<ActivityBean>>() {
                }.getType());
                break;
        		case 5:
            		activityTwo = new Gson().fromJson(content, new TypeToken<List<ActivityBean>>() {
            		}.getType());
            		break;
        }

    }

    /**
     * Unlike the combined shop response, this section is read directly as an array. Each Goods is
     * added to the shared list as soon as it is built, so if entry three lacks "DAY_OR_NIGHT", the
     * first two entries stay in the list. Each entry also records its day or night marker.
     */
    private void parseService(String content, List<Goods> serviceGoods) {
        try {
            JSONArray jsonArray = new JSONArray(content);
            Goods goods;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                goods = new Goods();
                goods.setCheapPrice(StringUtils.filterMoneyNull(object.getString("CHEAP_PRICE")));
                goods.setGoodId(StringUtils.filterNull(object.getString("ID")));
                goods.setGoodName(StringUtils.filterNull(object.getString("GOOD_NAME")));
                goods.setSupportVB(StringUtils.filterBoolNull(object.getString("IS_VB")));
                goods.setPrice(StringUtils.filterMoneyNull(object.getString("PRICE")));
                goods.setDayOrNight(StringUtils.filterNull(object.getString("DAY_OR_NIGHT")));
                serviceGoods.add(goods);
            }
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void parseSeller(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Created before any field is read, so a missing key such as "SHOP_NAME" leaves a
            // SellerInfo with the error count, address, introduction, phones and id set, and the
            // rest unset.
            sellerInfo = new SellerInfo();
            sellerInfo.setErrNum(StringUtils.filterIntegerNull(jsonObject.getString("ERR_NUM")));
            sellerInfo.setShopAddress(StringUtils.filterNull(jsonObject.getString("SHOP_ADDR")));
            sellerInfo.setIntroduce(StringUtils.filterNull(jsonObject.getString("INTRODUCE")));
            sellerInfo.setTels(StringUtils.filterTelsNull(jsonObject.getString("TEL")));
            sellerInfo.setSellerId(StringUtils.filterNull(jsonObject.getString("ID")));
            sellerInfo.setShopName(StringUtils.filterNull(jsonObject.getString("SHOP_NAME")));
            sellerInfo.setGoodNum(StringUtils.filterIntegerNull(jsonObject.getString("GOOD_NUM")));
            sellerInfo.setOnlinePay(StringUtils.filterBoolNull(jsonObject.getString("IS_PAY")));
            sellerInfo.setShopLogo(StringUtils.filterNull(jsonObject.getString("SHOP_LOGO")));
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Only the goods lists are attached here; no service descriptions are set.
     */
    public SellerInfo getSellerInfo() {
        sellerInfo.setServiceOne(serviceOneGoods);
        sellerInfo.setServiceTwo(serviceTwoGoods);
        return sellerInfo;
    }

    /**
     * Zero until the totalpages section is parsed.
     */
    public int getTotalPages() {
        return totalPages;
    }
    
    public List<ActivityBean> getActivityOne(){
    	return activityOne;
    }
    
    public List<ActivityBean> getActivityTwo() {
    	return activityTwo;
    }
}
