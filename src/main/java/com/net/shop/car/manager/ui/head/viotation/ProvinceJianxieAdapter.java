/*
 * Binds a list of ProvinceJianxie entries to a list view, one row per entry. getView reuses
 * recycled rows through a holder stored in the view's tag, so each row's two text views are looked
 * up once, when the row is inflated. After that they are only refilled with the province and
 * jianxie strings of the entry at the requested position.
 */
package com.net.shop.car.manager.ui.head.viotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.net.shop.car.manager.R;

import java.util.ArrayList;

public class ProvinceJianxieAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * The list is kept by reference rather than copied, and getCount and getView read it on every
	 * call, so later changes to the caller's list show up here.
	 */
	private ArrayList<ProvinceJianxie> data;
	public ProvinceJianxieAdapter(Context mContext, ArrayList<ProvinceJianxie> data) {
		super();
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		Holdler holdler;
		if (contentView==null) {
			contentView=LayoutInflater.from(mContext).inflate(R.layout.item_province_jianxie, null);
			holdler=new Holdler();
			holdler.ip_province=(TextView) contentView.findViewById(R.id.ip_province);
			holdler.ip_jianxie=(TextView) contentView.findViewById(R.id.ip_jianxie);
			contentView.setTag(holdler);
		}else{
			holdler=(Holdler) contentView.getTag();
		}
		holdler.ip_province.setText(data.get(position).getProvince());
		holdler.ip_jianxie.setText(data.get(position).getJianxie());
		return contentView;
	}

	class Holdler{
		private TextView ip_province;
		private TextView ip_jianxie;
	}
}
