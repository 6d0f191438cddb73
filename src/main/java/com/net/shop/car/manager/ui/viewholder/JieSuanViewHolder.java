/*
 * Keeps a checkout cart of at most one Goods, shows its total and opens the order dialog from the
 * pay button. addGoods toggles the item and recomputes the total, which also shows or hides the
 * whole bar; the constructor runs the same computation on the empty cart, so the bar starts
 * hidden. showPay sends the user to login if there is no user or a login is required, and
 * otherwise hands the cart, activity list and seller id to TakeOrderDialog.
 */
package com.net.shop.car.manager.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.ActivityBean;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.ui.payment.TakeOrderDialog;
import com.net.shop.car.manager.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class JieSuanViewHolder {

    private List<Goods> myShopCar = new ArrayList<Goods>();
    private View view;
    private TextView price, payBtn;
    /**
     * Sum of cheapPrice over the cart, rebuilt from zero by computeGoodsPrice each time the cart
     * changes.
     */
    private BigDecimal moneyAll;
    private BaseActivity baseActivity;
    private List<ActivityBean> activityBeans;

    public JieSuanViewHolder(View view, BaseActivity baseActivity) {
        this.view = view;
        price = (TextView) view.findViewById(R.id.jiesuan_mony);
        payBtn = (TextView) view.findViewById(R.id.jiesuan_pay_btn);
        this.baseActivity = baseActivity;

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPay();
            }
        });
        computeGoodsPrice();
    }

    private void showPay() {
        if (App.i().getUser_2() == null) {
            baseActivity.gotoLogin();
            return;
        }
        if (App.i().needLogin) {
            baseActivity.gotoLogin();
            return;
        }
        TakeOrderDialog orderListDialog = new TakeOrderDialog(baseActivity);
        orderListDialog.setSerGoods(myShopCar);
        orderListDialog.setActivityBeans(activityBeans);
        String sellerId = "";
        // Keeps the last item's seller id; with at most one item that is the single item's seller,
        // and an empty cart leaves the empty string.
        for (Goods g : myShopCar) {
            sellerId = g.getSellerId();
        }
        orderListDialog.setSellerId(sellerId);
        orderListDialog.show();
    }


    public void setActivityBeans(List<ActivityBean> activityBeans) {
        this.activityBeans = activityBeans;
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    public BigDecimal getMoneyAll() {
        return this.moneyAll;
    }

    /**
     * 计算商品金额
     */
    private void computeGoodsPrice() {
        moneyAll = new BigDecimal(0);
        for (Goods goods : myShopCar) {
            moneyAll = moneyAll.add(goods.getCheapPrice());
        }

        // Example: one item at cheapPrice 30 gives 30 and a visible bar; an empty cart, or a
        // negative sum, hides it.
        if (moneyAll.doubleValue() >= 0 && myShopCar.size() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        price.setText(StringUtils.parseMoney(moneyAll));
    }

    public void addGoods(Goods goods) {
        // contains relies on Goods equality; adding the item already in the cart removes it, so a
        // second call with the same goods empties the cart, while different goods replace it.
        if (!myShopCar.contains(goods)) {
            myShopCar.clear();//只能选择一个商品
            myShopCar.add(goods);
        } else {
            myShopCar.remove(goods);
        }
        computeGoodsPrice();
    }


}
