/*
 * Hosts a single OrderManagerFragment in the dingdan container under the "我的订单" title, and sets
 * result code 120 for whichever screen started it.
 */
package com.net.shop.car.manager.ui.order;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;

public class OrderManagerActivity extends BaseActivity {

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的订单");
		setContentView(R.layout.activity_kanyikan);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		OrderManagerFragment orderManagerFragment = new OrderManagerFragment();
		transaction.replace(R.id.dingdan, orderManagerFragment);
		transaction.commit();
		setResult(120);
	};
}
