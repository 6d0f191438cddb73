/*
 * Wraps one ListView that adds itself to the given parent as soon as it is built and later
 * receives its rows and click handler. The owner creates it, waits for data, then calls setData
 * and setOnItemClickListener; each setData call builds a new adapter for the given list.
 */
package com.net.shop.car.manager.ui.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Area;
import com.net.shop.car.manager.ui.adapter.ProvinceAdapter;

import java.util.ArrayList;
import java.util.List;

public class AreaList {
	
	private LayoutInflater inflater;
	private Context context;
	private View mView;
	private ListView mLvProvince;
	private List<Area> provinceList;
	private ViewGroup mParent;
	
	public AreaList(LayoutInflater inflater, Context context, ViewGroup mParent) {
		this.inflater = inflater;
		this.context = context;
		this.mParent = mParent;
		initViews();
	}
	
	private void initViews(){
		// Inflated against the parent only for layout parameters, then added by hand with addView
		// below.
		mView = inflater.inflate(R.layout.listview, mParent, false);
		mView.setBackgroundColor(context.getResources().getColor(R.color.TextColorWhite));
		// The layout's root view is the ListView itself, so the cast needs that root type.
		mLvProvince = (ListView)mView;
		provinceList = new ArrayList<Area>();
		mParent.addView(mView);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
		mLvProvince.setOnItemClickListener(itemClickListener);
	}
	
	public View getView() {
		return mView;
	}
	
	public void setData(List<Area> areList){
		// The list is kept as passed and handed to a fresh adapter each time.
		this.provinceList = areList;
		ProvinceAdapter adapter = new ProvinceAdapter(context, provinceList );
		mLvProvince.setAdapter(adapter);
	}
	
	
}
