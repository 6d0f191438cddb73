/*
 * Adapter that shows a list of route instruction strings, each beside a turn icon chosen from its
 * text. getView reuses recycled rows through the Holdler tag, so each row's views are looked up
 * only once.
 */
package com.net.shop.car.manager.ui.baidumap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.shop.car.manager.R;

import java.util.ArrayList;

public class NoteInfoAdapter extends BaseAdapter{
	private ArrayList<String> data;
	private Context mContext;

	public NoteInfoAdapter(Context mContext, ArrayList<String> data) {
		this.mContext = mContext;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getView reads items straight from data, so getItem and getItemId are not used to find
		// rows.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		String note = data.get(position);
		Holdler holdler;
		if(contentView == null){
			contentView = LayoutInflater.from(mContext).inflate(R.layout.item_note, null);
			holdler = new Holdler();
			holdler.note_start=(TextView)contentView.findViewById(R.id.note_start);
			holdler.start=(ImageView)contentView.findViewById(R.id.start);
			contentView.setTag(holdler);
		}else {
			holdler=(Holdler)contentView.getTag();
		}
		holdler.note_start.setText(note);
		// The first row always gets the start icon, whatever its text. Later rows are tested in
		// the order left, right, U-turn, so a note containing both 左转 and 右转 shows go_left, and a
		// note with none of them shows go_top.
		if (position == 0) {
			holdler.start.setBackgroundResource(R.drawable.start);
		} else if (note.contains("左转")) {
			holdler.start.setBackgroundResource(R.drawable.go_left);
		} else if (note.contains("右转")) {
			holdler.start.setBackgroundResource(R.drawable.go_right);
		} else if (note.contains("调头")) {
			holdler.start.setBackgroundResource(R.drawable.go_back);
		} else {
			holdler.start.setBackgroundResource(R.drawable.go_top);
		}
		return contentView;
	}

	class Holdler{
		private TextView note_start;
		private ImageView start;
	}
}
