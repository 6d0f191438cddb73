/*
 * Lists phone numbers, one row each: getView reuses the row's TelItemViewHolder, labels the row
 * from its position through StringUtils.parseIntToCNStr, shows the number and sets a button
 * listener that passes that number to the activity's call method.
 */
package com.net.shop.car.manager.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.List;

/**
 * 详细页电话列表加载类
 *
 */
public class TelsAdpater extends BaseAdapter{

	private List<String> tels;
	private BaseActivity activity;
	
	public TelsAdpater(List<String> tels,BaseActivity activity) {
		this.tels = tels;
		this.activity = activity;
	}
	
	public int getCount() {
		return tels == null ? 0 : tels.size();
	}

	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View curentView = convertView;
		final String telNum = tels.get(position);
		if(curentView == null){
			curentView = activity.inflater.inflate(R.layout.item_tel_layout, parent, false);
			curentView.setTag(new TelItemViewHolder(curentView));
		}
		TelItemViewHolder telItemViewHolder = (TelItemViewHolder) curentView.getTag();
		// Position goes in unchanged, so the first row's label is built from zero.
		telItemViewHolder.desTextView.setText("联系电话"+StringUtils.parseIntToCNStr(position)+"线");
		telItemViewHolder.telNum.setText(telNum);
		// A fresh listener on every bind makes a recycled button call the number now shown, not
		// its earlier row's.
		telItemViewHolder.telBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.call(telNum);
			}
		});
		return curentView;
	}

}
