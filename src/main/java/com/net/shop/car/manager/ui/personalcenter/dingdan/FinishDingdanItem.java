/*
 * Wraps one finished-order row: the constructor looks up its two text views and button once,
 * setData fills the name and price from a Dingdan, and the button's selected state mirrors the
 * open flag.
 */
package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Dingdan;

public class FinishDingdanItem implements ExpandHolder {

	private TextView leftTxt, rightTxt;
	private ImageView btn;

	public FinishDingdanItem(View view) {
		this.leftTxt = (TextView) view
				.findViewById(R.id.dingdan_finish_item_lefttxt);
		this.rightTxt = (TextView) view
				.findViewById(R.id.dingdan_finish_item_righttxt);
		this.btn = (ImageView) view.findViewById(R.id.dingdan_finish_item_btn);
	}

	@Override
	public void setOnExpandedListener(OnClickListener onClickListener) {
		this.btn.setOnClickListener(onClickListener);
	}

	@Override
	public void setData(Dingdan dingdan, boolean isOpened) {
		// The button state is reset from isOpened on every bind, so a reused row doesn't keep an
		// earlier order's state.
		setBtnState(isOpened);
		this.leftTxt.setText(dingdan.getGoodName());
		// For example, a price whose toString is 12.5 is shown as 12.5元.
		this.rightTxt.setText(dingdan.getGoodPrice().toString() + "元");
	}

	@Override
	public void setBtnState(boolean open) {
		this.btn.setSelected(open);
	}
}
