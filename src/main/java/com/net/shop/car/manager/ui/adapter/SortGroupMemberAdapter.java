/*
 * Feeds a ListView of GroupMemberBean rows, each built in code as a vertical layout with a grey
 * letter header above the city name. For each row, getView asks getSectionForPosition for the
 * row's first sort character. It shows the header only when getPositionForSection finds that row
 * to be the first one with that character. The list must therefore already be ordered by sort
 * letter, so that each letter heads a single group.
 */
package com.net.shop.car.manager.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.net.shop.car.manager.ui.GroupMemberBean;

import java.util.List;

/**
 * 城市选择列表：每个首字母的第一项上显示字母分组
 */
public class SortGroupMemberAdapter extends BaseAdapter implements SectionIndexer {
	private List<GroupMemberBean> list;
	private Context mContext;

	public SortGroupMemberAdapter(Context mContext, List<GroupMemberBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 列表数据变化时调用
	 */
	public void updateListView(List<GroupMemberBean> list) {
		// Swaps in the caller's list reference and redraws; the adapter keeps no copy of its own.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		// The row is built only when no recycled view is given; reused rows take their two
		// TextViews from the ViewHolder kept in the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			viewHolder.tvLetter = new TextView(mContext);
			viewHolder.tvLetter.setBackgroundColor(Color.parseColor("#E0E0E0"));
			viewHolder.tvLetter.setPadding(dp(10), dp(3), 0, dp(3));
			viewHolder.tvTitle = new TextView(mContext);
			viewHolder.tvTitle.setTextColor(Color.parseColor("#333333"));
			viewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			viewHolder.tvTitle.setPadding(dp(10), dp(10), 0, dp(10));
			layout.addView(viewHolder.tvLetter, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(viewHolder.tvTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view = layout;
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		GroupMemberBean mContent = list.get(position);

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Example: rows with letters A, A, B give sections 65, 65, 66; positions 0 and 2 equal
			// the first position of their section and show a header, while position 1 hides it.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(mContent.getName());
		return view;
	}

	private int dp(int dp) {
		// Converts dp to pixels by the screen density and rounds to the nearest pixel: 10dp at
		// density 1.5 gives 15.5, which the cast turns into 15.
		return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the row's first sort letter; a null or empty sortLetters throws
		// here.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置，没有时返回 -1
	 */
	public int getPositionForSection(int section) {
		// Scans linearly from the top, so it returns the first match; getView runs this scan once
		// for every row it binds.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}
