/*
 * Holds one expandable order row: its data, its expand button state, and its expand-click
 * listener.
 */
package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.view.View;

import com.net.shop.car.manager.api.model.Dingdan;

public interface ExpandHolder {

	public void setBtnState(boolean expand);

	public void setData(Dingdan model, boolean expand);
	
	public void setOnExpandedListener(View.OnClickListener listener);
}
