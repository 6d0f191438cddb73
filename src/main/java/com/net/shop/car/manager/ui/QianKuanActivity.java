/*
 * Shows where an order's money went: it reads the Order passed under the "order" extra and, only
 * if one is present, hosts a QianKuanFragment that receives the same Order under the same key.
 */
package com.net.shop.car.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.order.Order;

public class QianKuanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("钱款去向");
        setContentView(R.layout.dialog_dingdan);

        Intent intent = getIntent();
        Order orderBean = null;
        if (intent != null) {
            orderBean = (Order) intent.getSerializableExtra("order");
        }
        if (orderBean != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            QianKuanFragment qiankuan = new QianKuanFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", orderBean);
            qiankuan.setArguments(bundle);
            // The fragment goes into the f_tuikuan container of dialog_dingdan. Without an order,
            // nothing is placed there and the screen stays as the bare layout.
            transaction.replace(R.id.f_tuikuan, qiankuan);
            transaction.commit();
        }
    }

}
