/*
 * Looks up a phone row's description text, number text and button once, so an adapter can keep
 * them in the row's tag and reuse them.
 */
package com.net.shop.car.manager.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.net.shop.car.manager.R;

public class TelItemViewHolder {

	public final TextView desTextView;
	public final TextView telNum;
	public final View telBtn;
	
	public TelItemViewHolder(View view){
		desTextView = (TextView) view.findViewById(R.id.item_tel_des);
		telNum = (TextView) view.findViewById(R.id.item_tel_num);
		telBtn = view.findViewById(R.id.item_tel_btn);
	}
	
}
