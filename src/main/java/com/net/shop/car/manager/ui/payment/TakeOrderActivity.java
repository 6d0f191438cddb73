/*
 * Runs the order screen for one goods item. It shows the item's name and price, applies a seller
 * activity (points back or a discount) to the price, and lets the user lower the amount due with a
 * voucher picked from a spinner and with points at 100 points per yuan. The voucher and point
 * listeners share the BigDecimal fields price, daijin, Yue and jifenpay, and each change ends in
 * showPayMoney, which displays price minus daijin minus jifenpay. Tapping pay sends the order
 * through paylist. A positive amount due opens SelectPayTypeActivity, a zero amount shows a
 * success dialog, and a return under request code 120 closes the screen.
 */
package com.net.shop.car.manager.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.api.model.ActivityBean;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.dialog.PaymentSuccessDialog;
import com.net.shop.car.manager.ui.order.OrderManagerActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TakeOrderActivity extends BaseActivity {

    private TextView tv_name;
    private TextView tv_worth;
    private TextView tv_price;
    private Spinner daijinjuan; //代金券
    private CheckBox chosedaijinjuan;
    private CheckBox jifen;

    private TextView jifencanpay;
    private TextView action;
    private TextView tv_total_money; //支付金额
    private TextView tv_pay; //确认支付
    private RelativeLayout daijinjuanxianshi;

    private Washjuan wa;
    private Goods goods;
    /**
     * Filled by getdaijinjuan. The same list object is handed to the Washjuan adapter, so
     * appending to it and notifying the adapter updates the spinner.
     */
    private ArrayList<DaiJinJuanBeen> juan1 = new ArrayList<>();
    private BigDecimal price = new BigDecimal(0);//实时价格
    private BigDecimal daijin = new BigDecimal(0);//已经选择了的代金券
    /**
     * Balance of the voucher currently selected in the spinner. It differs from daijin, which is
     * the part of that balance actually applied and is capped at price.
     */
    private BigDecimal Yue = new BigDecimal(0);
    /**
     * Held in yuan. It is sent to the server as points by multiplying by 100, so 12.5 yuan becomes
     * 1250.
     */
    private BigDecimal jifenpay = new BigDecimal(0); //已经选择的抵用积分
    private String voucher_id = "";

    /**
     * A count of points, not money; vbcanpayMoney converts it to yuan.
     */
    private long vbcanpay; //我的积分,后台返回的
    private String sellerId;
    private ActivityBean activityBean;

    private String type;

    @Override
    public int bindView() {
        return R.layout.activity_takeorder;
    }

    @Override
    public void initView() {
        setTitle("下单");
        Intent in = getIntent();
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_worth = (TextView) findViewById(R.id.tv_worth);
        tv_price = (TextView) findViewById(R.id.tv_price);
        daijinjuan = (Spinner) findViewById(R.id.daijinjuan);
        chosedaijinjuan = (CheckBox) findViewById(R.id.chosedaijinjuan);
        jifen = (CheckBox) findViewById(R.id.jifen);

        jifencanpay = (TextView) findViewById(R.id.jifencanpay);
        action = (TextView) findViewById(R.id.action);

        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        daijinjuanxianshi = (RelativeLayout) findViewById(R.id.daijinjuanxianshi);


        if (in != null) {
            // getprice and the pay click read goods without a null check, so callers are expected
            // to pass a goods extra.
            goods = (Goods) in.getSerializableExtra("goods");
            type = in.getStringExtra("type");
            sellerId = in.getStringExtra("sellerId");
            activityBean = (ActivityBean) in.getSerializableExtra("activityBean");
            //这里取商家ID
        }

        if (goods != null) {
            tv_name.setText(goods.getGoodName()); //设置商品名字
            tv_worth.setText("￥" + goods.getCheapPrice()); //设置原价
            price = goods.getCheapPrice(); //价格
        }

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String activityid = "";
                String id = "";
                if (TakeOrderActivity.this.activityBean != null) {
                    activityid = TakeOrderActivity.this.activityBean
                            .getSellerActivityId();
                }
                // The voucher id is sent only when some voucher amount is applied. With daijin at
                // zero an empty id goes out, even if a voucher is selected in the spinner.
                if (daijin.compareTo(new BigDecimal(0)) != 0) {
                    id = voucher_id;

                }
                paylist(sellerId, App.i().getUser_2().getMemberId(), goods.getGoodId(), id, daijin.toString(), activityid,
                        jifenpay.multiply(new BigDecimal(100)).intValue() + "");

            }
        });
        // Sets price from the activity rules before the first total is shown on the next line.
        getprice();

        tv_total_money.setText("" + price);
        // Shows the cached point count first; getUserVb overwrites the label with the server value
        // when it succeeds.
        jifencanpay.setText(
                "可用" + App.i().getUser_2().getVb() + "积分抵用" + App.i().getUser_2().getVb() / 100.00 + "元");
        getUserVb();
        // The voucher spinner and both deduction listeners are set up only when the intent carried
        // both type and sellerId. Otherwise the screen keeps the activity price with no
        // deductions.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(sellerId)) {
            getdaijinjuan(type, sellerId);

            wa = new Washjuan(juan1);
            daijinjuan.setAdapter(wa);
            jifen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Both comparisons together mean the remainder after the voucher is
                        // greater than the points' value, so the points cannot cover it. Example:
                        // price 50, no voucher and 1200 points (12 yuan): 50 > 12, so jifenpay is
                        // 12, the label reads 用1200积分抵用12元, and 38 is due.
                        if (price.subtract(daijin).compareTo(vbcanpayMoney()) != -1 //凡是积分不全够用的时候
                                && price.subtract(daijin).compareTo(vbcanpayMoney()) != 0) {
                            jifenpay = vbcanpayMoney(); //获取抵用的最大数额
                            jifencanpay.setText("用" + jifenpay.multiply(new BigDecimal(100)).intValue() + "积分抵用" + jifenpay + "元");
                        } else {
                            jifenpay = price.subtract(daijin); //够用就用多少
                            jifencanpay.setText("用" + jifenpay.multiply(new BigDecimal(100)).intValue() + "积分抵用" + jifenpay + "元");
                            // When the selected voucher alone covers the price, the voucher is
                            // unchecked. Its listener clears daijin, then this line caps points at
                            // the price. Example: price 50 and a 60 voucher applied (daijin 50)
                            // with 1200 points: the remainder is 0, so jifenpay is 0 first.
                            // Unchecking the voucher clears daijin, then jifenpay becomes min(50,
                            // 12) = 12 and 38 is due.
                            if (Yue.compareTo(price) == 1 || Yue.compareTo(price) == 0) { //如果选择了代金券就去取消
                                System.out.println(price);
                                System.out.println(Yue);
                                chosedaijinjuan.setChecked(false);
                                jifenpay = price.min(vbcanpayMoney());
                            }
                        }

                    } else {
                        // Every branch that sets jifenpay to a nonzero value runs only while this
                        // box is checked, so jifenpay is zero whenever it is unchecked. The
                        // voucher listeners depend on that.
                        jifenpay = new BigDecimal(0);
                        jifencanpay.setText("可用" + vbcanpay + "积分抵用" + vbcanpay / 100.00 + "元");
                    }
                    showPayMoney();
                }
            });

            chosedaijinjuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        action.setText("无");
                        // Applying a voucher resets price to the goods' cheap price and shows 无,
                        // so the activity discount is not combined with a voucher. Unchecking
                        // calls getprice to restore it.
                        price = goods.getCheapPrice();
                        tv_price.setText("￥" + price);
                        // Unchecking points first runs the points listener, which zeroes jifenpay
                        // (setChecked fires only on a real change, and jifenpay is already zero
                        // when the box is unchecked). So daijin ends up equal to the full price.
                        if (price.compareTo(Yue) == -1 || price.compareTo(Yue) == 0) {//代金券一般比钱多的时候
                            //同时让积分为0
                            jifen.setChecked(false);
                            daijin = price.subtract(jifenpay);
                        } else {
                            // Partial voucher: for price 50 and balance 20, daijin is 20 and, if
                            // points are on, jifenpay is set to the rest, 30.
                            daijin = Yue;
                            if (jifen.isChecked()) {
                                jifenpay = price.subtract(daijin);
                                jifencanpay.setText("用" + jifenpay.multiply(new BigDecimal(100)).intValue() + "积分抵用" + jifenpay + "元");

                            }
                        }
                    } else {
                        // Removing the voucher restores the activity price through getprice and
                        // lets points cover up to that whole price.
                        daijin = new BigDecimal(0);

                        getprice();
                        if (jifen.isChecked()) {
                            jifenpay = price.min(vbcanpayMoney());
                            jifencanpay.setText("用" + jifenpay.multiply(new BigDecimal(100)) + "积分抵用" + jifenpay + "元");
                        }
                    }
                    showPayMoney();
                }
            });

            daijinjuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // new BigDecimal throws NumberFormatException on a non-numeric balance string.
                    // The balance and id are stored even while the voucher box is unchecked, so a
                    // later check applies this voucher.
                    Yue = new BigDecimal(juan1.get(position).getBALANCE());
                    voucher_id = juan1.get(position).getID();
                    if (chosedaijinjuan.isChecked()) {
                        if (Yue.compareTo(price) == 1 || Yue.compareTo(price) == 0) { //代金券比价格多或单价是全是用代金券抵用
                            //同时让积分为0
                            jifen.setChecked(false);
                            daijin = price;
                        } else {
                            daijin = Yue;
                            if (jifen.isChecked()) {
                                // Points fill the gap left by the voucher but never exceed what
                                // the user's points are worth.
                                jifenpay = price.subtract(daijin).min(vbcanpayMoney());
                                jifencanpay.setText("用" + jifenpay.multiply(new BigDecimal(100)) + "积分抵用" + jifenpay + "元");

                            }
                        }
                    }
                    showPayMoney();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }


    private void getdaijinjuan(String type, String sellerid) {
        dispatchNetWork(JxcarRequestUtils.getDaiJinJuan(App.i().getUser_2().getMemberId(), sellerid, type), new NetWorkCallBack() {
            @Override
            public void onSuccess(Response response) {
                // Reads the myvouchers array and copies each entry's ID, BALANCE and VOUCHER_NAME
                // as strings. Entries are appended to juan1, not replaced.
                JSONArray mylist = JSON.parseArray(response.getResultMap().get("myvouchers").toString());
                for (int i = 0; i < mylist.size(); i++) {
                    DaiJinJuanBeen djj = new DaiJinJuanBeen();
                    JSONObject jsonObject = (JSONObject) mylist.get(i);
                    djj.setID(jsonObject.getString("ID"));
                    djj.setBALANCE(jsonObject.getString("BALANCE"));
                    djj.setVOUCHER_NAME(jsonObject.getString("VOUCHER_NAME"));
                    juan1.add(djj);
                }
                // The voucher row is shown only when at least one voucher arrived and is hidden
                // otherwise.
                if (juan1 != null && juan1.size() != 0) {
                    daijinjuanxianshi.setVisibility(View.VISIBLE);
                    wa.notifyDataSetChanged();
                }
                if (juan1 == null || juan1.size() == 0) {
                    daijinjuanxianshi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int code, String errorDes) {

            }
        });
    }

    /**
     * 获取个人积分跟现金等值
     */
    private void getUserVb() {
        dispatchNetWork(JxcarRequestUtils.getVB(App.i().getUser_2()
                .getMemberId()), new NetWorkCallBack() {

            @Override
            public void onSuccess(Response response) {

                // The server's point count replaces the cached one, both here and in the logged-in
                // user object, so later screens see it too.
                vbcanpay = response.getLong("vb");//获取后台该登录用户最高能抵用的分数数额
                App.i().getUser_2().setVb(vbcanpay);

                jifencanpay.setText("可用" + vbcanpay
                        + "积分抵用" + vbcanpay / 100.00 + "元");
            }

            @Override
            public void onFail(int code, String errorDes) {
                // On failure, the cached count from the user object is used, so deductions still
                // work.
                vbcanpay = App.i().getUser_2().getVb();
            }
        });
    }

    private class Washjuan extends BaseAdapter implements SpinnerAdapter {

        private ArrayList<DaiJinJuanBeen> juan;

        Washjuan(ArrayList<DaiJinJuanBeen> juan) {
            this.juan = juan;
        }

        @Override
        public int getCount() {
            return juan.size();
        }

        @Override
        public Object getItem(int position) {
            return juan.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Collapsed spinner text combines name and balance, for example a voucher with balance
            // 20 reads as its name followed by 可抵20元.
            View view2 = mLayoutInflater
                    .inflate(R.layout.spinner_item, parent, false);

            TextView name = (TextView) view2.findViewById(R.id.spinnername);
            name.setText(juan.get(position).getVOUCHER_NAME() + "可抵" + juan.get(position).getBALANCE() + "元");
            return view2;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // Drop-down rows show name and balance in separate views, with the balance prefixed by
            // 余额:.
            View view = LayoutInflater.from(TakeOrderActivity.this).inflate(
                    R.layout.spinner_item_show, parent, false);
            TextView name = (TextView) view.findViewById(R.id.spinnername);
            name.setText(juan.get(position).getVOUCHER_NAME());
            TextView price = (TextView) view.findViewById(R.id.price);
            price.setText("余额:" + juan.get(position).getBALANCE());
            return view;
        }
    }

    // 我的积分可抵用的金额
    private BigDecimal vbcanpayMoney() {
        // Dividing by 100 always gives a terminating decimal, so divide without a scale cannot
        // throw. For example, 1250 points becomes 12.5.
        return new BigDecimal(vbcanpay).divide(new BigDecimal(100));
    }

    // 支付金额：价格减去代金券和积分抵用
    private void showPayMoney() {
        // The text is the plain BigDecimal string, so its scale follows the operands, for example
        // 50.00 minus 12 shows 38.00.
        tv_total_money.setText("" + price.subtract(daijin).subtract(jifenpay));
    }

    // 价格计算
    private void getprice() {
        if (activityBean != null) {
            // For a points-back activity, the price stays the cheap price and the label shows the
            // points returned. intValue truncates, so 5.9 shows as 5.
            if ("return".equals(activityBean.getSellerActivityType())) {
                BigDecimal bd = new BigDecimal(
                        activityBean.getSellerActivityNum());
                action.setText("返积分 " + bd.intValue());
                price = goods.getCheapPrice();
                tv_price.setText("￥" + price);
            } else if ("zhekou".equals(activityBean.getSellerActivityType())) {
                // For a discount, the activity number is a multiplier. 0.8 is labelled 打折80％, and
                // a price of 99.99 becomes 79.992, which is stored rounded half up as 79.99.
                // tv_price shows the unrounded product formatted in the device's default currency.
                int value = (int) (Float.valueOf(activityBean
                        .getSellerActivityNum()) * 100);
                action.setText("打折" + value + "％");
                BigDecimal bd = goods.getCheapPrice().multiply(
                        new BigDecimal(activityBean.getSellerActivityNum()));
                price = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                NumberFormat format = NumberFormat
                        .getCurrencyInstance();
                tv_price.setText(format.format(bd));
            } else {
                action.setText("无");
                price = goods.getCheapPrice();
                tv_price.setText("￥" + price);
            }

        } else {
            action.setText("无");
            price = goods.getCheapPrice();
            tv_price.setText("￥" + price);
        }

    }

    /**
     * The dialog cannot be dismissed without a choice. Done opens the order manager under request
     * code 120, so returning from it closes this screen; cancel finishes at once.
     */
    private void showPayedSuccess() {
        PaymentSuccessDialog zhifuSuccessDialog = new PaymentSuccessDialog(
                TakeOrderActivity.this);
        zhifuSuccessDialog.setDialogListener(new CustomDialogListener() {

            @Override
            public void onDone() {
                Intent in = new Intent(TakeOrderActivity.this,
                        OrderManagerActivity.class);
                startActivityForResult(in, 120);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        zhifuSuccessDialog.setCancelable(false);
        zhifuSuccessDialog.show();
    }

    private void paylist(String seller_id, String member_id,
                         String good_id, String voucher_id, String voucher_money, String acitivty_id, String use_point) {
        System.out.println(voucher_money + "-------" + use_point);
        dispatchNetWork(JxcarRequestUtils.paylist(seller_id, member_id, good_id, voucher_id, voucher_money, acitivty_id, use_point), new NetWorkCallBack() {

            @Override
            public void onSuccess(Response response) {

                // The amount due is parsed as a double. A negative value matches neither branch,
                // and nothing happens.
                double money = Double.parseDouble(response.getString("money"));
                List<Map<String, Object>> list = response.getList("orderlist");

                if (money > 0) {
                    Intent intent = new Intent(TakeOrderActivity.this,
                            SelectPayTypeActivity.class);
                    List<PaymentGood> paymentGoods = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        // Every payment line gets the same good_id plus the name, ids and price
                        // from its order row. A missing key makes map.get return null, and
                        // toString then throws NullPointerException.
                        PaymentGood paymentGood = new PaymentGood(good_id);
                        paymentGood.name = map.get("GOOD_NAME").toString();
                        paymentGood.orderId = map.get("ORDER_ID").toString(); //订单id
                        paymentGood.orderUuid = map.get("ORDER_UUID").toString(); //订单编号
                        paymentGood.price = map.get("ORDER_PRICE").toString();
                        paymentGoods.add(paymentGood);

                    }
                    Bundle bundle = new Bundle();
                    // Passed as the double's string, so 38 is sent as 38.0.
                    bundle.putString("totalMoney", money + "");
                    bundle.putString("orderNO", response.getString("order_id")); // 获取的是返回的总订单id
                    bundle.putSerializable("paymentGoods", (Serializable) paymentGoods);
                    intent.putExtra("paymentPackage", bundle);
                    startActivityForResult(intent, 120);
                } else if (money == 0) {
                    showPayedSuccess();
                }

            }

            @Override
            public void onFail(int code, String errorDes) {

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code under 120 closes this screen, whether it comes back from payment
        // selection or from the order manager.
        if (requestCode == 120) { //完成支付后的直接关闭
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
