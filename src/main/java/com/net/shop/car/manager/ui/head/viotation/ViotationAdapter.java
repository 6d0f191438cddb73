/*
 * Binds a list of ViotationInfo to item_violation rows, putting each entry's getCar() text into
 * the iv_car view; rows are recycled through a holder stored as the view tag.
 */
package com.net.shop.car.manager.ui.head.viotation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.ViotationInfo;

import java.util.ArrayList;

public class ViotationAdapter extends BaseAdapter
{
	private ArrayList<ViotationInfo> data;
	private Context mContext;
	
	public ViotationAdapter(Context context,ArrayList<ViotationInfo> list)
	{
		this.mContext=context;
		this.data=list;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Holdler holdler;
		// A recycled row already carries its holder, so findViewById runs only when a row is first
		// inflated.
		if(contentView==null)
		{
			contentView=LayoutInflater.from(mContext).inflate(R.layout.item_violation,null);
			holdler=new Holdler();
			holdler.iv_car=(TextView)contentView.findViewById(R.id.iv_car);
			contentView.setTag(holdler);
		}else{
			holdler=(Holdler)contentView.getTag();
		}
		holdler.iv_car.setText(data.get(position).getCar());
		return contentView;
	}
	class Holdler{
		private TextView iv_car;
	}
}
