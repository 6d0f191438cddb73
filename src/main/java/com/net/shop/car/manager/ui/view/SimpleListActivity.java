/*
 * Shows a list of SimpleListObject entries passed in the launching intent and returns the tapped
 * entry to the caller. The adapter reads the shared simpleData list and stores each entry's tag on
 * its row TextView. onItemClick rebuilds an entry from that view's tag and text, places it under
 * selectedResult in the same intent, and finishes with RESULT_OK. The back button finishes without
 * setting a result.
 */
package com.net.shop.car.manager.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.head.viotation.SimpleListObject;

import java.util.List;

public class SimpleListActivity extends Activity implements AdapterView.OnItemClickListener{

	private ListView lvSimple;
	private List<SimpleListObject> simpleData;
	private TextView title_txt;
	/**
	 * 列表数据的intent key
	 */
	public final static String pullDownParams = "pullDownParams";
	/**
	 * 选择结果的intent key
	 */
	public final static String selectedResult = "selectedResult";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_simple_list);
		lvSimple = (ListView)findViewById(R.id.lv_simple);
		title_txt = (TextView)findViewById(R.id.title_txt);
		title_txt.setText("车辆类型");
		// The caller must supply this extra, because the adapter calls size() on this list as soon
		// as the ListView lays out.
		simpleData = (List<SimpleListObject>)getIntent().getSerializableExtra(pullDownParams);
		
		lvSimple.setAdapter(new SimpleListAdapter());
		lvSimple.setOnItemClickListener(this);

		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the TextView that getView filled, so the result comes from what the row shows
		// rather than from simpleData.
		TextView textSimplecontent = (TextView)view.findViewById(R.id.text_simple_content);
		// Reuses the launching intent, so the caller gets back its own extras with the selection
		// added.
		Intent data = getIntent();
		// Rebuilds the entry from the tag and the text that getView placed on this row.
		SimpleListObject result = new SimpleListObject(textSimplecontent.getTag().toString(), textSimplecontent.getText().toString());
		data.putExtra(selectedResult, result);
		setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause(); 
	}

	class SimpleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return simpleData.size();
		}

		public Object getItem(int pos) {
			return simpleData.get(pos);
		}

		public long getItemId(int pos) {
			// The list position doubles as the row id.
			return pos;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			SimpleListObject currData = simpleData.get(position);
			ViewHolder holder;
			// A null contentView means there is no recycled row: inflate one and cache its
			// TextView in a ViewHolder. A recycled row reuses its holder, so findViewById runs
			// once per row view.
			if (contentView == null) {
				holder = new ViewHolder();
				contentView = LayoutInflater.from(SimpleListActivity.this).inflate(R.layout.item_simple, null);
				holder.simpleContent = (TextView)contentView.findViewById(R.id.text_simple_content);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			holder.simpleContent.setText(currData.text);
			// The tag is stored on the TextView because onItemClick reads it back to build the
			// result.
			holder.simpleContent.setTag(currData.tag);
			return contentView;
		}

		class ViewHolder {
			public TextView simpleContent;
		}
	}

	
}
