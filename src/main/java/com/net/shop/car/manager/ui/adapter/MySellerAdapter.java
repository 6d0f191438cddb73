/*
 * Lists seller records, each a string-keyed map, as rows showing the shop name and a marker whose
 * visibility follows MESSAGE_STATE. Rows are recycled through a holder kept in the view tag, so
 * child lookups happen only when a row is first inflated. Each bind updates only the name text and
 * the marker's visibility. The other cached views keep what the layout gives them.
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

public class MySellerAdapter extends BaseAdapter{


	//数据
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	//上下文
	private Context context;
	
	public MySellerAdapter(Context context,List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_seller, null);
			holder = new Holdler();

			holder.iv_seller_icon = (TextView) convertView.findViewById(R.id.iv_seller_icon);
			holder.tv_seller_name = (TextView) convertView.findViewById(R.id.tv_seller_name);
			holder.tv_seller_xiaji = (TextView) convertView.findViewById(R.id.tv_seller_xiaji);
			holder.tv_seller_pingbi = (TextView) convertView.findViewById(R.id.tv_seller_pingbi);
			convertView.setTag(holder);
		} else {
			holder = (Holdler) convertView.getTag();
		}

		// Reads from the caller's own list, so a position beyond its current size throws here.
		Map<String, Object> map = list.get(position);




		holder.tv_seller_name.setText(Utils.getMapKeyVal(map,"SHOP_NAME"));

		String pingbi = Utils.getMapKeyVal(map,"MESSAGE_STATE");

		// Only the exact value "yes" hides the marker (INVISIBLE, space kept). An empty value,
		// "no" or anything else shows it.
		if (pingbi.equals("yes")){
			holder.tv_seller_pingbi.setVisibility(View.INVISIBLE);

		}else {

			holder.tv_seller_pingbi.setVisibility(View.VISIBLE);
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

	/**
	 * Caches four child views, though getView updates only the name and the marker.
	 */
	class Holdler {

		private TextView iv_seller_icon;
		private TextView tv_seller_name;
		private TextView tv_seller_xiaji;
		private TextView tv_seller_pingbi;

	}

}
