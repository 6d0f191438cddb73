/*
 * A full-screen menu of order categories, each row with an icon, a name from the dingdan_name
 * string array and a count taken from dingNum. Tapping a row opens DingdanOrderDialog with the
 * type that DingDanType.getType returns for that row's position, for the same member.
 */
package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DingdanDialog extends FullScreenDialog {

	private BaseAdapter adapter;
	private Member user;

	/**
	 * The six icons fix the row count; row i pairs drawabls[i] with the i-th name and dingNum[i].
	 */
	private int[] drawabls = { R.drawable.jifenduihuan, R.drawable.dangmianfu,
			R.drawable.xianshangfu, R.drawable.tuikuandingdan,
			R.drawable.yiwancheng, R.drawable.youka };
	private String[] dingdanArrayStrings;
	private int[] dingNum;

	/**
	 * dingNum must hold at least six counts, one per icon, or building the rows throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public DingdanDialog(Context context, Member user, int[] dingNum) {
		super(context, R.style.Dialog_Fullscreen);
		this.user = user;
		this.dingNum = dingNum;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_dingdan);
		initTitle(findViewById(R.id.dingdan_title), "我的订单");
		dingdanArrayStrings = activity.getResources().getStringArray(R.array.dingdan_name);

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < drawabls.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("icon", drawabls[i]);
			map.put("name", dingdanArrayStrings[i]);
			map.put("num", dingNum[i]);
			list.add(map);
		}
		// SimpleAdapter sets the integer icon as an image resource and writes name and num as text
		// through their string form.
		adapter = new SimpleAdapter(activity, list, R.layout.dingdan_listitem,
				new String[] { "icon", "name", "num" }, new int[] { R.id.dingdan_listitem_icon,
						R.id.dingdan_listitem_name, R.id.dingdan_listitem_num });
		ListView listView = (ListView) findViewById(R.id.dingdan_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new DingdanOrderDialog(activity, Constants.DingDanType.getType(position), user).show();
			}
		});
	}

}
