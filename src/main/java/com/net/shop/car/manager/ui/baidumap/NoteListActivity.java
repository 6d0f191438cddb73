/*
 * Displays a route's step list: the notes passed in the launching intent go to a NoteInfoAdapter
 * shown in road_list, and a back button closes the screen.
 */
package com.net.shop.car.manager.ui.baidumap;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;

import java.util.ArrayList;

public class NoteListActivity extends BaseActivity {
	private TextView title_txt;
	private ArrayList<String> note;
	private ListView road_list;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notelist);
		initView();
	}

	public void initView(){
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		road_list=(ListView)findViewById(R.id.road_list);
		title_txt=(TextView)findViewById(R.id.title_txt);
		title_txt.setText("路线详情");

		// The intent must carry extras with a "note" string list, since the adapter calls size()
		// on it to count rows.
		note = getIntent().getExtras().getStringArrayList("note");
		NoteInfoAdapter adapter=new NoteInfoAdapter(NoteListActivity.this, note);
		road_list.setAdapter(adapter);

	}
}
