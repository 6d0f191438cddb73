/*
 * Caches the host as holder on attach; a host that does not extend this BaseActivity makes the
 * cast throw.
 */
package com.net.shop.car.manager;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类：holder 为所在的 BaseActivity
 */
public class BaseFragment extends Fragment {

	public BaseActivity holder;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		holder = (BaseActivity) activity;
	}
}
