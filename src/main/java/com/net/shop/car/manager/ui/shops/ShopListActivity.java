/*
 * Searches shops near a location by keyword and shows them in a paged list, with the search box
 * placed in the action bar. A search sets key, resets pageIndex to 1, clears sellers and calls
 * getSellerList. getSellerList picks coordinates, requests one page, appends the parsed Shop
 * objects and advances pageIndex. Scrolling to the last row while idle fetches the next page, as
 * long as pages remain and no request is in flight. Tapping a row opens one of two detail screens,
 * chosen by the service_type of the latest response.
 */
package com.net.shop.car.manager.ui.shops;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.utils.BaseUtils;
import com.net.shop.car.manager.utils.StringAndDateUtils;
import com.net.shop.car.manager.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ShopListActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private ListView sellerListView; // 搜索商家列表
	private CarCMPAdapter carCMPAdapter;
	/**
	 * Set by onScroll; after a page loads it is used to restore the scroll position.
	 */
	private int visibleItemCount;
	private TextView right;
	private EditText search;

	/**
	 * Taken from "totalpages" on every response; more pages are fetched only while totalPages >=
	 * pageIndex.
	 */
	private int totalPages = 0; // 总页数
	/**
	 * Number of the next page to request. It becomes 2 after page 1 loads.
	 */
	private int pageIndex = 1; // 页面索引
	/**
	 * Set true before a request and cleared in both callbacks, so scrolling cannot start a second
	 * request while one is pending.
	 */
	private boolean loading = false; // 是否正在加载
	private String key; // 搜索关键字
	private String checkLat; // 搜索纬度
	private String checkLon; // 搜索经度
	private String service_type; // 非空时进入 ShopInfoActivity，否则进入 ShopIntroduceActivity
	/**
	 * Backing list of the adapter; list positions index straight into it.
	 */
	private ArrayList<Shop> sellers = new ArrayList<Shop>();
	/**
	 * Stays 1 until the first successful response sets it to -1. While it is 1, an empty result
	 * shows an empty list rather than the "未匹配到商家" row.
	 */
	private int cishu = 1;
	private int visibleLastIndex = 0; // 最后的可视项索引

	@Override
	public int bindView() {
		return R.layout.activity_shoplist;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			// Window-relative bounds of the view are compared with the touch point. With left 100
			// and width 200, right is 300, and a touch at x=300 counts as outside because the
			// checks are strict.
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
		return false;
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput(IBinder token) {
		// A null token means the view has no window, so nothing is hidden.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void initView() {

		ActionBar actionbar = getActionBar();
		actionbar.setCustomView(R.layout.title_search);
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		sellerListView = (ListView) findViewById(R.id.searchlist);
		sellerListView.setOnScrollListener(this);
		carCMPAdapter = new CarCMPAdapter();

		sellerListView.setAdapter(carCMPAdapter);
		sellerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// service_type holds the value from the most recent response, so the target screen
				// follows the latest page loaded.
				if (!TextUtils.isEmpty(service_type)) {
					Intent in = new Intent(ShopListActivity.this,
							ShopInfoActivity.class);
					in.putExtra("shop", (Serializable) sellers.get(position));
					in.putExtra("serviceType", service_type);
					startActivity(in);
				} else {
					
					Intent in = new Intent(ShopListActivity.this,
							ShopIntroduceActivity.class);
					in.putExtra("shop", (Serializable) sellers.get(position));
					in.putExtra("serviceType", service_type);
					startActivity(in);
				}
				

			}
		});


		 search = (EditText) actionbar.getCustomView().findViewById(
				R.id.search);
		
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action triggers a search. Returning false leaves the IME's
				// default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					key = search.getText().toString();
					if (!TextUtils.isEmpty(key)) {
						// Resetting paging and clearing the list first drops results of the
						// previous keyword before page 1 is fetched.
						pageIndex = 1;
						sellers.clear();
						carCMPAdapter.notifyDataSetChanged();
						getSellerList();
					} else {
						ToolAlert.toastShort(ShopListActivity.this, "请输入搜索内容");
					}
				}

				return false;
			}
		});
		

		// 显示软件
		search.setFocusable(true);
		search.setFocusableInTouchMode(true);
		search.requestFocus();
		// The keyboard is requested 200 ms later from the Timer's thread, after focus has been
		// requested above.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

				InputMethodManager inputManager = (InputMethodManager) search
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(search, 0);
			}

		}, 200);

		right = (TextView) actionbar.getCustomView().findViewById(R.id.right);
		// This initial handler is replaced by the text watcher as soon as the text changes.
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseUtils.closeHideSoftInput(ShopListActivity.this, ShopListActivity.this);
				finish();
			}
		});

		search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text turns the button into "确定", which runs a fresh search. Empty text
				// turns it into "取消", which only finishes.
				if (search.getText().length() > 0) {
					right.setText("确定");
					right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							key = search.getText().toString();
							pageIndex = 1;
							sellers.clear();
							carCMPAdapter.notifyDataSetChanged();
							getSellerList();
						}
					});
				} else {
					right.setText("取消");
					right.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

				String editable = search.getText().toString();
				String str = StringUtils.stringFilter(editable);
				// setText re-enters this watcher; the text is replaced only when filtering changed
				// it, and the cursor is then moved to the end.
				if (!editable.equals(str)) {
					search.setText(str);
				}
				search.setSelection(search.length());
			}
		});

	}

	private class CarCMPAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Before the first response, the count is the real size. Afterwards, an empty result
			// gives 1 for the placeholder row; for example, a search returning zero shops yields a
			// count of 1.
			if (cishu == 1 || sellers != null && sellers.size() != 0) {
				return sellers.size();
			} else {
				return 1;
			}
		}

		@Override
		public Object getItem(int position) {
			// Items are looked up by position in sellers rather than through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View currentView;
			if (cishu == 1 || sellers != null && sellers.size() != 0) {
				currentView = convertView;
			} else {
				// The placeholder row is built fresh each time and bypasses the holder.
				return currentView = getTextView("未匹配到商家", parent);
			}
			final Shop shop = sellers.get(position);
			// A recycled view may be the placeholder TextView, which carries no holder tag, so a
			// full row is inflated instead.
			if (currentView == null || currentView instanceof TextView) {
				currentView = getLayoutInflater().inflate(
						R.layout.list_searchshop, parent, false);

				currentView
						.setTag(new SellerItemHolder(
								(ImageView) currentView
										.findViewById(R.id.seller_listitem_iv),
								(TextView) currentView
										.findViewById(R.id.seller_listitem_shopname),
								(TextView) currentView
										.findViewById(R.id.seller_listitem_distance),
								(TextView) currentView
										.findViewById(R.id.seller_listitem_adress),
								(ImageView) currentView
										.findViewById(R.id.imageView1),
								(ImageView) currentView
										.findViewById(R.id.imageView2),
								(ImageView) currentView
										.findViewById(R.id.imageView3)));
			}

			SellerItemHolder daijiaItemHolder = (SellerItemHolder) currentView
					.getTag();
			initHolderData(shop, daijiaItemHolder);
			return currentView;
		}
	}

	private void initHolderData(Shop seller,
			SellerItemHolder itemHolder) {
		itemHolder.cmpName.setText(seller.getName());
		itemHolder.distance.setText(StringUtils.parseDistance(seller.getDistance()));
		itemHolder.adress.setText(seller.getShopAddres());

		// Each badge is set both visible and gone explicitly because rows are recycled. For
		// example, an activityType of "zhekou,return" shows both the zhoukou image and imageView2.
		if (!TextUtils.isEmpty(seller.getActivityType())) {
			if(seller.getActivityType().indexOf("zhekou")>=0){
				itemHolder.zhoukou.setVisibility(View.VISIBLE);
			}else{
				itemHolder.zhoukou.setVisibility(View.GONE);
			}
			if(seller.getActivityType().indexOf("return")>=0){
				itemHolder.imageView2.setVisibility(View.VISIBLE);
			}else{
				itemHolder.imageView2.setVisibility(View.GONE);
			}
			
		}else{
			itemHolder.zhoukou.setVisibility(View.GONE);
			itemHolder.imageView2.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(seller.getVoucherFlag())){
			itemHolder.imageView3.setVisibility(View.VISIBLE);
		}else{
			itemHolder.imageView3.setVisibility(View.GONE);
		}
		// The small logo is preferred; the shop logo is used when the small one is empty.
		String imgUrl = seller.getSmallLogo(); 
		if(TextUtils.isEmpty(imgUrl))	{
			imgUrl  = seller.getShopLogo(); 
		}
		ImageLoader.getInstance().displayImage(imgUrl,
				itemHolder.logo);

	}

	private TextView getTextView(String txt, ViewGroup viewGroup) {
		TextView textView = (TextView) getLayoutInflater().inflate(
				R.layout.listitem_txt, viewGroup, false);
		textView.setText(txt);
		// Being clickable, the placeholder consumes taps, so the item-click listener that indexes
		// sellers does not fire for it.
		textView.setClickable(true);
		return textView;
	}

	private class SellerItemHolder {
		final ImageView logo;
		final TextView cmpName;
		final TextView distance;
		final TextView adress;
		final ImageView zhoukou;
		final ImageView imageView2;
		final ImageView imageView3;

		public SellerItemHolder(ImageView logo2, TextView cmpName2,
				TextView distance2, TextView adress2, ImageView zhoukou2,
				ImageView imageView2, ImageView imageView3) {
			this.logo = logo2;
			this.cmpName = cmpName2;
			this.distance = distance2;
			this.adress = adress2;
			this.zhoukou = zhoukou2;
			this.imageView2 = imageView2;
			this.imageView3= imageView3;
		}

	}

	/**
	 * 获取商家列表
	 */
	private void getSellerList() {
		String latitude;
		String longitude;

		// The explicit coordinates are used only when both are non-empty; otherwise the stored
		// "lat" and "lon" are used, each defaulting to "0.00".
		if ((checkLat != null) && checkLat.length() > 0 && (checkLon != null)
				&& checkLon.length() > 0) {
			latitude = StringAndDateUtils.nullStrToStr(checkLat, "0.00");
			longitude = StringAndDateUtils.nullStrToStr(checkLon, "0.00");

		} else {
			latitude = StringAndDateUtils.nullStrToStr(
					getStringFromSharedPreferences("lat"), "0.00");
			longitude = StringAndDateUtils.nullStrToStr(
					getStringFromSharedPreferences("lon"), "0.00");
			System.out.println(longitude);
		}

		// A request goes out only when both values parse to positive numbers. "0.00", or any zero
		// or negative value, shows the "定位失败" toast instead.
		if (!(Double.valueOf(latitude) <= 0) && !(Double.valueOf(longitude) <= 0)) {
			loading = true;
			dispatchNetWork(JxcarRequestUtils.searchshop(key, longitude,
					latitude, String.valueOf(pageIndex)), new NetWorkCallBack() {

				@Override
				public void onSuccess(Response response) {
					loading = false;
					pageIndex++;
					Map<String, Object> map = response.getResultMap();

					// service_type and totalPages are overwritten by every page.
					service_type = response.getString("service_type");
					totalPages = response.getInt("totalpages");

					// The "sellerlist" array is parsed, and each element is turned into a Shop and
					// appended.
					JSONArray mylist = JSON.parseArray(map.get("sellerlist")
							.toString());

					for (int i = 0; i < mylist.size(); i++) {
						JSONObject jsonObject = (JSONObject) mylist.get(i);
						Shop se = Shop.parseToShop(jsonObject);
						sellers.add(se);
					}

					cishu = -1;

					carCMPAdapter.notifyDataSetChanged();
					// visibleLastIndex - visibleItemCount + 1 is the first visible row before the
					// load. With rows 10–19 visible, it selects 10, so the view stays put while
					// the new rows are appended below.
					sellerListView.setSelection(visibleLastIndex
							- visibleItemCount + 1);
				}

				@Override
				public void onFail(int code, String errorDes) {
					// pageIndex is left unchanged, so the same page is retried on the next scroll
					// to the bottom.
					loading = false;

				}
			});
		} else {
			ToolAlert.toastShort(ShopListActivity.this, "定位失败");

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// With first 5 and count 8, the last visible index is 12.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = carCMPAdapter.getCount() - 1;
		int lastIndex = itemsLastIndex;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {// 滑动到底部
			// With totalPages 3, pageIndex becomes 4 after page 3 loads, and loading stops.
			if (totalPages >= pageIndex && !loading) {
				getSellerList();
			}
		}
	}
}
