/*
 * Parses the detail of a single exchangeable good from one JSON object. The type given to the
 * constructor decides which tag is read and whether phone numbers are parsed. Both getContentTag
 * and parseContent check that type through getType.
 */
package com.net.shop.car.manager.api.volley.response.jifen;

import com.net.shop.car.manager.api.model.JifenGoodDetail;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JifenGoodDetailResponse extends Response {

    private JifenGoodDetail jifenGoodDetail;

    public JifenGoodDetailResponse(String type) {
        super(type);
    }

    @Override
    public String getContentTag() {
        // Only "imivbforcard" selects "card_obj". Every other type, including "imivbforservice",
        // reads "service_obj".
        return "imivbforcard".equals(getType()) ? "card_obj" : "service_obj";
    }

    @Override
    public void parseContent(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // The detail object exists once the JSON object parses. A missing key after that
            // leaves it holding only the fields set before that key.
            jifenGoodDetail = new JifenGoodDetail();
            jifenGoodDetail.setGoodName(StringUtils.filterNull(jsonObject.getString("PRODUCT_NAME")));
            jifenGoodDetail.setGoodId(StringUtils.filterNull(jsonObject.getString("ID")));
            jifenGoodDetail.setGoodLogo(StringUtils.filterNull(jsonObject.getString("PRODUCT_IMAGE")));
            jifenGoodDetail.setGoodDes(StringUtils.filterNull(jsonObject.getString("PRODUCT_DESC")));
            jifenGoodDetail.setSellerId(StringUtils.filterNull(jsonObject.getString("SELLER_ID")));
            jifenGoodDetail.setPointsRequested(StringUtils.filterLongNull(jsonObject.getString("POINTS_REQUIRED")));
            jifenGoodDetail.setMemeberVb(StringUtils.filterLongNull(jsonObject.getString("mvb")));
            // TEL is read only for this type, so for any other type setTels is never called.
            if ("imivbforservice".equals(getType())) {
                jifenGoodDetail.setTels(StringUtils.filterTelsNull(jsonObject.getString("TEL")));
            }
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    public JifenGoodDetail getJifenGoodDetail() {
        return jifenGoodDetail;
    }
}
