/*
 * Shows payment options as single-choice rows and tracks the chosen one. getView binds each row
 * through a holder kept in the row's tag and checks the row whose position equals selectedIndex.
 * Tapping an unchecked row checks it and reports through a listener, which moves selectedIndex and
 * redraws the list so the previous check clears. getSelectedPayType returns that option.
 */
package com.net.shop.car.manager.ui.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.listener.OnCheckedListner;

import java.util.List;

public class PaymentWayAdapter extends BaseAdapter {

	private List<PaymentWay> paymentWays;
	/**
	 * Starts at 0, so the first option shows as checked until setSelected changes it; a negative
	 * value makes getSelectedPayType return null.
	 */
	private int selectedIndex;
	private LayoutInflater mLayoutInflater;

	public PaymentWayAdapter(LayoutInflater layoutInflater,
			List<PaymentWay> payTypes) {
		this.paymentWays = payTypes;
		this.mLayoutInflater = layoutInflater;
	}

	@Override
	public int getCount() {
		return paymentWays == null ? 0 : paymentWays.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.paytype_listitem, parent,
					false);
			// The holder is created once per inflated row and reused whenever convertView is
			// recycled.
			view.setTag(new PaymentWayViewHolder(view));
		}
		PaymentWayViewHolder holder = (PaymentWayViewHolder) view.getTag();
		holder.setData(paymentWays.get(position), position == selectedIndex,
				new OnCheckedListner() {

					@Override
					public void onChecked(boolean checked) {
						if (checked) {
							selectedIndex = position;
							notifyDataSetChanged();
						}
					}
				});
		return view;
	}

	/**
	 * Does not redraw the list, so visible rows keep their old check until the next getView pass.
	 */
	public void setSelected(int index) {
		selectedIndex = index;
	}

	public PaymentWay getSelectedPayType() {
		return selectedIndex < 0 ? null : paymentWays.get(selectedIndex);
	}

	private class PaymentWayViewHolder {
		private View view;
		private TextView mName;
		private CheckBox mChek;
		private ImageView logoImageView;

		public PaymentWayViewHolder(View v) {
			view = v;
			mName = (TextView) view.findViewById(R.id.paytype_name);
			mChek = (CheckBox) view.findViewById(R.id.paytype_check);
			logoImageView = (ImageView) view.findViewById(R.id.paytype_logo);
		}

		public void setData(final PaymentWay type, boolean isChecked,
				final OnCheckedListner checkedListner) {
			mName.setText(type.name);
			logoImageView.setImageResource(type.icon);
			mChek.setChecked(isChecked);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on an already checked row does nothing, so the user can move the
					// choice but never clear it.
					if (!mChek.isChecked()) {
						mChek.setChecked(!mChek.isChecked());
						if (checkedListner != null) {
							checkedListner.onChecked(
									mChek.isChecked());
						}
					}
				}
			});
		}
	}
}
