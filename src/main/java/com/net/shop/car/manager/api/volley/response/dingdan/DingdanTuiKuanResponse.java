/*
 * Parses the single "detail" object of a refund reply into a QianKuanFragment.TuiKuanBean. The
 * bean holds the refund amount, state and creation date as raw strings, with no StringUtils
 * filtering.
 */
package com.net.shop.car.manager.api.volley.response.dingdan;

import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.ui.QianKuanFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class DingdanTuiKuanResponse extends Response {
    private QianKuanFragment.TuiKuanBean mTuiKuanBean;
    public final static String[] DINGDAN_STRINGS = new String[]{"detail"};
    public DingdanTuiKuanResponse() {
        super("imibackorderdetail");
    }
    @Override
    public String[] getContentTags() {
        return DINGDAN_STRINGS;
    }

    public QianKuanFragment.TuiKuanBean getTuiKuanBean() {
        return mTuiKuanBean;
    }

    @Override
    public void parseContent(String content, int index) {
        switch (index){
            case 0:
                try {
                    JSONObject jo = new JSONObject(content);
                    // The bean is created before the keys are read. A missing key throws
                    // JSONException, the trace is printed, and the bean keeps only the values
                    // whose setters ran before it. On invalid JSON, mTuiKuanBean keeps its earlier
                    // value.
                    mTuiKuanBean = new QianKuanFragment.TuiKuanBean();
                    mTuiKuanBean.setMoney(jo.getString("REFUND_REALITY_MONEY"));
                    mTuiKuanBean.setState(jo.getString("REFUND_STATE"));
                    mTuiKuanBean.setTime(jo.getString("CREATE_DATE"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
