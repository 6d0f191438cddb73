/*
 * Parses the "imipoint" response into a list of exchangeable goods and a page count. Content for
 * index 0 is a JSON array handled by parseJifen, which maps each element to a JifenGood from its
 * product, seller and points fields. Content for index 1 is read as an integer into totalPage, and
 * other indexes are ignored.
 */
package com.net.shop.car.manager.api.volley.response.jifen;

import com.net.shop.car.manager.api.model.JifenGood;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换列表
 */
public class JifenExchangeListResponse extends Response {

    private List<JifenGood> jifenGoods;
    /**
     * Remains 0 if no content arrives for index 1.
     */
    private int totalPage;

    public JifenExchangeListResponse() {
        super("imipoint");
    }

    @Override
    public String[] getContentTags() {
        return new String[]{"pointype", "pagesize"};
    }

    @Override
    public void parseContent(String content, int index) {
        if (index == 0) {
            parseJifen(content);
        } else if (index == 1) {
            totalPage = StringUtils.filterIntegerNull(content);
        }
    }

    private void parseJifen(String content) {
        try {
            JSONArray jsonArray = new JSONArray(content);
            // Assigned only once the array text parses, so malformed array text leaves jifenGoods
            // null. A missing key in any element stops the loop, and the goods added before it are
            // kept.
            jifenGoods = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JifenGood jifenGood = new JifenGood();
                jifenGood.setGoodName(StringUtils.filterNull(jsonObject.getString("PRODUCT_NAME")));
                jifenGood.setGoodId(StringUtils.filterNull(jsonObject.getString("ID")));
                jifenGood.setGoodLogo(StringUtils.filterNull(jsonObject.getString("PRODUCT_IMAGE")));
                jifenGood.setGoodDes(StringUtils.filterNull(jsonObject.getString("PRODUCT_DESC")));
                jifenGood.setSellerId(StringUtils.filterNull(jsonObject.getString("SELLER_ID")));
                jifenGood.setPointsRequested(StringUtils.filterLongNull(jsonObject.getString("POINTS_REQUIRED")));
                jifenGoods.add(jifenGood);
            }
        } catch (JSONException e) {
            // Only the message is logged, and parsing of the remaining elements does not resume.
            LogUtils.e(e.getMessage());
        }
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<JifenGood> getJifenGoods() {
        return jifenGoods;
    }
}
