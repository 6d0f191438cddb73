/*
 * Shows service offers, each a string-keyed map, as rows with a name, begin and end times, a
 * struck-through original price and a current price. The constructor rejects a null list, so
 * getCount and getItem always have a list to read. getView only inflates or recycles a row. All
 * field binding is done by Holder.setData, which is given the row's map on every call.
 */
package com.net.shop.car.manager.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.utils.Utils;

import java.util.List;
import java.util.Map;

public class TowServiceAdapter extends BaseAdapter {

    private List<Map<String, Object>> list;
    private Context context;

    public TowServiceAdapter(Context context, List<Map<String, Object>> list) {
        // A null list fails fast with IllegalArgumentException. An empty list is accepted and
        // yields zero rows. The context is not checked.
        if (list == null) {
            throw new IllegalArgumentException("list 不能为空");
        }
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tow_service, null);
            holder = new Holder();
            holder.serviceNameTV = (TextView) convertView.findViewById(R.id.service_name_tv);
            holder.serverBeginTimeTV = (TextView) convertView.findViewById(R.id.server_begin_time_tv);
            holder.originalPriceTV = (TextView) convertView.findViewById(R.id.original_price_tv);
            holder.currentPriceTV = (TextView) convertView.findViewById(R.id.current_price_tv);
            holder.serverEndTimeTV = (TextView) convertView.findViewById(R.id.server_end_time_tv);
            holder.separatorLineTv = (TextView) convertView.findViewById(R.id.separator_line_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // setData rewrites every field, including the separator's visibility, so a recycled row
        // carries nothing over from its previous item.
        holder.setData(list.get(position));

        return convertView;
    }

    private class Holder {
        TextView serviceNameTV;
        TextView separatorLineTv;
        TextView serverBeginTimeTV;
        TextView originalPriceTV;
        TextView currentPriceTV;
        TextView serverEndTimeTV;


        private void setData(Map<String, Object> map) {
            serviceNameTV.setText(Utils.getMapKeyVal(map, "GOOD_NAME"));
            serverBeginTimeTV.setText(Utils.getMapKeyVal(map, "BEGIN_TIME"));
            serverEndTimeTV.setText(Utils.getMapKeyVal(map, "END_TIME"));
            // The yuan sign is prepended to the raw value, e.g. PRICE "120" shows as "￥120". An
            // empty value shows the sign alone.
            originalPriceTV.setText("￥" + Utils.getMapKeyVal(map, "PRICE"));
            // setFlags replaces the paint's whole flag set with just the strike-through flag.
            // Repeating it on each bind gives the same result.
            originalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            currentPriceTV.setText("￥" + Utils.getMapKeyVal(map, "CHEAP_PRICE"));
            // The separator appears only when both times are non-empty. For example, BEGIN_TIME
            // "08:00" with an empty END_TIME makes it GONE, which removes it from the layout.
            if (!Utils.getMapKeyVal(map, "BEGIN_TIME").equals("") && !Utils.getMapKeyVal(map, "END_TIME").equals("")){
                separatorLineTv.setVisibility(View.VISIBLE);
            }else {
                separatorLineTv.setVisibility(View.GONE);
            }
        }
    }
}
