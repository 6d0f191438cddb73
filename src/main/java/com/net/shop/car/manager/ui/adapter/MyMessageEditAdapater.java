/*
 * Shows the same message rows as the plain message list, plus a check icon that reflects whether
 * each message is selected. The selection itself lives in MyMessageEditDialog: getView asks it
 * through selectedMsgContains with the row's ID and picks one of two backgrounds. Because getView
 * consults the dialog on every row, the three-argument constructor is the one that can render
 * rows. messageidsList is exposed publicly and through a getter and setter; nothing else in this
 * class reads it.
 */
package com.net.shop.car.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.personalcenter.msg.MyMessageEditDialog;
import com.net.shop.car.manager.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyMessageEditAdapater extends BaseAdapter{


	//数据
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	public List<Map<String, String>> messageidsList = new ArrayList<Map<String, String>>();
	//上下文
	private Context context;

	
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

	private MyMessageEditDialog myMessage;

	/**
	 * Leaves myMessage unset, and there is no setter for it. getView calls myMessage for every row
	 * it draws.
	 */
	public MyMessageEditAdapater(Context context,List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Delegates the data setup, then keeps the dialog that owns the selected-message set queried
	 * in getView.
	 */
	public MyMessageEditAdapater(Context context,List<Map<String, Object>> list,MyMessageEditDialog myMessage) {
		this(context,list);
		this.myMessage = myMessage;
	}

	public List<Map<String, String>> getMessageidsList() {
		return messageidsList;
	}

	public void setMessageidsList(List<Map<String, String>> messageidsList) {
		this.messageidsList = messageidsList;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_message_edit, null);
			holder = new Holdler();
			holder.ll_mess_check_icon = (LinearLayout) convertView.findViewById(R.id.ll_mess_check_icon);
			holder.iv_mess_check_icon = (TextView) convertView.findViewById(R.id.iv_mess_check_icon);
			holder.iv_mess_read_icon = (TextView) convertView.findViewById(R.id.iv_mess_read_icon);
			holder.tv_message_name = (TextView) convertView.findViewById(R.id.tv_message_name);
			holder.tv_message_name_date = (TextView) convertView.findViewById(R.id.tv_message_name_date);
			holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
			convertView.setTag(holder);
		} else {
			holder = (Holdler) convertView.getTag();
		}

		Map<String, Object> map = list.get(position);

		String msgId = Utils.getMapKeyVal(map,"ID");
		// The message ID is kept on the check icon's tag so code holding that view can map it back
		// to its message.
		holder.iv_mess_check_icon.setTag(msgId);
		// Both branches set a background, so a recycled row never keeps the previous row's checked
		// look. Selection is re-read from the dialog on each bind, which keeps it correct while
		// scrolling.
		if(myMessage.selectedMsgContains(msgId)){
			holder.iv_mess_check_icon.setBackgroundResource(R.drawable.tuikuan35);
		}else {
			holder.iv_mess_check_icon.setBackgroundResource(R.drawable.tuikuan33);
		}

		holder.tv_message_name.setText(Utils.getMapKeyVal(map,"SHOP_NAME"));

		try {
			// Parsing with the day-only pattern drops any trailing time text. On a parse failure
			// the date view keeps its old text.
			Date date=sdf.parse(Utils.getMapKeyVal(map,"CREATE_DATE").trim());
			holder.tv_message_name_date.setText(sdf.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}


		holder.tv_message_content.setText(Utils.getMapKeyVal(map,"TITLE"));

		String read = Utils.getMapKeyVal(map,"READ_STATE");

		// The unread marker shows only for READ_STATE "no"; an empty value or any other value
		// hides it and keeps its space.
		if (read.equals("") || !read.equals("no")){

			holder.iv_mess_read_icon.setVisibility(View.INVISIBLE);
		}else {
			holder.iv_mess_read_icon.setVisibility(View.VISIBLE);
		}

		// Reset to "0" on every bind so a reused row starts from the same tag value.
		holder.ll_mess_check_icon.setTag("0");

		return convertView;
	}


	class Holdler {
		private LinearLayout ll_mess_check_icon;
		private TextView iv_mess_check_icon;
		private TextView iv_mess_read_icon;
		private TextView tv_message_name;
		private TextView tv_message_name_date;
		private TextView tv_message_content;
	}


	class MyListener implements View.OnClickListener {

		private int pos;

		MyListener(int pos) {
			this.pos = pos;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				default:
					break;

			}

		}

	}

}
