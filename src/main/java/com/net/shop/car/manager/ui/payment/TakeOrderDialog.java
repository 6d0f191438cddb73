/*
 * Shows a full-screen order confirmation for a list of goods, sums their payable total, and sends
 * a place-order request before handing off to PaymentActivity. Callers must set the goods list,
 * and optionally the seller id, type and activity list, before the dialog is first shown, because
 * onCreate builds the list and the total from them once. The list adapter and the total both price
 * each good with the same rule: the first activity matching its good id decides the price. On a
 * successful server reply, the dialog dismisses itself and passes the server's order id, amount
 * and goods to the payment screen.
 */
package com.net.shop.car.manager.ui.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.ActivityBean;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.GetPlaceOrder;
import com.net.shop.car.manager.api.volley.response.pay.GetPlaceOrderResponse;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.net.shop.car.manager.ui.view.MyListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TakeOrderDialog extends Dialog {

    /**
     * Held separately from context because window metrics and list-row inflation need an Activity;
     * the constructor casts the given context, so it must be an Activity.
     */
    private Activity activity;
    private TextView titleView;
    private Button btnSure;
    private TextView pay_btn;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Optional; forwarded to the payment screen only when not empty.
     */
    private String type;


    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    private String sellerId;

    public List<Goods> getSerGoods() {
        return serGoods;
    }

    public void setSerGoods(List<Goods> serGoods) {
        this.serGoods = serGoods;
    }

    /**
     * Must be non-null before onCreate, since computeTotalMoney iterates it without a null check.
     */
    private List<Goods> serGoods;

    private MyListView mGoodsListView;
    private NeedPayGoodsAdapter needPayGoodsAdapter;
    private Context context;
    /**
     * Computed once in initViews; it is not recalculated if the goods or activities change later.
     */
    private BigDecimal totalMoney;

    public TakeOrderDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.activity = (Activity) context;
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list);
        // Runs after setContentView so the window and decor view exist when their attributes are
        // read and replaced.
        setFullScreen();
        initViews();
    }

    private void setFullScreen(){
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // Subtracts the top of the visible frame (the status bar area) so the dialog fills the
        // rest of the screen height.
        lay.height = dm.heightPixels - rect.top;
        lay.width = dm.widthPixels;
        lay.gravity = Gravity.CENTER;
        getWindow().setAttributes(lay);
    }

    /**
     * May stay null, in which case every good is charged its cheap price and shown with no offer.
     */
    private List<ActivityBean> activityBeans;
    public void setActivityBeans(List<ActivityBean> result){
        this.activityBeans = result;
    }

    private void initViews() {
        View view = findViewById(R.id.payment_title);
        view.findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = ((TextView)view.findViewById(R.id.title_txt));
        titleView.setText("下单");
        mGoodsListView = (MyListView) findViewById(R.id.order_good_list);

        pay_btn = (TextView)findViewById(R.id.pay_btn);
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPay();
            }
        });


        needPayGoodsAdapter = new NeedPayGoodsAdapter();
        mGoodsListView.setAdapter(needPayGoodsAdapter);

        // The total must be computed before formatting; the currency symbol follows the device's
        // default locale.
        computeTotalMoney();
        NumberFormat format = NumberFormat.getCurrencyInstance();
        ((TextView)findViewById(R.id.total_mony)).setText(format.format(totalMoney) + "元" );
    }

    /**
     * Starts from zero and adds each good's cheap price, scaled by the activity number when its
     * first matching activity is of type "zhekou". For example, cheap prices 100 and 50 with a
     * "zhekou" activity of "0.8" on the first good give 80 + 50 = 130.
     */
    private void computeTotalMoney(){
        totalMoney = new BigDecimal(0);
        for(Goods goods : serGoods){
            if(activityBeans != null) {
                List<ActivityBean> activitys = filterActivityByGoodId(goods.getGoodId());
                // Only the first matching activity counts; any later ones for the same good are
                // ignored.
                if(activitys.size() > 0){
                    ActivityBean activityBean = activitys.get(0);
                    if("zhekou".equals(activityBean.getSellerActivityType())){
                        // The activity number is parsed from its string form by the BigDecimal
                        // constructor, so it must be a plain decimal.
                        totalMoney = totalMoney.add(goods.getCheapPrice().multiply(new BigDecimal(activityBean.getSellerActivityNum())));
                    }else{
                        totalMoney = totalMoney.add(goods.getCheapPrice());
                    }
                }else{
                    totalMoney = totalMoney.add(goods.getCheapPrice());
                }
            }else{
                totalMoney = totalMoney.add(goods.getCheapPrice());
            }
        }
    }

    private void showPay(){
        //检查登录状态
        if (App.i().getUser_2() == null || App.i().needLogin) { //未登录
            // The order is not placed; the dialog stays open so the user can tap pay again after
            // logging in.
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        // Not cancellable; it is closed only in the response callback.
        ToolAlert.loading(context, "", false);

        // Joins the ids with commas and wraps them in brackets, so ids "12" and "15" become
        // "[12,15]"; an empty goods list yields "[]".
        String goodids = "";
        for(Goods g : serGoods){
            if(goodids.length() == 0){
                goodids = g.getGoodId();
            }else{
                goodids += "," + g.getGoodId();
            }
        }

        goodids = "[" + goodids + "]";
        VolleyCenter.getVolley().addGetRequest(new GetPlaceOrder(App.i().getUser_2().getMemberId(), sellerId, goodids), new VolleyListenerImpl<GetPlaceOrderResponse>(new GetPlaceOrderResponse()) {
            @Override
            public void deleveryResponse(GetPlaceOrderResponse response) {
                ToolAlert.closeLoading();
                // On a failed reply, only the loading indicator is closed and the dialog remains
                // open.
                if (response.isSuccess()) {
                    TakeOrderDialog.this.dismiss();
                    Intent payIntent = new Intent(context, PaymentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNO", response.getOrderId());
                    // The amount comes from the server reply, not from the locally computed
                    // totalMoney.
                    bundle.putString("totalMoney", response.getMoney());
                    bundle.putString("sellerId", sellerId);
                    if (!TextUtils.isEmpty(type)) {
                        bundle.putString("type", type);
                    }

                    // Built from the goods in the server reply, so each entry carries the order id
                    // the server assigned.
                    List<PaymentGood> paymentGoods = new ArrayList<>();

                    for(Goods goods : response.getGoods()){
                        PaymentGood paymentGood = new PaymentGood(goods.getGoodId());
                        paymentGood.name = goods.getGoodName();
                        paymentGood.orderId = goods.getOrderId();
                        paymentGood.price = "" + goods.getPrice();
                        paymentGoods.add(paymentGood);
                    }
                    // The cast holds because the list is an ArrayList; the whole bundle travels
                    // under the "paymentPackage" extra.
                    bundle.putSerializable("paymentGoods", (Serializable) paymentGoods);
                    payIntent.putExtra("paymentPackage", bundle);
                    context.startActivity(payIntent);
                }
            }
        });
    }

    /**
     * Linear scan returning every activity whose good id equals the given one, in list order.
     * Callers check activityBeans for null before calling it.
     */
    public List<ActivityBean> filterActivityByGoodId(String goodId){
        List<ActivityBean> goodsActivityBeans = new ArrayList<ActivityBean>();
        for(ActivityBean activityBean : activityBeans){
            if(goodId.equals(activityBean.getGoodId()))
                goodsActivityBeans.add(activityBean);
        }
        return goodsActivityBeans;
    }

    private class NeedPayGoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null goods list shows zero rows instead of failing.
            return serGoods == null ? 0 : serGoods.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view is inflated and given a holder only when none is
            // passed in, and the holder is then reused through the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_order_goods_list, parent, false);
                convertView.setTag(new PaymentHoldler(convertView));
            }
            PaymentHoldler holdler = (PaymentHoldler) convertView.getTag();
            holdler.setData(serGoods.get(position));

            return convertView;
        }
    }

    private class PaymentHoldler {
        private TextView goods_name;
        private TextView price;
        private TextView cheap_price;
        private TextView yh;
        public PaymentHoldler(View v) {
            goods_name = (TextView) v.findViewById(R.id.goods_name);
            price = (TextView) v.findViewById(R.id.price);
            cheap_price = (TextView) v.findViewById(R.id.cheap_price);
            yh = (TextView)v.findViewById(R.id.yh);

        }

        /**
         * Fills one row. The cheap price is shown first and then replaced by the discounted price
         * for a "zhekou" activity, matching the amount used in the total.
         */
        public void setData(final Goods goods) {
            goods.getGoodId();
            goods_name.setText("商品名称：" + goods.getGoodName());
            price.setText("原价：￥" + goods.getPrice());
            cheap_price.setText("￥" + goods.getCheapPrice().toString());

            if(activityBeans != null) {
                List<ActivityBean> activitys = filterActivityByGoodId(goods.getGoodId());
                if(activitys.size() > 0){
                    ActivityBean activityBean = activitys.get(0);
                    if("return".equals(activityBean.getSellerActivityType())){
                        BigDecimal bd = new BigDecimal(activityBean.getSellerActivityNum());
                        // intValue drops the fraction, so an activity number of "20.5" shows as
                        // 20.
                        yh.setText("返积分 " + bd.intValue());
                    }else if("zhekou".equals(activityBean.getSellerActivityType())){
                        // The number is read as a float and truncated after scaling, so "0.8"
                        // shows as 80.
                        int value = (int)(Float.valueOf(activityBean.getSellerActivityNum()) * 100);
                        yh.setText("打折" + value + "％");

                        BigDecimal bd = goods.getCheapPrice().multiply(new BigDecimal(activityBean.getSellerActivityNum()));
                        bd.setScale(2,4);
                        NumberFormat format = NumberFormat.getCurrencyInstance();
                        cheap_price.setText(format.format(bd));
                    }
                }else{
                    // Shown both when activities exist but none match this good and when no
                    // activity list was set.
                    yh.setText("优惠方式：无");
                }
            }else{
                yh.setText("优惠方式：无");
            }
        }
    }
}
