/*
 * Parses a combined shop response into one seller record, a day service block, a night service
 * block and activity lists. getContentTags names four sections, and their positions match the
 * cases of parseContent. The seller JSON goes to parseSeller, each service section fills its own
 * LujiuService holder, and the activity section is decoded with Gson. getSellerInfo then copies
 * both holders' goods and times onto the parsed SellerInfo. It must run after the seller section
 * has been parsed, because sellerInfo is only created in parseSeller.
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

public class GetWaySaveResponse extends Response {

    private SellerInfo            sellerInfo;

    /**
     * Both holders start with a null time and null goods. They stay null if their section is
     * absent or fails to parse, and getSellerInfo then copies those nulls onto the seller.
     */
    private LujiuService           dayService           = new LujiuService();
    private LujiuService           nightService         = new LujiuService();
    /**
     * Both lists start empty, so the getters return a list even if no activity section arrives.
     * Gson replaces the list as a whole rather than adding to it.
     */
    private List<ActivityBean>    activityOne          = new ArrayList<>();
    private List<ActivityBean>    activityTwo          = new ArrayList<>();

    public GetWaySaveResponse() {
        super("imisave");
    }

    @Override
    public String[] getContentTags() {
        return new String[] { "seller", "service_day", "service_night", "activity" };
    }

    @Override
    public void parseContent(String content, int i) {
        // Index 0 is the seller, 1 the day service, 2 the night service and 3 the activity
        // section, matching the array order in getContentTags.
        switch (i) {
            case 0:
                parseSeller(content);
                break;
            case 1:
                parseService(content, dayService);
                break;
            case 2:
                parseService(content, nightService);
                break;
            case 3:
                activityOne = new Gson().fromJson(content, new TypeToken<List<ActivityBean>>() {
                }.getType());
                break;
            case 4:
                activityTwo = new Gson().fromJson(content, new TypeToken<List<ActivityBean>>() {
                }.getType());
                break;
            default:
                break;
        }

    }

    /**
     * Expects an object with a "time" string and a "goods" field, which is read as a string and
     * parsed again as a JSON array. The goods list is built locally and stored on the holder only
     * after every entry parses. So one entry missing, say, "PRICE" discards the whole list, while
     * the time set at the start stays.
     */
    private void parseService(String content, LujiuService serviceGoods) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            serviceGoods.setServiceTime(StringUtils.filterNull(jsonObject.getString("time")));
            String serviceStr = StringUtils.filterNull(jsonObject.getString("goods"));
            JSONArray jsonArray = new JSONArray(serviceStr);
            List<Goods> serviceList = new ArrayList<>();
            Goods goods;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                goods = new Goods();
                goods.setCheapPrice(StringUtils.filterMoneyNull(object.getString("CHEAP_PRICE")));
                goods.setGoodId(StringUtils.filterNull(object.getString("ID")));
                goods.setGoodName(StringUtils.filterNull(object.getString("GOOD_NAME")));
                goods.setSupportVB(StringUtils.filterBoolNull(object.getString("IS_VB")));
                goods.setPrice(StringUtils.filterMoneyNull(object.getString("PRICE")));
                serviceList.add(goods);
            }
            serviceGoods.setServiceGoods(serviceList);
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void parseSeller(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Created before any field is read, so a missing key leaves a SellerInfo with only the
            // earlier fields filled. For example, a missing "TEL" keeps the error count, address
            // and introduction.
            sellerInfo = new SellerInfo();
            sellerInfo.setErrNum(StringUtils.filterIntegerNull(jsonObject.getString("ERR_NUM")));
            sellerInfo.setShopAddress(StringUtils.filterNull(jsonObject.getString("SHOP_ADDR")));
            sellerInfo.setIntroduce(StringUtils.filterNull(jsonObject.getString("INTRODUCE")));
            sellerInfo.setTels(StringUtils.filterTelsNull(jsonObject.getString("TEL")));
            sellerInfo.setSellerId(StringUtils.filterNull(jsonObject.getString("ID")));
            sellerInfo.setShopName(StringUtils.filterNull(jsonObject.getString("SHOP_NAME")));
            sellerInfo.setOnlinePay(StringUtils.filterBoolNull(jsonObject.getString("IS_PAY")));
            sellerInfo.setGoodNum(StringUtils.filterIntegerNull(jsonObject.getString("GOOD_NUM")));
            sellerInfo.setShopLogo(StringUtils.filterNull(jsonObject.getString("SHOP_LOGO")));
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }
    
    /**
     * Attaches the day service as service one and the night service as service two, with their
     * times as the descriptions. This is repeated on every call.
     */
    public SellerInfo getSellerInfo() {
    	sellerInfo.setServiceOne(dayService.getServiceGoods());
    	sellerInfo.setServiceOneDes(dayService.getServiceTime());
    	sellerInfo.setServiceTwo(nightService.getServiceGoods());
    	sellerInfo.setServiceTwoDes(nightService.getServiceTime());
        return sellerInfo;
    }


    public List<ActivityBean> getActivityOne() {
        return activityOne;
    }

    public List<ActivityBean> getActivityTwo() {
        return activityTwo;
    }
    
    private class LujiuService {
    	private String serviceTime;
    	private List<Goods> serviceGoods;
    	
    	
    	public String getServiceTime() {
    		return serviceTime;
    	}


    	public void setServiceTime(String serviceTime) {
    		this.serviceTime = serviceTime;
    	}


    	public List<Goods> getServiceGoods() {
    		return serviceGoods;
    	}


    	public void setServiceGoods(List<Goods> serviceDayGoods) {
    		this.serviceGoods = serviceDayGoods;
    	}
    	
    }
}
