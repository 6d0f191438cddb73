/*
 * Parses the "imipay" response into a vb value and a list of available pay types. Content at index
 * 0 is read as a long into vb. Content at any other index is read as a JSON array of DIC_NAME and
 * DIC_VALUE pairs into payTypes.
 */
package com.net.shop.car.manager.api.volley.response.pay;

import com.net.shop.car.manager.api.model.PayType;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.LogUtils;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPayTypeResponse extends Response {

    private List<PayType> payTypes;
    /**
     * Stays 0 until index 0 is parsed.
     */
    private long vb;

    public GetPayTypeResponse() {
        super("imipay");
    }

    public long getVb() {
        return vb;
    }

    public List<PayType> getPayTypes() {
        return payTypes;
    }

    @Override
    public String[] getContentTags() {
        return new String []{"vb", "pay_way"};
    }

    @Override
    public void parseContent(String content, int index) {
          if (index == 0) {
              vb = StringUtils.filterLongNull(content);
          } else {
              try {
                  // The list is created before the array text is parsed, so malformed text leaves
                  // an empty list rather than null. A missing key keeps the entries added before
                  // it.
                  payTypes = new ArrayList<>();
                  JSONArray jsonArray = new JSONArray(content);
                  for (int i = 0; i < jsonArray.length(); i++) {
                      JSONObject jsonObject = jsonArray.getJSONObject(i);
                      PayType payType = new PayType();
                      payType.setDicName(StringUtils.filterIntegerNull(jsonObject.getString("DIC_NAME")));
                      payType.setDicValue(StringUtils.filterNull(jsonObject.getString("DIC_VALUE")));
                      payTypes.add(payType);
                  }
              } catch (JSONException e) {
                  LogUtils.e(e.getMessage());
              }
          }
    }
}
