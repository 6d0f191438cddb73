/*
 * Binds voucher usage records to list rows, showing each record's shop name, a signed amount, a
 * label for its use type and a reformatted date. A public isEmpty flag overrides the list, making
 * the adapter report one row that shows a fixed "no records" text. Rows are reused through a
 * ViewHolder kept in each row view's tag.
 */
package com.net.shop.car.manager.ui.mall;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.net.shop.car.manager.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 洗车券使用记录数据适配器
 */
@SuppressLint("SimpleDateFormat")
public class VouUsageRecordAdapter extends BaseAdapter {
	
	private List<VouUsageRecord> vouUsageRecords;
	private LayoutInflater mInflater;
	/**
	 * When true, the adapter reports exactly one row and getView returns the placeholder text row
	 * whatever the list holds. Callers set it directly.
	 */
	public boolean isEmpty;
	
	public VouUsageRecordAdapter(LayoutInflater inflater, List<VouUsageRecord> datas){
		vouUsageRecords = datas;
		mInflater = inflater;
		isEmpty = false;
	}

	public int getCount() {
		// 条目数量
		return isEmpty ? 1 : (vouUsageRecords == null ? 0 : vouUsageRecords.size());
	}
	
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("DefaultLocale")
	public View getView(int position, View convertView, ViewGroup parent) {
		if(isEmpty) {
			return getTextView("无使用记录", parent);
		}
		
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_vou_usagerecord, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.shopNameTextView = (TextView)convertView.findViewById(R.id.yur_shopname);
			holder.moneyTextView = (TextView)convertView.findViewById(R.id.yur_money);
			holder.serviceTextView = (TextView)convertView.findViewById(R.id.yur_servicetype); 
			holder.dateTextView = (TextView)convertView.findViewById(R.id.yur_date);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder)convertView.getTag();
		VouUsageRecord vou = vouUsageRecords.get(position);
		holder.shopNameTextView.setText(vou.SHOP_NAME);
		
		String money = vou.MONEY;
		if(TextUtils.isEmpty(money)) {
			money = "0";
		}
		// A value such as "-12.5" shows as "-￥12.5" and "8" shows as "+￥8". An empty or null MONEY
		// shows "+￥0". Every '-' in the value is removed, not only the leading one.
		String m = "+";
		if(money.startsWith("-")) {
			m = "-";
			money = money.replaceAll("-", "");
		}
		holder.moneyTextView.setText(m + "￥" + money);
		// Codes 4, 5 and 6 get labels. Any other code sets empty text so a reused row does not
		// keep a previous label.
		if(4 == vou.USE_TYPE) {
			holder.serviceTextView.setText("洗车抵扣");
		}else if(5 == vou.USE_TYPE) {
			holder.serviceTextView.setText("退款");
		}else if(6 == vou.USE_TYPE) {
			holder.serviceTextView.setText("取消订单");
		}else {
			holder.serviceTextView.setText("");
		}
		
		// The dash-separated stored time with seconds is reshown with slashes and to the minute,
		// so the seconds are dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat show = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date date = null;
		try {
			date = sdf.parse(vou.CREATE_DATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If CREATE_DATE does not parse, date stays null and the row shows an empty date instead
		// of failing.
		String reserveDate = "";
		if(date != null) {
			reserveDate = show.format(date);
		}
		holder.dateTextView.setText(reserveDate);
		return convertView;
	}
	
	/**
	 * TextView
	 * @param txt
	 * @return
	 */
	private TextView getTextView(String txt, ViewGroup parent){
		// Inflating against the parent without attaching gives the text view the parent's layout
		// params.
		TextView textView = (TextView)mInflater.inflate(R.layout.listitem_txt, parent, false);
		textView.setText(txt);
		return textView;
	}
	
	/**
	 * Caches a row's four text views so recycled rows skip the view lookups.
	 */
	class ViewHolder {
		TextView shopNameTextView;
		TextView moneyTextView;
		TextView serviceTextView; 
		TextView dateTextView;
	}
}
