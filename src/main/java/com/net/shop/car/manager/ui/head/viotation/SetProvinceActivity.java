/*
 * Shows a selectable list of province and jianxie pairs and hands the chosen one back to the
 * caller. onCreate sets the layout, then initView wires the click handler and sets the title, and
 * initData fills pjxInfo and attaches the adapter. The handler reads pjxInfo by row position,
 * which matches because the adapter shows that same list in order. A tap puts the entry's jianxie
 * under the "province" extra, sets result code 1 and finishes.
 */
package com.net.shop.car.manager.ui.head.viotation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.html.RegistrationActivity;

import java.util.ArrayList;

public class SetProvinceActivity extends BaseActivity{
	private ListView msg_list;
	private TextView title_txt;
	private String[] provinceStr;
	private String[] jiancheng;
	private ArrayList<ProvinceJianxie> pjxInfo;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_fragment_msg);
		initView();
		initData();
	}

	public void initView() {
		setTitle("请选择省份简称");
		msg_list = (ListView) this.findViewById(R.id.msg_list);
		msg_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(SetProvinceActivity.this, RegistrationActivity.class);
				intent.putExtra("province", pjxInfo.get(position).getJianxie());
				SetProvinceActivity.this.setResult(1, intent);
				SetProvinceActivity.this.finish();
			}
		});
	}

	public void initData() {
		provinceStr=getResources().getStringArray(R.array.province);
		jiancheng = getResources().getStringArray(R.array.jianxie);
		pjxInfo=new ArrayList<ProvinceJianxie>();
		// The two resource arrays are read in parallel by index, so the jianxie array needs at
		// least as many entries as the province array or jiancheng[i] throws; for example, 31
		// provinces need 31 jianxie entries, and any extra jianxie entries are ignored.
		int len = provinceStr.length;
		for (int i = 0; i < len; i++) {
			ProvinceJianxie pjx=new ProvinceJianxie(provinceStr[i], jiancheng[i]);
			pjxInfo.add(pjx);
		}
		msg_list.setAdapter(new ProvinceJianxieAdapter(SetProvinceActivity.this, pjxInfo));
	}
}
