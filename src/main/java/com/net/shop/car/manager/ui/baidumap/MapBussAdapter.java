/*
 * Adapter for the business rows shown in the map screen: name, optional address and phone, a call
 * button and a route button. getView reuses rows through a tag-held holder and resets every view's
 * visibility and state on each bind, since a reused row still carries the previous entry's
 * settings. Both buttons get new listeners on each bind, so they act on the row's current
 * position; the route button hands coordinates to the hosting OverlayDemo activity.
 */
package com.net.shop.car.manager.ui.baidumap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.BdMapInfo;

import java.util.ArrayList;

public class MapBussAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Not read by any method here.
     */
    private boolean mBusy = false;
    private ArrayList<BdMapInfo> data;

    public MapBussAdapter(Context context, ArrayList<BdMapInfo> list) {
        this.mContext = context;
        this.data = list;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Rows are bound straight from data by position, so no item object is returned.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holdler holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout root's own layout parameters are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_map_buss, null);
            holder = new Holdler();
            holder.imb_name = (TextView) convertView.findViewById(R.id.imb_name);
            holder.imb_addr = (TextView) convertView.findViewById(R.id.imb_addr);
            holder.imb_sfz = (TextView) convertView.findViewById(R.id.imb_sfz);
            holder.itme_call = (TextView) convertView.findViewById(R.id.itme_call);
            holder.itme_goHere = (TextView) convertView.findViewById(R.id.itme_goHere);
            holder.imb_imag = (ImageView) convertView.findViewById(R.id.imb_imag);
            holder.button_ll = (LinearLayout) convertView.findViewById(R.id.button_ll);
            convertView.setTag(holder);
        } else {
            holder = (Holdler) convertView.getTag();
        }
        holder.imb_name.setText(data.get(position).getName());
        // An empty or null address hides the line instead of leaving a blank gap.
        if (TextUtils.isEmpty(data.get(position).getAddr())) {
            holder.imb_addr.setVisibility(View.GONE);
        } else {
            holder.imb_addr.setVisibility(View.VISIBLE);
            holder.imb_addr.setText(data.get(position).getAddr());
        }
        // Reset on every bind so a reused row never keeps an earlier state.
        holder.button_ll.setVisibility(View.VISIBLE);
        holder.imb_imag.setVisibility(View.GONE);
        final String phoneNum = data.get(position).getPhone();
        // A null or empty phone greys out the call button and hides the phone line; otherwise the
        // line reads as a label followed by the number.
        if (phoneNum == null || "".equals(phoneNum)) {
            holder.imb_sfz.setVisibility(View.GONE);
            holder.itme_call.setClickable(false);
            holder.itme_call.setBackgroundResource(R.color.gray_e);
        } else {
            holder.imb_sfz.setText("电话:" + phoneNum);
            holder.imb_sfz.setVisibility(View.VISIBLE);
            holder.itme_call.setBackgroundResource(R.color.huilv);
            holder.itme_call.setClickable(true);
        }

        /** 点击拨打电话 */
        holder.itme_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setOnClickListener makes the view clickable again, so skip entries without a number
                if (TextUtils.isEmpty(data.get(position).getPhone())) {
                    return;
                }
                // ACTION_CALL places the call directly rather than opening the dialer first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.get(position).getPhone()));
                mContext.startActivity(intent);
            }
        });
        /** 获取路线 */
        holder.itme_goHere.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context must be an OverlayDemo activity, otherwise this cast throws.
                OverlayDemo activity = (OverlayDemo) mContext;
                activity.drawLuXian(data.get(position).getLatitude(), data.get(position).getLongitude());
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so a reused row skips the findViewById lookups.
     */
    class Holdler {
        private TextView imb_name;
        private TextView imb_addr;
        private TextView imb_sfz;
        private ImageView imb_imag;
        /** 地图内搜索商家 电话与导航按钮 */
        private TextView itme_call;
        private TextView itme_goHere;
        private LinearLayout button_ll;
    }

}
