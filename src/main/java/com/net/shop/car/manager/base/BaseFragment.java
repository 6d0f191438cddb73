/*
 * Lets a fragment send requests through its host: onAttach casts the activity to BaseActivity, so
 * dispatchNetWork works only after attachment to such a host.
 */
package com.net.shop.car.manager.base;

import android.app.Activity;

/**
 * Fragment基类，holder为所在的Activity
 */
public class BaseFragment extends com.net.shop.car.manager.BaseFragment {
	public BaseActivity holder;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		holder = (BaseActivity) activity;
	}

	public void dispatchNetWork(Request request, NetWorkCallBack<Response> callBack) {
		holder.dispatchNetWork(request, callBack);
	}
}
