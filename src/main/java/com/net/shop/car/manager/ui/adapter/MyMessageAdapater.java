/*
 * Binds a list of message records, each a string-keyed map, to list rows showing shop name,
 * creation date, title and an unread marker. getView reuses a recycled row when one is passed in,
 * taking its cached child views from the holder stored as the row's tag; otherwise it inflates a
 * new row and caches them. The adapter keeps the caller's list reference rather than a copy, so
 * changes to that list appear once the list view redraws.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyMessageAdapater extends BaseAdapter{


	//数据
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	//上下文
	private Context context;


	/**
	 * Used both to parse and to re-format CREATE_DATE. Parsing stops after the day field, so a
	 * value with a trailing time part is shown as its date alone.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

	public MyMessageAdapater(Context context,List<Map<String, Object>> list) {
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
		// The row position doubles as the item id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {


		Holdler holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_message, null);
			holder = new Holdler();

			holder.iv_mess_read_icon = (TextView) convertView.findViewById(R.id.iv_mess_read_icon);
			holder.tv_message_name = (TextView) convertView.findViewById(R.id.tv_message_name);
			holder.tv_message_name_date = (TextView) convertView.findViewById(R.id.tv_message_name_date);
			holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
			convertView.setTag(holder);
		} else {
			holder = (Holdler) convertView.getTag();
		}

		Map<String, Object> map = list.get(position);

		holder.tv_message_name.setText(Utils.getMapKeyVal(map,"SHOP_NAME"));
		// The message ID is stored as the name view's tag so code holding that view can recover
		// which message it shows.
		holder.tv_message_name.setTag(Utils.getMapKeyVal(map,"ID"));

		try {
			// If parsing fails, the stack trace is printed and the date view keeps whatever text
			// it had. For a recycled row that is the previous row's date.
			Date date=sdf.parse(Utils.getMapKeyVal(map,"CREATE_DATE").trim());
			holder.tv_message_name_date.setText(sdf.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}


		holder.tv_message_content.setText(Utils.getMapKeyVal(map,"TITLE"));

		String read = Utils.getMapKeyVal(map,"READ_STATE");

		// The marker is visible only when READ_STATE is exactly "no". An empty value or any other
		// value hides it with INVISIBLE, which keeps its space so row layouts stay aligned.
		if (read.equals("") || !read.equals("no")){

			holder.iv_mess_read_icon.setVisibility(View.INVISIBLE);
		}else {
			holder.iv_mess_read_icon.setVisibility(View.VISIBLE);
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
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class Holdler {
		private TextView iv_mess_read_icon;
		private TextView tv_message_name;
		private TextView tv_message_name_date;
		private TextView tv_message_content;

	}

}
