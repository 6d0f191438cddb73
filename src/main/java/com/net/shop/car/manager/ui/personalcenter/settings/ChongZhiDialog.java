/*
 * A full-screen dialog for topping up points. The user either picks a preset amount from the
 * ChongZhi list or types an amount, and the dialog shows that money alongside its point value
 * (amount × 100). Pressing pay sends the amount to the server through Volley, then passes the
 * returned order to PaymentUtils. The typed-amount listeners, the list rows and the pay button all
 * share chongzhiMoney and checkedItem. Once the user confirms the success popup, isChongzhiSuccess
 * becomes true and the dialog dismisses itself.
 */
package com.net.shop.car.manager.ui.personalcenter.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.ChongZhi;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.ChongVB;
import com.net.shop.car.manager.api.volley.response.ChongVBResponse;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.dialog.CustomOneDialog;
import com.net.shop.car.manager.utils.BaseUtils;
import com.net.shop.car.manager.utils.StringUtils;
import com.net.shop.car.manager.utils.payment.PaymentUtils;
import com.net.shop.car.manager.utils.payment.Product;

import java.math.BigDecimal;
import java.util.List;

public class ChongZhiDialog extends FullScreenDialog {

    private TextView my_jifen;// 我的浮动积分
    private TextView jiesuan_mony;// 应扣款的额度
    private TextView jiesuan_pay_btn;// 应付款按钮
    private TextView jiesuan_Jifen;// 应付款
    private EditText chongzhi_money;// 充值编辑框
    private ListView chongzhi_list;// 列表

    /**
     * Shown once in my_jifen during initView; nothing here updates it after a payment.
     */
    private long myJifen;
    private List<ChongZhi> guizeList;
    private ChongZhiAdapter adapter;
    /**
     * Index into guizeList of the row drawn as checked; -1 matches no row, so every row draws
     * unchecked.
     */
    private int checkedItem;

    /**
     * Stays null until the user types a non-empty amount or a checked row is bound; the pay button
     * does nothing while it is null or not above zero.
     */
    private BigDecimal chongzhiMoney;// 要充值的金额

    private Context context;

    /**
     * Set to true only in the success popup's onDone, and reset to false in every onCreate.
     */
    private boolean isChongzhiSuccess;

    public boolean isChongzhiSuccess() {
        return isChongzhiSuccess;
    }

