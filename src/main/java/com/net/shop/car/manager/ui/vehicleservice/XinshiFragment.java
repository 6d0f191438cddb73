/*
 * Requests the document service types for "licence" and shows each entry's "dic_value" from
 * "daibanlist" in the list. Every successful reply replaces the names and sets a new TypeAdapter,
 * while a failure leaves the list unchanged.
 */
package com.net.shop.car.manager.ui.vehicleservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;

import java.util.ArrayList;

/**
 * 证件代办类型列表
 */

public class XinshiFragment extends BackFragment {
    private ListView xinshizheng;
    private View v;
    private TypeAdapter xinShiAdapter;
    private ArrayList<String> type = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_xinshizheng, container, false);
        xinshizheng = (ListView) v.findViewById(R.id.xinshizheng);
        // The request is sent every time the view is built.
        getxinshilist();
        return v;
    }

    private void getxinshilist() {
        dispatchNetWork(JxcarRequestUtils.getDaiBanType("licence"), new NetWorkCallBack() {
            @Override
            public void onSuccess(Response response) {
                JSONArray mylist = JSON.parseArray(response.getResultMap().get("daibanlist").toString());
                // Clearing first keeps names from being repeated when the request runs again for a
                // rebuilt view.
                type.clear();
                for (int i = 0; i < mylist.size(); i++) {
                    JSONObject jsonObject = (JSONObject) mylist.get(i);
                    type.add(jsonObject.getString("dic_value"));
                }
                // A new adapter is created on each reply, and the list shows only the names just
                // received.
                xinShiAdapter = new TypeAdapter(type, getActivity());
                xinshizheng.setAdapter(xinShiAdapter);
            }

            @Override
            public void onFail(int code, String errorDes) {
            }
        });
    }
}
