/*
 * Fills one row of a scrolling list for each Order, using the item_order layout, and sends taps on
 * the row's buttons to a listener together with the row position. getView inflates a row or reuses
 * a recycled one, and looks up its child views only once by keeping them in a Holdler stored on
 * the view's tag. initData then writes the order's text and sets every section's visibility, and
 * changeState picks the action buttons from the order state. The credit and creditMoney fields are
 * shared by all rows and are overwritten on each bind of a "return" activity order.
 */
package com.net.shop.car.manager.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.shop.car.manager.R;

import java.math.BigDecimal;
import java.util.List;

public class Orderadapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<Order> data;
    private com.net.shop.car.manager.ui.order.Orderadapter.OnOrderItemclickListener listener;
    /**
     * Holds the text of the last computed return credit; only initData writes it, and only for
     * orders whose activity type is "return".
     */
    private String credit;
    private BigDecimal creditMoney;

    /**
     * The adapter keeps the caller's list reference, and getCount, getItem and initData read it on
     * each call.
     */
    public Orderadapter(Context context, List<Order> data, OnOrderItemclickListener listener) {
        super();
        mLayoutInflater = LayoutInflater.from(context);
        this.listener = listener;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list passed in must be non-null, or this call throws.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a slot in the list rather than a particular
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row must be inflated and its children looked up;
        // otherwise the cached holder from the tag is reused and no findViewById calls are made.
        Holdler holdler = null;
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the layout's params resolve against the
            // list while leaving the list to attach the row itself.
            convertView = mLayoutInflater.inflate(R.layout.item_order, parent, false);
            holdler = new Holdler();
            holdler.time = (TextView) convertView.findViewById(R.id.tv_time);
            holdler.orderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            holdler.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);

            holdler.comName = (TextView) convertView.findViewById(R.id.tv_com_name);
            holdler.comPhone = (TextView) convertView.findViewById(R.id.tv_com_phone);
            holdler.comAddress = (TextView) convertView.findViewById(R.id.tv_com_address);

            holdler.serIcon = (TextView) convertView.findViewById(R.id.tv_ser_icon);
            holdler.serName = (TextView) convertView.findViewById(R.id.tv_ser_name_content);
            holdler.serTime = (TextView) convertView.findViewById(R.id.tv_ser_time);
            holdler.serMoney = (TextView) convertView.findViewById(R.id.tv_ser_money);

            holdler.hdPlusName = (TextView) convertView.findViewById(R.id.tv_huodong_jianmian);
            holdler.hdPlusMoney = (TextView) convertView.findViewById(R.id.tv_huodong_jianmian_money);

            holdler.jfPlusMoney = (TextView) convertView.findViewById(R.id.tv_jifen_dicou_money);

            holdler.payMoney = (TextView) convertView.findViewById(R.id.tv_shifu_money);

            holdler.payCancel = (TextView) convertView.findViewById(R.id.tv_btn_cancel);
            holdler.pay = (TextView) convertView.findViewById(R.id.tv_btn_pay);
            holdler.payCommit = (TextView) convertView.findViewById(R.id.tv_btn_pay_commit);

            holdler.btnViews = convertView.findViewById(R.id.rl_btn);
            holdler.huodongViews = convertView.findViewById(R.id.ll_huodong_jianmian);
            holdler.huodongLine = convertView.findViewById(R.id.tv_pay_line);
            holdler.tuikuanCancel = (TextView) convertView.findViewById(R.id.tv_btn_tuikuan);
            holdler.tuikuanJingDu = (TextView) convertView.findViewById(R.id.tv_btn_tuikuan_jindu);

            holdler.serviceView = convertView.findViewById(R.id.ser_name_layout);
            holdler.iconFlagView = convertView.findViewById(R.id.icon_to);

            holdler.voucherMoneyLl = (LinearLayout) convertView.findViewById(R.id.ll_voucher_money);
            holdler.voucherDikouTv = (TextView) convertView.findViewById(R.id.tv_voucher_dikou);
            holdler.voucherMoneyTv = (TextView) convertView.findViewById(R.id.tv_voucher_money);

            holdler.goodCostTv = (TextView) convertView.findViewById(R.id.tv_good_cost);
            holdler.totalCostTv = (TextView) convertView.findViewById(R.id.tv_total_cost);
            holdler.creditDeductionLl = (LinearLayout) convertView.findViewById(R.id.ll_jifen_dikou);
            holdler.payLl = (LinearLayout) convertView.findViewById(R.id.ll_pay);
            // 订单满减、免费赠送积分
            holdler.returnCredirLl = (LinearLayout) convertView.findViewById(R.id.ll_return_credit);
            holdler.returnCreditTv = (TextView) convertView.findViewById(R.id.tv_return_credit);

            // 参考时间
            holdler.sertimeLt = (LinearLayout) convertView.findViewById(R.id.lt_sertime);
            convertView.setTag(holdler);
        } else {
            holdler = (Holdler) convertView.getTag();
        }
        // A recycled row still shows the previous order, so initData has to set every text and
        // visibility again.
        initData(position, holdler);
        return convertView;
    }

    /**
     * The click listeners are rebuilt on every bind so that each one captures the current
     * position; a recycled row therefore never reports the position of the order it showed before.
     */
    private void initData(final int position, final Holdler holdler) {
        final Order ob = data.get(position);

        holdler.comPhone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClickPhone(position);
            }
        });
        holdler.tuikuanCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClickTuikuan(position);
            }
        });
        holdler.tuikuanJingDu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClickTuikuanJingdu(position);
            }
        });
        holdler.pay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClickPay(position);
            }
        });

        holdler.payCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel also passes the holder, so the listener can change this row's views
                // directly.
                listener.onClickCancel(position, holdler);
            }
        });

        holdler.payCommit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClickCommit(position);
            }
        });

        holdler.comAddress.setText(ob.getShopAddr());
        holdler.comName.setText(ob.getShopName());

        // 订单满减、免费赠送积分
        if ("return".equals(ob.getActivityType())) {
            holdler.huodongViews.setVisibility(View.GONE);
            holdler.returnCredirLl.setVisibility(View.VISIBLE);
            // 积分 = 金额 * 100
            creditMoney = new BigDecimal(ob.getCouponDiscount());
            // Credit is the discount times 100, with scale 0 and no rounding mode; a discount of
            // 1.5 gives 150.0 and then "150". A discount with more than two decimals, such as
            // 1.555, has a fractional part left over, and setScale then throws
            // ArithmeticException.
            credit = creditMoney.multiply(new BigDecimal(100)).setScale(0).toString();
            holdler.returnCreditTv.setText(credit + "积分");
        } else if ("zhekou".equals(ob.getActivityType())) {
            holdler.huodongViews.setVisibility(View.VISIBLE);
            holdler.returnCredirLl.setVisibility(View.GONE);
            holdler.hdPlusMoney.setText("￥" + ob.getCouponDiscount());
        } else {
            holdler.huodongViews.setVisibility(View.GONE);
            holdler.returnCredirLl.setVisibility(View.GONE);
        }

        long vbTaked = ob.getUsePoint();
        // Zero points hides the deduction row; any other count is shown as money at 100 points per
        // unit.
        if (0 == vbTaked) {
            holdler.creditDeductionLl.setVisibility(View.GONE);
        } else {
            holdler.creditDeductionLl.setVisibility(View.VISIBLE);
            BigDecimal vbMoney = new BigDecimal(vbTaked);
            // Dividing by 100 always ends, so divide needs no rounding mode; 250 points gives 2.5,
            // which becomes "2.50" after setScale(2).
            vbMoney = vbMoney.divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
            holdler.jfPlusMoney.setText("￥" + vbMoney);
        }

        String price;
        // A non-empty cheap price takes priority over the order price, both for the original-price
        // text and for the total shown further down.
        if (TextUtils.isEmpty(ob.getCheapPrice())) {
            price = ob.getOrderPrice();
        } else {
            price = ob.getCheapPrice();
        }
        holdler.orderNo.setText(ob.getOrderId());
        holdler.orderStatus.setText(getStatus(ob.getOrderState()));
        String payMoney = ob.getPayMoney();
        // A missing pay amount is shown as "0.00" rather than as an empty value after the currency
        // sign.
        if (TextUtils.isEmpty(payMoney)) {
            payMoney = "0.00";
        }
        holdler.payMoney.setText("￥" + payMoney);
        // 参考价格
        if (TextUtils.isEmpty(ob.getBeginPrice()) || TextUtils.isEmpty(ob.getEndPrice())) {
            holdler.serMoney.setText("原价：￥" + price);
        } else {
            // 参考价对应的字符串
            holdler.serMoney.setText("参考价：￥" + ob.getBeginPrice() + "－￥" + ob.getEndPrice());
        }
        holdler.serName.setText(ob.getGoodName());

        // An explicit begin/end time wins. Otherwise dayOrNight decides: empty hides the row,
        // "day" gives 08:00 - 20:00, and any other non-empty value gives 20:00 - 08:00.
        if (!TextUtils.isEmpty(ob.getBeginTime()) && !TextUtils.isEmpty(ob.getEndTime())) {
            String time = ob.getBeginTime() + " - " + ob.getEndTime();
            holdler.serTime.setText(time);
            holdler.sertimeLt.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(ob.getDayOrNight())) {
                holdler.sertimeLt.setVisibility(View.GONE);
            } else {
                holdler.sertimeLt.setVisibility(View.VISIBLE);
            }
            // This text is also set when the row was just hidden, which keeps the hidden view's
            // content in step with the order.
            if ("day".equals(ob.getDayOrNight())) {
                holdler.serTime.setText("08:00 - 20:00");
            } else {
                holdler.serTime.setText("20:00 - 08:00");
            }
        }

        final String subType = ob.getDaibanType();
        holdler.serIcon.setBackgroundResource(getTypeImg(ob.getServiceType()));

        // An empty subtype, "illegal" or "breakrule" makes the service name plain black with no
        // arrow and no tap action. Every other subtype gets blue text and opens the shop through
        // onClickGoToShop.
        if (TextUtils.isEmpty(subType) || "illegal".equals(subType) || "breakrule".equals(subType)) {
            holdler.iconFlagView.setVisibility(View.GONE);
            holdler.serName.setTextColor(Color.BLACK);
            // The listener is cleared explicitly because a recycled row may still hold the one set
            // for a linkable order.
            holdler.serviceView.setOnClickListener(null);
        } else {
            holdler.iconFlagView.setVisibility(View.VISIBLE);
            // The colour 0xFF0192E0 is ARGB with a full alpha of FF, so the blue is fully opaque.
            holdler.serName.setTextColor(0xFF0192E0);
            holdler.serviceView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClickGoToShop(position);

                }
            });
        }

        holdler.time.setText(ob.getCreateDate());
        changeState(holdler, ob.getOrderState());

        // The voucher row appears only for a non-empty amount that parses to a non-zero number, so
        // "0.00" hides it. A value that is not a number makes Double.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(ob.getVoucherMoney()) && 0 != Double.valueOf(ob.getVoucherMoney())) {
            holdler.voucherMoneyLl.setVisibility(View.VISIBLE);
            holdler.voucherMoneyTv.setText("￥" + ob.getVoucherMoney());
        } else {
            holdler.voucherMoneyLl.setVisibility(View.GONE);
        }
        // The total section depends on the order price being present, but the amount it displays
        // is the chosen price, which may be the cheap price.
        if (TextUtils.isEmpty(ob.getOrderPrice())) {
            holdler.payLl.setVisibility(View.GONE);
        } else {
            holdler.payLl.setVisibility(View.VISIBLE);
            holdler.totalCostTv.setText("￥" + price);
        }

    }

    /**
     * State 0 shows pay and cancel; state 1 shows confirm and refund; state 5 shows only refund
     * progress. States 2 and 4 hide the whole button bar and leave the individual buttons as they
     * were. Any other value changes nothing.
     */
    private void changeState(Holdler holdler, int state) {
        if (state == 0) {
            holdler.btnViews.setVisibility(View.VISIBLE);
            holdler.pay.setVisibility(View.VISIBLE);
            holdler.payCommit.setVisibility(View.GONE);
            holdler.payCancel.setVisibility(View.VISIBLE);
            holdler.tuikuanCancel.setVisibility(View.GONE);
            holdler.tuikuanJingDu.setVisibility(View.GONE);
        } else if (4 == state) {
            holdler.btnViews.setVisibility(View.GONE);
        } else if (2 == state) {
            holdler.btnViews.setVisibility(View.GONE);
        } else if (1 == state) {
            holdler.btnViews.setVisibility(View.VISIBLE);
            holdler.pay.setVisibility(View.GONE);
            holdler.payCommit.setVisibility(View.VISIBLE);
            holdler.payCancel.setVisibility(View.GONE);
            holdler.tuikuanCancel.setVisibility(View.VISIBLE);
            holdler.tuikuanJingDu.setVisibility(View.GONE);
        } else if (5 == state) {
            // 退款订单只显示退款进度按钮
            holdler.btnViews.setVisibility(View.VISIBLE);
            holdler.pay.setVisibility(View.GONE);
            holdler.payCommit.setVisibility(View.GONE);
            holdler.payCancel.setVisibility(View.GONE);
            holdler.tuikuanCancel.setVisibility(View.GONE);
            holdler.tuikuanJingDu.setVisibility(View.VISIBLE);
        }

    }

    private int getTypeImg(String type) {
        // Null or unknown service types keep the lj icon, which is the same icon used for
        // "waysave".
        int icon = R.drawable.lj;
        if ("jzxc".equals(type)) {
            icon = R.drawable.xc;
        } else if ("pullcar".equals(type)) {
            icon = R.drawable.tc;
        } else if ("waysave".equals(type)) {
            icon = R.drawable.lj;
        } else if ("upkeep".equals(type)) {
            icon = R.drawable.by;
        } else if ("travel".equals(type)) {
            icon = R.drawable.dj;
        } else if ("weixiu".equals(type)) {
            icon = R.drawable.wx;
        } else if ("daiban".equals(type)) {
            icon = R.drawable.wz;
        }
        return icon;
    }

    /**
     * States 4 and 5 share one label. State 3, and any value not listed, gives an empty string, so
     * the status view shows nothing.
     */
    private String getStatus(int orderStatus) {
        String result = "";
        switch (orderStatus) {
        case 0:
            result = "待付款";
            break;
        case 1:
            result = "待确认";
            break;
        case 2:
            result = "已完成";
            break;
        case 4:
        case 5:
            result = "已关闭";
            break;
        default:
            break;

        }
        return result;
    }

    /**
     * Maps a service type to its display label using the same keys as getTypeImg, and gives an
     * empty string for null or unknown types.
     */
    private String getType(String type) {
        return "jzxc".equals(type) ? "洗车" : "pullcar".equals(type) ? "拖车" : "waysave".equals(type) ? "路救" : "upkeep".equals(type) ? "保养"
                : "travel".equals(type) ? "代驾" : "weixiu".equals(type) ? "维修" : "daiban".equals(type) ? "违章代办" : "";
    }

    private String getDayAndNight(String dayOrNight) {
        // A null or blank value gives an empty string, "night" gives the night label, and any
        // other value gives the day label.
        return (dayOrNight == null || dayOrNight.trim().length() == 0) ? "" : "night".equals(dayOrNight) ? "晚上" : "白天";
    }

    /**
     * Every callback receives the row position, which is an index into the adapter's list at the
     * time of binding.
     */
    public interface OnOrderItemclickListener {
        void onClickPhone(int position);

        void onClickPay(int position);

        void onClickCancel(int position, Holdler holdler);

        void onClickCommit(int position);

        void onClickGoToShop(int position);

        void onClickTuikuan(int position);

        void onClickTuikuanJingdu(int position);
    }

    /**
     * Each inflated row gets its own holder, stored as the row's tag and reused whenever the row
     * is recycled, so child views are looked up only once.
     */
    public class Holdler {
        public TextView time;
        public TextView orderNo;
        public TextView orderStatus;

        public TextView comName;
        public TextView comPhone;
        public TextView comAddress;

        public TextView serIcon;
        public TextView serName;
        public TextView serTime;
        public TextView serMoney;

        public TextView hdPlusName;
        public TextView hdPlusMoney;
        public TextView jfPlusMoney;
        public TextView payMoney;

        public TextView payCancel;
        public TextView pay;
        public TextView payCommit;

        public View btnViews;
        public View huodongViews;
        public View huodongLine;

        public TextView tuikuanCancel;
        public TextView tuikuanJingDu;

        public View serviceView;
        public View iconFlagView;

        public LinearLayout voucherMoneyLl;
        public TextView voucherDikouTv;
        public TextView voucherMoneyTv;
        public TextView goodCostTv;
        public TextView totalCostTv;
        public LinearLayout creditDeductionLl;
        public LinearLayout payLl;

        // 订单满减、免费赠送积分
        public LinearLayout returnCredirLl;
        public TextView returnCreditTv;

        // 参考时间
        public LinearLayout sertimeLt;
    }
}
