/*
 * Parses the "imicarddetail" response, read from the "info" tag, into a list of OilCardTransfer
 * records. Each array element holds a "card" object with date, money and TYPE fields, plus a
 * "detial" array of HUABO_DATE, PI_CI and HUABO_MONEY entries. The inner loop turns those entries
 * into OilCardDetail objects and attaches them to the record. The finished list is kept in
 * transferInfos for the getter.
 */
package com.net.shop.car.manager.api.volley.response.oil;

import com.net.shop.car.manager.api.model.OilCardDetail;
import com.net.shop.car.manager.api.model.OilCardTransfer;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OilCardTransferInfos extends Response {
    private List<OilCardTransfer> transferInfos;

    public OilCardTransferInfos() {
        super("imicarddetail");
    }

    @Override
    public String getContentTag() {
        return "info";
    }

    @Override
    public void parseContent(String content) {
        parseInfos(content);
    }

    private void parseInfos(String content) {
        try {
            JSONArray jsonArray = new JSONArray(content);
            // Created only after the outer array text parses, so malformed text leaves the field
            // null.
            transferInfos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject jsCard = jsonObject.getJSONObject("card");
                JSONArray jsDetail = jsonObject.getJSONArray("detial");
                OilCardTransfer oilCardTransfer = new OilCardTransfer();
                oilCardTransfer.setDaoKuanDate(StringUtils.filterNull(jsCard.getString("DAO_KUAN_DATE")));
                oilCardTransfer.setSetMoney(StringUtils.filterMoneyNull(jsCard.getString("SET_MONEY")));
                // The TYPE value is stored through setTimes.
                oilCardTransfer.setTimes(StringUtils.filterNull(jsCard.getString("TYPE")));
                // A fresh list is made for each record, so details never mix between cards. An
                // empty "detial" array gives an empty list, not null.
                List<OilCardDetail> details = new ArrayList<>();
                for (int j = 0; j < jsDetail.length(); j++) {
                    JSONObject object = jsDetail.getJSONObject(j);
                    OilCardDetail detail = new OilCardDetail();
                    detail.setHuaboDate(StringUtils.filterNull(object.getString("HUABO_DATE")));
                    detail.setPiCi(StringUtils.filterNull(object.getString("PI_CI")));
                    detail.setHuaboMoney(StringUtils.filterMoneyNull(object.getString("HUABO_MONEY")));
                    details.add(detail);
                }
                oilCardTransfer.setDetail(details);
                transferInfos.add(oilCardTransfer);
            }
        } catch (JSONException e) {
            // Any missing key, in the card or in a detail, aborts the whole parse here. Records
            // completed before it stay in the list, and the record being built is dropped.
            e.printStackTrace();
        }
    }

    public List<OilCardTransfer> getTransferInfos() {
        return transferInfos;
    }
}
