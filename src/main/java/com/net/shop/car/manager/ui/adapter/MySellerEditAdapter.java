/*
 * Shows a list of shops, each row with a check toggle that adds or removes that row's
 * SELLER_MEMBER_ID in a shared selection list. getView draws each toggle from whether the
 * selection list contains the row's id, and stores "yes" or "no" in the toggle's tag. MyListener
 * reads that tag on click, flips the background and the tag, and updates the same list. Callers
 * can seed the selection with setSellerMemberList before rows are drawn and read the edited result
 * back through getSellerMemberList.
 */
package com.net.shop.car.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySellerEditAdapter extends BaseAdapter{


	//数据
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Selected seller member ids; starts empty so the contains check in getView works before any
	 * setter call, and it is the same object the click listener adds to and removes from.
	 */
	private List<String> sellerMemberList = new ArrayList<>();
	//上下文
	private Context context;
	
	/**
	 * The row list is kept by reference, so getCount and getView follow later changes the caller
	 * makes to it.
	 */
	public MySellerEditAdapter(Context context,List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}
	
	public List<String> getSellerMemberList() {
		return sellerMemberList;
	}

	/**
	 * Replaces the whole selection list; rows bound afterwards are checked against the new list,
	 * while rows already on screen keep their tag until they are rebound.
	 */
	public void setSellerMemberList(List<String> sellerMemberList) {
		this.sellerMemberList = sellerMemberList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {


		Holdler holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_seller_edit, null);
			holder = new Holdler();

			holder.iv_seller_check_icon = (TextView) convertView.findViewById(R.id.iv_seller_check_icon);
			holder.iv_seller_icon = (TextView) convertView.findViewById(R.id.iv_seller_icon);
			holder.tv_seller_name = (TextView) convertView.findViewById(R.id.tv_seller_name);
			holder.tv_seller_xiaji = (TextView) convertView.findViewById(R.id.tv_seller_xiaji);
			convertView.setTag(holder);
		} else {
			holder = (Holdler) convertView.getTag();
		}
		// bound on every call so a recycled row reports its current position
		holder.iv_seller_check_icon.setOnClickListener(new MyListener(position));

		Map<String, Object> map = list.get(position);

		holder.tv_seller_name.setText(Utils.getMapKeyVal(map,"SHOP_NAME"));

		// The lookup compares the map value with equals, so the id type must match what is stored,
		// e.g. selection ["7"] and row id "7" gives the checked background and tag "yes".
		if (sellerMemberList.contains(map.get("SELLER_MEMBER_ID"))) {
			holder.iv_seller_check_icon.setBackgroundResource(R.drawable.tuikuan35);
			holder.iv_seller_check_icon.setTag("yes");
		} else {
			holder.iv_seller_check_icon.setBackgroundResource(R.drawable.tuikuan33);
			holder.iv_seller_check_icon.setTag("no");
		}


		return convertView;
	}

	private View.OnClickListener mClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {

				default:
					break;
			}
		}

	};

	class Holdler {

		private TextView iv_seller_check_icon;
		private TextView iv_seller_icon;
		private TextView tv_seller_name;
		private TextView tv_seller_xiaji;

	}

	/**
	 * Captures the row position at bind time so a click can find that row's map in list.
	 */
	class MyListener implements View.OnClickListener {

		private int pos;

		MyListener(int pos) {
			this.pos = pos;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.iv_seller_check_icon:
					//点击选中的按钮
					String tag = (String) v.getTag();
					// Any tag other than "no", including null, falls to the uncheck branch.
					if ("no".equals(tag)) {
						v.setBackgroundResource(R.drawable.tuikuan35);
						v.setTag("yes");

						// The id is cast to String, so a non-String SELLER_MEMBER_ID throws
						// ClassCastException here.
						sellerMemberList.add((String) list.get(pos).get("SELLER_MEMBER_ID"));
						System.out.println("++++++++++++++++++++++++"+list.get(pos).get("SELLER_MEMBER_ID"));

					} else {
						v.setBackgroundResource(R.drawable.tuikuan33);
						v.setTag("no");

						// remove(Object) drops only the first equal entry.
						sellerMemberList.remove(list.get(pos).get("SELLER_MEMBER_ID"));
						System.out.println("------------------------"+list.get(pos).get("SELLER_MEMBER_ID"));


					}break;

			}

		}

	}


}
