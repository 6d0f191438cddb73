/*
 * Default back-key hook: goBack returns false, so the host handles the press.
 */
package com.net.shop.car.manager.ui.vehicleservice;

import com.net.shop.car.manager.base.BaseFragment;

public class BackFragment extends BaseFragment {

	/**
	 * 返回键处理方法
	 * @return true则表示处理了回退键，不需要父类再处理
	 */
	public boolean goBack()
	{
		return false;
	}

}
