/*
 * Binds one Goods item to a list row and turns row clicks into add and remove events for a
 * listener. The constructor looks up the row's views once and hides the check box when paying is
 * not allowed; setGood then fills the texts and installs the click handler. A static check box
 * shared by all instances keeps at most one row checked across holders, so selecting a row clears
 * the one checked before it.
 */
package com.net.shop.car.manager.ui.viewholder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.utils.StringUtils;

public class GoodViewHolder {

    private final View view;
    /**
     * Static, so every holder sees the check box that was clicked last; it is the only link
     * between rows.
     */
    private static CheckBox singleCheckBox;
    private CheckBox checkBox;
    private TextView des, price, cheapPrice;
    private final OnGoodsAddedShopCarListener goodsAddedShopCarListener;
    private boolean isCanPay;


    public GoodViewHolder(View view, OnGoodsAddedShopCarListener goodsAddedShopCarListener, boolean isCanPay) {
        this.view = view;
        this.isCanPay = isCanPay;
        this.goodsAddedShopCarListener = goodsAddedShopCarListener;

        checkBox = (CheckBox) view.findViewById(R.id.service_check);
        // Not clickable, so taps reach the row's click listener, which is the only place the box
        // is toggled.
        checkBox.setClickable(false);
        if (isCanPay) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        des = (TextView) view.findViewById(R.id.service_des);
        price = (TextView) view.findViewById(R.id.service_mon_last);
        cheapPrice = (TextView) view.findViewById(R.id.service_mon_current);

    }

    public void setGood(final Goods good, boolean isChecked) {
        checkBox.setChecked(isChecked);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isCanPay is false a click does nothing, matching the hidden check box.
                if (isCanPay) {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (singleCheckBox != null) {
                        if (checkBox != singleCheckBox) {
                            // Clears the previously clicked row without calling the listener for
                            // its goods; the listener only hears about this row.
                            singleCheckBox.setChecked(false);
                        }
                    }
                    singleCheckBox = checkBox;
                    onGoodsAdded(good, checkBox.isChecked());
                }
            }
        });
        // Only "day" and "night" add a time-range suffix; any other non-empty value leaves the
        // description text as the view held it before.
        if (good != null && !TextUtils.isEmpty(good.getDayOrNight())) {
            if (good.getDayOrNight().equals("day")) {
                des.setText(good.getGoodName() + "（白天 8:00--20:00）");
            } else if (good.getDayOrNight().equals("night")) {
                des.setText(good.getGoodName() + "（夜晚20:00--8:00）");
            }
        } else {
            des.setText(good.getGoodName());
        }
        // The original price is shown struck through, with the cheap price beside it as the price
        // paid; a negative value leaves that view's text as it was.
        if (good.getPrice().doubleValue() >= 0) {
            price.setText(StringUtils.parseMoney(good.getPrice()));
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (good.getCheapPrice().doubleValue() >= 0)
            cheapPrice.setText("￥" + good.getCheapPrice());
    }

    /**
     * Maps the new checked state to one listener call: checked adds, unchecked removes; a null
     * listener ignores the click.
     */
    private void onGoodsAdded(Goods good, boolean isChecked) {
        if (this.goodsAddedShopCarListener != null) {
            if (isChecked) {
                this.goodsAddedShopCarListener.onGoodsAdded(good);
            } else {
                this.goodsAddedShopCarListener.onGoodsRemoved(good);
            }
        }
    }


}
