/*
 * Shows the goods and total of an order, lets the signed-in user pick one of three payment
 * channels, and starts the payment. initView builds the three channel rows, and initData fills the
 * goods list and total from the "paymentPackage" bundle, finishing the screen if it is absent. The
 * confirm button goes through onSure to needPay, which builds a Product and branches on the chosen
 * channel's wayValue. Success can come back through the Alipay listener, through onActivityResult
 * with request code 1356, or through an event with code 20; each calls showPayedSuccess, which
 * picks a dialog by isDaijinQuan.
 */
package com.net.shop.car.manager.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.allinpay.appayassistex.APPayAssistEx;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.event.Event;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.dialog.CustomOneDialog;
import com.net.shop.car.manager.ui.dialog.PaymentSuccessDialog;
import com.net.shop.car.manager.ui.order.OrderManagerActivity;
import com.net.shop.car.manager.ui.payment.wx.WXPayUtil;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.net.shop.car.manager.ui.view.MyListView;
import com.net.shop.car.manager.utils.StringUtils;
import com.net.shop.car.manager.utils.payment.PaaCreator;
import com.net.shop.car.manager.utils.payment.PaymentUtils;
import com.net.shop.car.manager.utils.payment.Product;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPayTypeActivity extends BaseActivity
{
    private MyListView mGoodsListView;
    private TextView totalTextView;
    private MyListView mLvPaymenttypeList;
    private PaymentGoodsAdapter mGoodsAdapter;
    private String orderNO;
    private List<PaymentGood> paymentGoods;
    private BigDecimal totalPrice;
    private PaymentWayAdapter mWayAdapter;
    /**
     * Read from the bundle's "daijinQuan" flag, default false; when true the purchase is a voucher
     * and success shows the voucher dialog instead of the order dialog.
     */
    private boolean isDaijinQuan;
    /**
     * Filled by needPay from the goods names and reused in the voucher success message; stays
     * empty until needPay has run.
     */
    private String goodTitle = "";

    @Override
    public int bindView()
    {
        return R.layout.activity_selecttype;
    }

    @Override
    public void initView()
    {
        setTitle("请选择支付方式");
        mGoodsListView = (MyListView) findViewById(R.id.payment_goodlist);
        totalTextView = (TextView) findViewById(R.id.payment_totalprice);
        mLvPaymenttypeList = (MyListView) findViewById(R.id.payment_paytypes);

        Button btnSure = (Button) findViewById(R.id.payment_btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSure();
            }
        });

        // The values 1, 2 and 3 are the wayValue codes that needPay compares against, so each code
        // must stay unique and match its branch there; list order is add order.
        List<PaymentWay> ways = new ArrayList<PaymentWay>();
        PaymentWay alinPay = new PaymentWay(R.drawable.yinhangka, "通联支付", "", 1);
        PaymentWay aliayPay = new PaymentWay(R.drawable.zhifubao, "支付宝", "", 2);
        PaymentWay wxPay = new PaymentWay(R.drawable.weixin, "微信支付", "", 3);

        ways.add(alinPay);
        ways.add(aliayPay);
        ways.add(wxPay);
        mWayAdapter = new PaymentWayAdapter(mLayoutInflater, ways);
        // Index 0 is the first added way (通联支付, value 1), so a user who never taps the list still
        // has a channel selected.
        mWayAdapter.setSelected(0);
        mLvPaymenttypeList.setAdapter(mWayAdapter);
    }

    @Override
    public void initData(Intent _intent)
    {
        super.initData(_intent);
        Bundle paymentBundle = _intent.getBundleExtra("paymentPackage");
        if (paymentBundle == null)
        {
            finish();
            return;
        }
        else
        {
            // The same BigDecimal shown here is later passed to needPay and sent as the Product
            // price.
            totalPrice = StringUtils.filterMoneyNull(paymentBundle.getString("totalMoney"));
            orderNO = paymentBundle.getString("orderNO");
            // Unchecked cast of the serialized list; a missing key yields null, which the goods
            // adapter's getCount shows as zero rows.
            paymentGoods = (List<PaymentGood>) paymentBundle.getSerializable("paymentGoods");
            isDaijinQuan = paymentBundle.getBoolean("daijinQuan", false);
            // The currency format follows the device's default locale, so the symbol and grouping
            // shown depend on system settings, not on the order.
            NumberFormat format = NumberFormat.getCurrencyInstance();
            // totalTextView must already be assigned by initView when this runs.
            totalTextView.setText(format.format(totalPrice));
            mGoodsAdapter = new PaymentGoodsAdapter(paymentGoods);
            mGoodsListView.setAdapter(mGoodsAdapter);
        }
    }

    private void onSure()
    {

        // Pays only when a user object exists and the needLogin flag is false; otherwise it opens
        // the login screen, and nothing here resumes the payment after login.
        if (App.i().getUser_2() != null && !App.i().needLogin)
        {
            needPay(totalPrice);
        }
        else
        {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void needPay(BigDecimal money)
    {
        final PaymentWay paymentWay = mWayAdapter.getSelectedPayType();
        if (paymentWay != null)
        {
            StringBuilder tittle = new StringBuilder();
            // Joins every good's name followed by a comma, then drops the last comma: goods "A"
            // and "B" give "A,B," then "A,B". At least one good is required, because
            // deleteCharAt(-1) on an empty builder throws.
            for (PaymentGood g : paymentGoods)
            {
                tittle.append(g.name + ",");
            }
            tittle.deleteCharAt(tittle.length() - 1);
            goodTitle = tittle.toString();
            final Product product = new Product();
            product.setOrder(orderNO);
            // BigDecimal's toString keeps the scale, so a total of 12.50 is sent as "12.50".
            product.setPrice(money + "");
            product.setBody(goodTitle);
            product.setSubject(goodTitle);
            if (1 == paymentWay.wayValue)
            {
                // Allinpay channel: the request JSON is passed as a string with mode "00"; its
                // outcome is read in onActivityResult from the "result" extra with
                // allinpay_pay_res.
                JSONObject payData = PaaCreator.createPayDatat(product);

                APPayAssistEx.startPay(SelectPayTypeActivity.this, payData.toString(), "00");
            }
            else if (2 == paymentWay.wayValue)
            {
                // Alipay channel reports through the listener: success shows the success dialog,
                // failure only toasts and leaves the screen open for another try.
                PaymentUtils.getInstance().pay(this, product, new PaymentUtils.PayResultListener()
                {

                    @Override
                    public void onSuccess()
                    {
                        showPayedSuccess();
                    }

                    @Override
                    public void onFail()
                    {
                        ToolAlert.toastShort(SelectPayTypeActivity.this, "支付失败");
                    }
                });
            }
            else if (3 == paymentWay.wayValue)
            {
                // WeChat is started without a callback; this class only sees a WeChat outcome if
                // it arrives through eventReceived.
                WXPayUtil.pay(SelectPayTypeActivity.this, product);

                return;
            }
        }
        else
        {
            ToolAlert.toastShort(this, "请选择支付方式");
        }
    }

    private void showPayedSuccess()
    {
        // Ordinary order: a non-cancelable dialog whose confirm opens the order manager for
        // request 120 and whose cancel closes this screen.
        if (!isDaijinQuan)
        {
            PaymentSuccessDialog zhifuSuccessDialog = new PaymentSuccessDialog(SelectPayTypeActivity.this);
            zhifuSuccessDialog.setDialogListener(new CustomDialogListener()
            {
                @Override
                public void onDone()
                {
                    Intent in = new Intent(SelectPayTypeActivity.this, OrderManagerActivity.class);
                    // Request code 120 makes onActivityResult finish this screen when the order
                    // manager returns, whatever its result code.
                    startActivityForResult(in, 120);
                }

                @Override
                public void onCancel()
                {
                    finish();
                }
            });
            zhifuSuccessDialog.setCancelable(false);
            zhifuSuccessDialog.show();
        }
        else
        {//代金券的支付
            // Voucher purchase: the message names the goods from goodTitle, and confirming closes
            // the screen; cancel does nothing, and the dialog cannot be dismissed otherwise.
            CustomOneDialog customOneDialog = new CustomOneDialog(SelectPayTypeActivity.this, "您已成功购买了[" + goodTitle + "]代金券，可在[个人中心]的[我的代金券]中查看");
            customOneDialog.setTitle("支付成功");
            customOneDialog.setCancelable(false);
            customOneDialog.setListener(new CustomDialogListener()
            {
                @Override
                public void onDone()
                {
                    finish();
                }

                @Override
                public void onCancel()
                {
                }
            });
            customOneDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 1356 is the request code whose result extra holds the Allinpay JSON.
        if (1356 == requestCode)
        {
            if (data != null)
            {

                String payRes = null, payAmount = null, payTime = null;
                try
                {
                    // Keys are read in order and getString throws on a missing key, so a failure
                    // leaves that value and every later one null.
                    JSONObject resultJson = new JSONObject(data.getExtras().getString("result"));
                    payRes = resultJson.getString("allinpay_pay_res");
                    payAmount = resultJson.getString("payAmount");
                    payTime = resultJson.getString("payTime");

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // Any parse failure leaves payRes null, which falls into the failure toast rather
                // than success.
                if ("allinpay_pay_success".equals(payRes))
                {
                    showPayedSuccess();
                }
                else
                {// 支付失败
                    ToolAlert.toastShort(this, "支付失败");
                }
                // Logged after the branch so the raw values, including nulls, are recorded for
                // both outcomes.
                Log.d("payResult", "payRes: " + payRes + "  payAmount: " + payAmount + "  payTime: " + payTime);
            }

        }
        else if (requestCode == 120)
        {
            finish();
        }
        // The superclass handler runs last for every request code, after this screen may already
        // have called finish.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void eventReceived(Event event)
    {
        super.eventReceived(event);
        // Event code 20 is treated as a completed payment and shows the same dialog as the other
        // success paths.
        if (event.eventCode == 20)
        {
            showPayedSuccess();
        }
    }

    private class PaymentGoodsAdapter extends BaseAdapter
    {
        private List<PaymentGood> paymentGoods;
        private long usedVb;

        PaymentGoodsAdapter(List<PaymentGood> paymentGoods)
        {
            this.paymentGoods = paymentGoods;
        }

        @Override
        public int getCount()
        {
            // A null goods list yields zero rows instead of failing.
            return paymentGoods == null ? 0 : paymentGoods.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled: a holder is created and stored in the tag only when a new row is
            // inflated, and reused rows get their holder back from the tag.
            View currentView = convertView;
            if (currentView == null)
            {
                currentView = mLayoutInflater.inflate(R.layout.item_paymentgoods_list, parent, false);
                currentView.setTag(new PaymentGoodHoldler(currentView));
            }
            final PaymentGoodHoldler holdler = (PaymentGoodHoldler) currentView.getTag();
            final PaymentGood paymentGood = paymentGoods.get(position);
            // Each good's own userPoint is passed as the points used for that row.
            holdler.setData(paymentGood, paymentGood.userPoint);
            return currentView;
        }

    }

    private class PaymentGoodHoldler
    {
        private TextView mTvFuwuName;
        private TextView mTvFuwuPrice;
        private TextView mTvFuwuJifen;

        PaymentGoodHoldler(View v)
        {
            mTvFuwuName = (TextView) v.findViewById(R.id.payment_listitem_name);
            mTvFuwuPrice = (TextView) v.findViewById(R.id.payment_listitem_money);
            mTvFuwuJifen = (TextView) v.findViewById(R.id.payment_listitem_jifen_use);
        }

        void setData(PaymentGood paymentGood, long usedVb)
        {
            mTvFuwuName.setText(paymentGood.name);
            // The price is printed as stored after a ￥ sign, without the locale formatting used
            // for the total.
            mTvFuwuPrice.setText("￥" + paymentGood.price);
            // Points convert at 100 per yuan using float division: 250 points give
            // "使用250积分,抵扣2.5元".
            if (usedVb > 0)
            {
                StringBuffer stringBuffer = new StringBuffer("使用");
                stringBuffer.append(usedVb + "积分,");
                stringBuffer.append("抵扣");
                stringBuffer.append((usedVb / 100f) + "元");
                mTvFuwuJifen.setText(stringBuffer.toString());
                mTvFuwuJifen.setVisibility(View.VISIBLE);
            }
            else
            {
                // Hiding the line when no points are used keeps a recycled row from showing a
                // previous good's points text.
                mTvFuwuJifen.setVisibility(View.GONE);
            }
        }
    }

}
