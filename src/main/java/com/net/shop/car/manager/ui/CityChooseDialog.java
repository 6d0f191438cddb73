/*
 * Shows a full-screen city picker. Once the HotCity request (sent with "1") succeeds, hot cities
 * fill up to nine grid cells, and the province list is turned into entries keyed by pinyin letter,
 * sorted, and shown in a ListView with a letter side bar and a search box. Tapping a grid cell, a
 * list row or the auto-location row stores the name, latitude and longitude, sets both pick flags
 * and dismisses. A caller therefore reads getCheckCity, getCheckLat and getCheckLon after
 * dismissal. The search box and side bar act on SourceDateList and the adapter, which exist only
 * after the response arrives.
 */
package com.net.shop.car.manager.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.HotCityModel;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.HotCity;
import com.net.shop.car.manager.api.volley.response.HotCityResponse;
import com.net.shop.car.manager.ui.adapter.SortGroupMemberAdapter;
import com.net.shop.car.manager.ui.view.ClearEditText;
import com.net.shop.car.manager.ui.view.SideBar;
import com.net.shop.car.manager.utils.CharacterParser;
import com.net.shop.car.manager.utils.LocationUtils;
import com.net.shop.car.manager.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityChooseDialog extends FullScreenDialog implements SectionIndexer {
	/**
	 * 是否点中，并更换城市
	 */
	private boolean isCityChanged;
	
	/**
	 * Name of the picked city; it stays null until a pick is made, as do checkLat and checkLon.
	 */
	private String checkCity;

	private String checkLat;

	private String checkLon;

	public String getCheckLat() {
		return checkLat;
	}

	public String getCheckLon() {
		return checkLon;
	}

	/**
	 * Set true together with isCityChanged on every pick, but unlike that flag it is not cleared
	 * in onCreate.
	 */
	private boolean isCheck;

	public boolean isCheck() {
		return isCheck;
	}

	private LinearLayout titleLayout;
	private TextView title;
	private TextView tvNofriends;

	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/**
	 * Full converted and sorted province list; it is null until the request succeeds, and
	 * filterData returns early while it is null.
	 */
	private List<GroupMemberBean> SourceDateList;

	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;

	private SideBar sideBar;
	private TextView dialog;
	private SortGroupMemberAdapter adapter;
	private ClearEditText mClearEditText;
	FrameLayout mFlSlidbarFather;

	private ListView sortListView;
	private TextView titleView;
	private int lastFirstVisibleItem = -1;
	private TextView dingwei_city;
	
	private String city;
	
	private Context context;


	/**
	 * s is the currently located city name, which initViews shows in the dingwei_city label.
	 */
	public CityChooseDialog(Context context,String s) {
		super(context, R.style.Dialog_Fullscreen);
		city=s;
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_citychoose);
		super.onCreate(savedInstanceState);
		isCityChanged=false;
		// Views must be bound before the request is sent, because its callback uses sortListView,
		// pinyinComparator and characterParser.
		initViews();
		initData();
	}
	
	public boolean isCityChanged() {
		return isCityChanged;
	}

	private void initData() {
		VolleyCenter.getVolley().addPostRequest(new HotCity(String.valueOf(1)), new VolleyListenerImpl<HotCityResponse>(new HotCityResponse()) {

			@Override
			public void deleveryResponse(HotCityResponse response) {
				// On failure nothing is filled: the grid stays hidden and the list has no adapter.
				if (response.isSuccess()) {
					// Runs before setTableLayout so the models tagged onto grid cells already
					// carry the location coordinates.
					checkCity(response.getHotCity());
					setListViewData(response.getProvince());
					setTableLayout(response.getHotCity());
				}
			}

		});
	}

	/**
	 * Gives each hot city whose name equals the located city the device's coordinates, changing
	 * the response list in place; the other cities keep their own.
	 */
	private void checkCity(List<HotCityModel> data) {
		LocationUtils.Location location = LocationUtils.getLocation();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getName().equals(location.city)) {
				data.get(i).setLat(location.lat);
				data.get(i).setLon(location.lon);
			}

		}
	}

	protected void setTableLayout(List<HotCityModel> hotCity) {
		int size = hotCity.size();
		if (size > 0) {
			findViewById(R.id.table_ll).setVisibility(View.VISIBLE);
			// 依次向下穿透，填充前 size 个热门城市
			switch (size) {
			case 9:
				findViewById(R.id.tablerow_2).setVisibility(View.VISIBLE);
				TextView text33 = (TextView) findViewById(R.id.textView_33);
				text33.setTag(hotCity.get(8));
				setTextClick(text33);
			case 8:
				findViewById(R.id.tablerow_2).setVisibility(View.VISIBLE);
				TextView text32 = (TextView) findViewById(R.id.textView_32);
				text32.setTag(hotCity.get(7));
				setTextClick(text32);
			case 7:
				findViewById(R.id.tablerow_3).setVisibility(View.VISIBLE);
				findViewById(R.id.tablerow_2).setVisibility(View.VISIBLE);
				TextView text31 = (TextView) findViewById(R.id.textView_31);
				text31.setTag(hotCity.get(6));
				setTextClick(text31);
			case 6:
				findViewById(R.id.tablerow_2).setVisibility(View.VISIBLE);
				TextView text23 = (TextView) findViewById(R.id.textView_23);
				text23.setTag(hotCity.get(5));
				setTextClick(text23);
			case 5:
				findViewById(R.id.tablerow_2).setVisibility(View.VISIBLE);
				TextView text22 = (TextView) findViewById(R.id.textView_22);
				text22.setTag(hotCity.get(4));
				setTextClick(text22);
			case 4:
				findViewById(R.id.tablerow_2).setVisibility(View.VISIBLE);
				findViewById(R.id.tablerow_2).setVisibility(View.VISIBLE);
				TextView text21 = (TextView) findViewById(R.id.textView_21);
				text21.setTag(hotCity.get(3));
				setTextClick(text21);
			case 3:
				TextView text13 = (TextView) findViewById(R.id.textView_13);
				text13.setTag(hotCity.get(2));
				setTextClick(text13);
			case 2:
				TextView text12 = (TextView) findViewById(R.id.textView_12);
				text12.setTag(hotCity.get(1));
				setTextClick(text12);
			case 1:
				findViewById(R.id.tablerow_1).setVisibility(View.VISIBLE);
				TextView text11 = (TextView) findViewById(R.id.textView_11);
				text11.setTag(hotCity.get(0));
				setTextClick(text11);
			default:

				break;
			}
		}

	}

	/**
	 * The tag must already hold a HotCityModel. The listener captures it, so a click reports that
	 * model's name and coordinates.
	 */
	private void setTextClick(TextView text11) {
		final HotCityModel info = (HotCityModel) text11.getTag();
		text11.setText(info.getName());
		text11.setVisibility(View.VISIBLE);
		text11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCityChanged=true;
				checkCity = info.getName();
				checkLat = info.getLat();
				checkLon = info.getLon();
				isCheck = true;
				dismiss();

			}
		});
	}

	protected void setListViewData(List<HotCityModel> list) {
		SourceDateList = filledData(list);
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortGroupMemberAdapter(activity, SourceDateList);
		sortListView.setAdapter(adapter);
	}

	private void initViews() {
		findViewById(R.id.seller_title).findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		//重新定位
		findViewById(R.id.ll_auto_location).setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				isCityChanged=true;
				LocationUtils.Location info=	LocationUtils.getLocation();
				checkCity = info.city;
				checkLat = info.lat;
				checkLon = info.lon;
				isCheck = true;
				dismiss();
				
			}
		});
		
		titleView = (TextView) findViewById(R.id.title_txt);
		dingwei_city=(TextView) findViewById(R.id.dingwei_city);
		dingwei_city.setText(city);
		titleView.setText("城市选择");
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		title = (TextView) findViewById(R.id.title_layout_catalog);
		tvNofriends = (TextView) findViewById(R.id.title_layout_no_friends);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);

		sideBar.getFramLayout(sideBar);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// This lookup goes through the adapter's displayed, possibly filtered, list;
					// -1 means no entry starts with that letter, so the list does not move.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isCityChanged=true;
				// position indexes the adapter's current list, so after filtering it picks from
				// the filtered entries.
				checkCity = ((GroupMemberBean) adapter.getItem(position)).getName();
				checkLat = ((GroupMemberBean) adapter.getItem(position)).getLat();
				checkLon = ((GroupMemberBean) adapter.getItem(position)).getLon();
				isCheck = true;
				dismiss();
			}
		});

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Hides the floating letter header on every text change, including when the box is
				// cleared.
				titleLayout.setVisibility(View.GONE);
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param list
	 */
	private List<GroupMemberBean> filledData(List<HotCityModel> list) {
		List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();

		int size = list.size();
		for (int i = 0; i < size; i++) {
			GroupMemberBean sortModel = new GroupMemberBean();
			sortModel.setName(list.get(i).getName());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(list.get(i).getName());
			// For example, pinyin starting with "b" gives "B"; a first character outside A–Z files
			// the entry under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			sortModel.setLat(list.get(i).getLat());
			sortModel.setLon(list.get(i).getLon());
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<GroupMemberBean> filterDateList = new ArrayList<GroupMemberBean>();
		if (SourceDateList == null || adapter == null) {
			return;
		}

		// An empty query reuses SourceDateList itself, so the sort below reorders the source list
		// in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
			tvNofriends.setVisibility(View.GONE);
		} else {
			filterDateList.clear();
			for (GroupMemberBean sortModel : SourceDateList) {
				String name = sortModel.getName();

				// Keeps an entry if its name contains the query anywhere or its full pinyin from
				// getSelling starts with the query.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}

			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
		// The no-match label is shown here and hidden again only by an empty query.
		if (filterDateList.size() == 0) {
			tvNofriends.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (SourceDateList.size() == 0) {
			return -1;
		} else {
			// Returns the char code of the entry's sort letter, e.g. 66 for "B", which is the same
			// value getPositionForSection compares against; it reads the full source list, not the
			// filtered one.
			return SourceDateList.get(position).getSortLetters().charAt(0);
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first source entry whose sort letter equals the section
		// code, or -1 if no entry matches.
		for (int i = 0; i < SourceDateList.size(); i++) {
			String sortStr = SourceDateList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	public String getCheckCity() {
		return checkCity;
	}

}