    /**
     * Only stores its arguments; views are looked up and wired in onCreate.
     */
    public ChongZhiDialog(Context context, long myJifen,
                          List<ChongZhi> guizeList) {
        super(context, R.style.Dialog_Fullscreen);

        this.myJifen = myJifen;
        this.guizeList = guizeList;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chongzhi);
        isChongzhiSuccess = false;
        initView();
        // Must follow initView, because chongzhi_list is assigned there and the touch listener
        // uses the adapter made here.
        getListData();
    }

    private void getListData() {
        adapter = new ChongZhiAdapter();
        chongzhi_list.setAdapter(adapter);
    }

    private void initView() {
        my_jifen = (TextView) findViewById(R.id.my_jifen);
        chongzhi_money = (EditText) findViewById(R.id.chongzhi_money);
        chongzhi_list = (ListView) findViewById(R.id.money_listview);
        jiesuan_mony = (TextView) findViewById(R.id.jiesuan_mony);
        jiesuan_Jifen = (TextView) findViewById(R.id.jiesuan_jifen);
        jiesuan_pay_btn = (TextView) findViewById(R.id.jiesuan_pay_btn);

        // Gives focus to the points label so the amount box does not hold the initial focus.
        my_jifen.setFocusable(true);
        my_jifen.setFocusableInTouchMode(true);
        my_jifen.requestFocus();
        my_jifen.requestFocusFromTouch();

        my_jifen.setText(myJifen + "");

        chongzhi_money.setFocusable(true);
        chongzhi_money.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                // Touching the amount box unchecks every row through onItemClicked(-1). Returning
                // false lets the EditText still handle the touch itself.
                adapter.clearSelect(true);
                // With text present the summary is left as it is; with an empty box it shows zero
                // money and 0 points.
                if (!"".equals(chongzhi_money.getText().toString())) {

                } else {
                    jiesuan_mony
                            .setText(StringUtils.parseMoney(new BigDecimal("0")));
                    // 积分变动
                    jiesuan_Jifen.setText(new BigDecimal("0").multiply(
                            new BigDecimal(100)).longValue()
                            + "");
                }
                return false;
            }
        });
        chongzhi_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String str = chongzhi_money.getText().toString().trim();

                // Empty or blank text is ignored, so the previous chongzhiMoney and summary
                // remain. For example, typing 12.5 shows 12.5 through parseMoney and 1250 points.
                if (!TextUtils.isEmpty(str)) {
                    chongzhiMoney = new BigDecimal(chongzhi_money.getText()
                            .toString());
                    // Typing 50 when a rule for 50 exists records that rule's index; any other
                    // amount records -1.
                    checkedItem = getCurentChongzhi(chongzhiMoney);

                    jiesuan_mony.setText(StringUtils.parseMoney(chongzhiMoney));
                    // 积分变动
                    jiesuan_Jifen.setText(chongzhiMoney.multiply(
                            new BigDecimal(100)).longValue()
                            + "");
                }

            }
        });
        jiesuan_pay_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (chongzhiMoney != null && chongzhiMoney.compareTo(new BigDecimal(0)) > 0) {

                    activity.progressDialog.show();
                    // Sends the member id and the amount as a string. The progress dialog shown
                    // just before is dismissed first in deleveryResponse, whatever the result.
                    VolleyCenter.getVolley().addGetRequest(
                            new ChongVB(App.i().getUser_2().getMemberId(), ""
                                    + String.valueOf(chongzhiMoney)),
                            new VolleyListenerImpl<ChongVBResponse>(
                                    new ChongVBResponse()) {

                                @Override
                                public void deleveryResponse(ChongVBResponse response) {
                                    activity.progressDialog.dismiss();

                                    // An unsuccessful response only closes the progress dialog; no
                                    // message is shown.
                                    if (response.isSuccess()) {

                                        Product product = new Product();
                                        product.setOrder(response.getOrderId());
                                        // The subject's point count comes from the server's top-up
                                        // amount rather than the local one, e.g. 12.50 gives 1250;
                                        // the price is the plain decimal string.
                                        product.setSubject("积分充值"
                                                + (response.getTopupMoney()
                                                .multiply(new BigDecimal(100)))
                                                .longValue());
                                        product.setPrice(""
                                                + response.getTopupMoney());
                                        PaymentUtils.getInstance().pay(activity,
                                                product,
                                                new PaymentUtils.PayResultListener() {

                                                    @Override
                                                    public void onSuccess() {
                                                        CustomOneDialog oneDialog = new CustomOneDialog(
                                                                activity,
                                                                "充值成功");
                                                        // Not cancelable, so the only way out is the done
                                                        // button, whose onDone marks success and closes this
                                                        // dialog.
                                                        oneDialog
                                                                .setCancelable(false);
                                                        oneDialog
                                                                .setListener(new CustomDialogListener() {

                                                                    @Override
                                                                    public void onCancel() {

                                                                    }

                                                                    @Override
                                                                    public void onDone() {
                                                                        isChongzhiSuccess = true;
                                                                        dismiss();
                                                                    }
                                                                });
                                                        oneDialog.show();
                                                    }

                                                    @Override
                                                    public void onFail() {
                                                        // On failure this dialog stays open, so the user can
                                                        // press pay again.
                                                        Toast.makeText(
                                                                activity,
                                                                "支付失败",
                                                                Toast.LENGTH_SHORT)
                                                                .show();

                                                    }
                                                });
                                        // Closes the keyboard as soon as payment is started,
                                        // before its outcome is known.
                                        BaseUtils.closeHideSoftInput(context,
                                                ChongZhiDialog.this);
                                    }

                                }
                            });

                }

            }
        });
    }

    // 获取输入金额在列表中对应的位置，无匹配返回-1
    private int getCurentChongzhi(BigDecimal money) {

        // compareTo ignores scale, so an input of 50 matches a rule of 50.00; the first matching
        // index wins, and a null list returns -1.
        int position = -1;
        if (guizeList != null) {
            for (int i = 0; i < guizeList.size(); i++) {
                ChongZhi chongZhi = guizeList.get(i);
                if (money.compareTo(chongZhi.getMoney()) == 0) {

                    position = i;
                    return position;
                }
            }
        }
        return position;
    }

    /**
     * Records the selection and redraws the list. Each bound row compares its position with
     * checkedItem, so -1 clears every check.
     */
    protected void onItemClicked(int position) {

        checkedItem = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs chongzhiMoney to be non-null; it is called only from a checked row's binding, right
     * after that row sets the amount.
     */
    private void setChongzhiMoney() {

        jiesuan_mony.setText(StringUtils.parseMoney(chongzhiMoney));
        // 积分变动
        jiesuan_Jifen.setText(chongzhiMoney.multiply(new BigDecimal(100))
                .longValue()
                + "");
    }

    /**
     * Row view holder, created once per inflated row and stored in its tag.
     */
    private class Holdler {
        private CheckBox checkBox;
        private TextView des, price, cheapPrice;

        public Holdler(View view) {

            checkBox = (CheckBox) view.findViewById(R.id.service_check);
            // The checkbox is not clickable, so taps fall through to the row's click listener.
            checkBox.setClickable(false);
            des = (TextView) view.findViewById(R.id.service_des);
            price = (TextView) view.findViewById(R.id.service_mon_last);
            cheapPrice = (TextView) view.findViewById(R.id.service_mon_current);
        }

        /**
         * Binding a checked row also writes its amount into chongzhiMoney and refreshes the
         * summary. The amount from a row tap therefore takes effect when the list redraws, not in
         * the click handler.
         */
        public void setChongzhi(ChongZhi chongZhi, boolean isChecked) {

            des.setText("RMB " + chongZhi.getMoney());
            // Shows the rule's point value, e.g. 30 becomes "3000分".
            cheapPrice.setText(chongZhi.getMoney()
                    .multiply(new BigDecimal(100)).longValue()
                    + "分");

            checkBox.setChecked(isChecked);

            if (isChecked) {
                chongzhiMoney = chongZhi.getMoney();
                setChongzhiMoney();
            }
        }
    }

    private class ChongZhiAdapter extends BaseAdapter {

        boolean clearSelectFlag = false;

        @Override
        public int getCount() {
            // A null rule list shows an empty list.
            return guizeList == null ? 0 : guizeList.size();
        }

        /**
         * The flag argument is ignored; this only clears the checked row.
         */
        public void clearSelect(boolean flag) {

            onItemClicked(-1);
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself rather than the ChongZhi at that position.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View currentView, ViewGroup arg2) {
            // Reuses recycled row views, so a Holdler is built only when a new row is inflated.
            if (currentView == null) {
                currentView = activity.inflater.inflate(
                        R.layout.item_service_layout, arg2, false);
                currentView.setTag(new Holdler(currentView));
            }

            // The listener is attached again on every bind so that it uses this binding's position
            // rather than the position of the row the view first held.
            currentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Select first, then clear the box: the text watcher ignores empty text, so
                    // the row's amount, set when the list redraws, is kept.
                    onItemClicked(position);
                    // 清空充值
                    chongzhi_money.setText("");
                    // 关闭软件盘
                    BaseUtils.closeHideSoftInput(context, ChongZhiDialog.this);

                    // Moves focus back to the points label after the keyboard closes.
                    my_jifen.setFocusable(true);
                    my_jifen.setFocusableInTouchMode(true);
                    my_jifen.requestFocus();
                    my_jifen.requestFocusFromTouch();
                }
            });
            Holdler holdler = (Holdler) currentView.getTag();
            // While the flag is set, every row binds unchecked, and the flag turns off once the
            // last row is bound.
            if (clearSelectFlag) {

                holdler.setChongzhi(guizeList.get(position), false);

                if (position == guizeList.size() - 1) {
                    clearSelectFlag = false;

                }

            } else {
                // Exactly one row, the one at checkedItem, binds as checked and so supplies the
                // amount.
                holdler.setChongzhi(guizeList.get(position),
                        position == checkedItem);

            }

            return currentView;
        }
    }
}
