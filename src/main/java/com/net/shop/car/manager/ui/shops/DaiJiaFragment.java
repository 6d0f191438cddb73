/*
 * Shows a shop's chauffeur-driving page: the parent NewUpkeepFragment builds the price list for
 * the "travel" type, and this class adds one callable row per shop phone number. onCreate reads
 * the serialized "shop" argument and splits its telephone string on commas into mPhones.
 * onCreateView then fills the phone container from that array, so onCreate must have run first.
 * Each row's call button carries its number as the view tag, which onClick reads to open the
 * dialer.
 */
package com.net.shop.car.manager.ui.shops;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.shop.car.manager.R;

/**
 * 商家的代驾服务：价目列表（NewUpkeepFragment 的 travel 列表）和电话（同 TuoCheFragment）
 */
public class DaiJiaFragment extends NewUpkeepFragment implements View.OnClickListener {

    /**
     * Numbers split from the shop's telephone field, e.g. "123,,456" gives {"123", "", "456"};
     * null when there are no arguments, no shop, or an empty field.
     */
    private String[] mPhones;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Shop shop = (Shop) bundle.getSerializable("shop");
            if (shop != null) {
                String phoneStr = shop.getShopTel();
                mPhones = !TextUtils.isEmpty(phoneStr) ? phoneStr.split(",") : null;
            }
        }
    }

    @Override
    protected String getDefaultType() {
        return "travel";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout that must contain service_list_phone_ll; phone rows are
        // appended to it afterwards.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initPhoneList(view);
        return view;
    }

    private void initPhoneList(View view) {
        if (mPhones != null) {
            LinearLayout phoneList = (LinearLayout) view.findViewById(R.id.service_list_phone_ll);
            for (int i = 0; i < mPhones.length; i++) {
                // Empty pieces from consecutive or trailing commas are skipped, so no blank row is
                // created.
                if (!TextUtils.isEmpty(mPhones[i])) {
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.phone_list, null);
                    TextView phoneTV = (TextView) v.findViewById(R.id.phone_tv);
                    phoneTV.setText(mPhones[i]);
                    ImageButton callBT = (ImageButton) v.findViewById(R.id.call_bt);
                    // The tag is the only link from the button back to its number; onClick depends
                    // on it being a String.
                    callBT.setTag(mPhones[i]);
                    callBT.setOnClickListener(this);
                    phoneList.addView(v);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.call_bt) {
            String phone = (String) view.getTag();
            // ACTION_DIAL only fills in the dialer with the number, so the user still confirms the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }
}
