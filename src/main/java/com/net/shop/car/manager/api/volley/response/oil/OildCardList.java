/*
 * Parses the "imicardlist" response, read from the "card" tag, into OilCard objects holding card
 * number, holder name and card id. parseContent fills oilCards, which getOilCards then returns.
 */
package com.net.shop.car.manager.api.volley.response.oil;

import com.net.shop.car.manager.api.model.OilCard;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OildCardList extends Response {

    private List<OilCard> oilCards;


    public OildCardList() {
        super("imicardlist");
    }

    @Override
    public String getContentTag() {
        return "card";
    }

    @Override
    public void parseContent(String content) {
        try {
            JSONArray jsonArray = new JSONArray(content);
            // Assigned only after the array text parses, so malformed text leaves oilCards null. A
            // missing key in an element ends the loop, and the cards before it are kept.
            oilCards = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OilCard oc = new OilCard();
                oc.setCardNum(StringUtils.filterNull(jsonObject.getString("CARD_NUMBER")));
                oc.setHolderName(StringUtils.filterNull(jsonObject.getString("CARDHOLDER")));
                oc.setOilId(StringUtils.filterNull(jsonObject.getString("CARD_ID")));
                oilCards.add(oc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<OilCard> getOilCards() {
        return oilCards;
    }
}
