/*
 * Binds violation details to item_violation_detail rows, each with a checkbox. Check states live
 * in mChecked, a Boolean list parallel to the data list, which the activity reads to find the
 * selected rows. getView restores each checkbox from mChecked and writes user toggles back to it,
 * so selections survive row recycling.
 */
package com.net.shop.car.manager.ui.head.viotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.ViotationDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class ViotationDetailAdapter extends BaseAdapter {

	private ArrayList<ViotationDetailInfo> data;
	private Context mContext;
	/**
	 * Sized to the list at construction, one false per row; the data list must not grow
	 * afterwards, or mChecked.get in getView goes out of range.
	 */
	private List<Boolean> mChecked;

	@Override
	public int getCount() {
		return data.size();
	}

	public List<Boolean> getmChecked() {
		return mChecked;
	}

	public ViotationDetailAdapter(Context context, ArrayList<ViotationDetailInfo> list) {
		this.mContext = context;
		this.data = list;
		int m = list.size();
		mChecked = new ArrayList<Boolean>(m);
		for (int i = 0; i < m; i++) {
			mChecked.add(false);
		}
		// If the input method reports active, toggleSoftInput flips the soft keyboard's visibility
		// while the adapter is built.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViotationDetailInfo info = data.get(position);
		Boolean checkBoxStatus = mChecked.get(position);
		Holdler holdler;
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.item_violation_detail, null);
			holdler = new Holdler();
			holdler.vd_address = (TextView) contentView.findViewById(R.id.vd_address);
			holdler.vd_money = (TextView) contentView.findViewById(R.id.vd_money);
			holdler.vd_kf = (TextView) contentView.findViewById(R.id.vd_kf);
			holdler.vd_code = (TextView) contentView.findViewById(R.id.vd_code);
			holdler.vd_time = (TextView) contentView.findViewById(R.id.vd_time);
			holdler.vd_check = (CheckBox) contentView.findViewById(R.id.vd_check);
			contentView.setTag(holdler);
		} else {
			holdler = (Holdler) contentView.getTag();
		}
		holdler.vd_address.setText(info.getAddress());
		holdler.vd_money.setText("罚款： " + info.getMoney() + "元");
		holdler.vd_kf.setText(info.getKoufen());
		holdler.vd_code.setText(info.getCode());
		holdler.vd_time.setText(info.getTime());
		// the checkbox id carries the row position for the listener below
		holdler.vd_check.setId(position);
		// setId must come before setChecked. A recycled checkbox still has the previous row's
		// listener, which fires on a state change and writes to mChecked at getId(). Because that
		// id is now this row's index, the listener only stores this row's own value again.
		holdler.vd_check.setChecked(checkBoxStatus);
		holdler.vd_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 // buttonView.getId() is the row position set in getView, so the toggle lands on
				 // that row's flag.
				 mChecked.set(buttonView.getId(), isChecked);
			}
		});
		return contentView;
	}

	class Holdler {
		private TextView vd_address;
		private TextView vd_money;
		private TextView vd_kf;
		private TextView vd_code;
		private TextView vd_time;
		private CheckBox vd_check;

	}
}
