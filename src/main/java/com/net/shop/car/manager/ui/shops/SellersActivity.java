/*
 * Screen listing nearby shops that offer one service, loaded page by page around the position
 * stored in the preferences. initData resolves the incoming serviceType extra against ServiceType
 * by name or code, sets the title and loads page 1. Each reply appends its sellerlist rows as Shop
 * objects, may replace the service code, and advances pageIndex. Scrolling to the end requests
 * further pages, and tapping a shop opens ShopInfoActivity with the shop and the current service
 * code.
 */
package com.net.shop.car.manager.ui.shops;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.net.shop.car.manager.utils.StringAndDateUtils;
import com.net.shop.car.manager.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 附近商家：按服务类型（洗车、保养、维修、拖车、路救…）列出附近的商家
 */
public class SellersActivity extends BaseActivity implements AbsListView.OnScrollListener {

	protected ListView sellerListView;
	private SellerAdapter sellerAdapter;
	private TextView emptyTv;
	private ArrayList<Shop> sellers = new ArrayList<Shop>();
	private String serviceName; // 服务名称，如 "洗车"
	private String serviceType; // 服务类型，如 "jzxc"
	/**
	 * Set from each reply; it stays 0 until the first reply, which blocks scroll loading.
	 */
	private int totalPages = 0;
	/**
	 * Next page to request; it advances only after a successful reply.
	 */
	private int pageIndex = 1;
	private boolean loading = false; // 是否正在加载
	/**
	 * Kept from the last onScroll so a reply can restore the first visible row.
	 */
	private int visibleItemCount;
	private int visibleLastIndex = 0;

	@Override
	public int bindView() {
		return R.layout.activity_sellers;
	}

	@Override
	public void initView() {
		sellerListView = (ListView) findViewById(R.id.sellers_list);
		emptyTv = (TextView) findViewById(R.id.sellers_empty);
		// Header rows count in the list's positions, which is why the click handler checks the
		// item type.
		addHeader(sellerListView);
		sellerAdapter = new SellerAdapter();
		sellerListView.setAdapter(sellerAdapter);
		sellerListView.setOnScrollListener(this);
		sellerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Header rows return a non-Shop item and are ignored.
				if (item instanceof Shop) {
					Intent in = new Intent(SellersActivity.this, ShopInfoActivity.class);
					in.putExtra("shop", (Shop) item);
					in.putExtra("serviceType", serviceType);
					startActivity(in);
				}
			}
		});
	}

	/**
	 * 列表头，子类可添加
	 */
	protected void addHeader(ListView listView) {
	}

	@Override
	public void initData(Intent intent) {
		super.initData(intent);
		// The extra may hold either a display name or a type code.
		serviceName = intent.getStringExtra("serviceType");
		for (ServiceType st : ServiceType.values()) {
			// There is no break, so the last matching entry wins. With no match, serviceType stays
			// null and the raw extra serves as title and search name.
			if (st.name.equals(serviceName) || st.type.equals(serviceName)) {
				serviceName = st.name;
				serviceType = st.type;
			}
		}
		setTitle(serviceName);
		getSellerList();
	}

	private void getSellerList() {
		String latitude = StringAndDateUtils.nullStrToStr(getStringFromSharedPreferences("lat"), "0.00");
		String longitude = StringAndDateUtils.nullStrToStr(getStringFromSharedPreferences("lon"), "0.00");
		// Any latitude or longitude at or below zero stops the search with a toast and loads
		// nothing.
		if (Double.valueOf(latitude) <= 0 || Double.valueOf(longitude) <= 0) {
			ToolAlert.toastShort(this, "定位失败");
			return;
		}
		loading = true;
		dispatchNetWork(JxcarRequestUtils.searchshop(serviceName, longitude, latitude, String.valueOf(pageIndex)), new NetWorkCallBack() {
			@Override
			public void onSuccess(Response response) {
				loading = false;
				pageIndex++;
				Map<String, Object> map = response.getResultMap();
				// A non-empty service_type in the reply replaces the code resolved in initData, so
				// ShopInfoActivity receives the latest value.
				String type = response.getString("service_type");
				if (!TextUtils.isEmpty(type)) {
					serviceType = type;
				}
				totalPages = response.getInt("totalpages");
				// sellerlist is taken in its string form and parsed again as a JSON array, giving
				// one Shop per element.
				JSONArray mylist = JSON.parseArray(map.get("sellerlist").toString());
				for (int i = 0; i < mylist.size(); i++) {
					sellers.add(Shop.parseToShop((JSONObject) mylist.get(i)));
				}
				emptyTv.setVisibility(sellers.isEmpty() ? View.VISIBLE : View.GONE);
				sellerAdapter.notifyDataSetChanged();
				// Scrolls back to the first row that was visible before the append, computed as
				// visibleLastIndex - visibleItemCount + 1. For example, with rows 10 to 19
				// visible, 19 - 10 + 1 = 10.
				sellerListView.setSelection(visibleLastIndex - visibleItemCount + 1);
			}

			@Override
			public void onFail(int code, String errorDes) {
				loading = false;
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == view.getCount() - 1) {// 滑动到底部
			// With totalpages 3, pages 2 and 3 are fetched, and pageIndex 4 stops further loads.
			if (totalPages >= pageIndex && !loading) {
				getSellerList();
			}
		}
	}

	private class SellerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sellers.size();
		}

		@Override
		public Object getItem(int position) {
			return sellers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.list_searchshop, parent, false);
			}
			Shop shop = sellers.get(position);
			((TextView) convertView.findViewById(R.id.seller_listitem_shopname)).setText(shop.getName());
			((TextView) convertView.findViewById(R.id.seller_listitem_distance)).setText(StringUtils.parseDistance(shop.getDistance()));
			((TextView) convertView.findViewById(R.id.seller_listitem_adress)).setText(shop.getShopAddres());
			String activityType = StringUtils.filterNull(shop.getActivityType());
			// activityType is searched for the zhekou and return tags, each showing its own icon;
			// any non-empty voucher flag shows the third icon.
			convertView.findViewById(R.id.imageView1).setVisibility(activityType.indexOf("zhekou") >= 0 ? View.VISIBLE : View.GONE);
			convertView.findViewById(R.id.imageView2).setVisibility(activityType.indexOf("return") >= 0 ? View.VISIBLE : View.GONE);
			convertView.findViewById(R.id.imageView3).setVisibility(TextUtils.isEmpty(shop.getVoucherFlag()) ? View.GONE : View.VISIBLE);
			String imgUrl = shop.getSmallLogo();
			// An empty small logo falls back to the full shop logo.
			if (TextUtils.isEmpty(imgUrl)) {
				imgUrl = shop.getShopLogo();
			}
			ImageLoader.getInstance().displayImage(imgUrl, (ImageView) convertView.findViewById(R.id.seller_listitem_iv));
			return convertView;
		}
	}
}
