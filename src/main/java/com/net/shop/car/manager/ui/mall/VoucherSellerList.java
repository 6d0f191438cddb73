/*
 * Lists sellers that accept vouchers near a location, loading them page by page as the user
 * scrolls. initView clears the list and requests page 1, and getSellerList either reports a
 * location failure and closes the activity, or fetches a page and appends parsed Shop entries. The
 * cishu flag is 1 until the first successful response and -1 afterwards; from then on an empty
 * list shows a single "no sellers" placeholder row instead of nothing. Scroll callbacks record the
 * visible range and request the next page when scrolling stops on the last row. Tapping a seller
 * opens ShopActivity when the server returned a service_type, otherwise ShopIntroduceActivity.
 */
package com.net.shop.car.manager.ui.mall;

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
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.dialog.CustomOneDialog;
import com.net.shop.car.manager.ui.shops.Shop;
import com.net.shop.car.manager.ui.shops.ShopActivity;
import com.net.shop.car.manager.ui.shops.ShopIntroduceActivity;
import com.net.shop.car.manager.utils.StringAndDateUtils;
import com.net.shop.car.manager.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 代金券商家列表界面； 商家列表分页异步加载
 */

public class VoucherSellerList extends BaseActivity implements AbsListView.OnScrollListener{
	private CarCMPAdapter carCMPAdapter;
	private ListView sellerListView;
	private int totalPages = 0 ;
	private int pageIndex = 1 ;
	private boolean loading = false; // 是否正在加载

	private ArrayList<Shop> sellers = new ArrayList<Shop>();
	/**
	 * 1 until the first page arrives, then -1; the adapter uses it to decide whether an empty list
	 * shows the placeholder row.
	 */
	private int cishu = 1;
	private int visibleItemCount;// 当前一页显示的列表项数量
	private String service_type ;//服务类型，决定点击商家后跳转的界面
	private int visibleLastIndex = 0;// 最后显示的记录
	/**
	 * When both are non-empty they take priority over the "lat"/"lon" values read from shared
	 * preferences.
	 */
	private String checkLat ,checkLon ;

	@Override
	public int bindView() {
		return R.layout.activity_shoplist ;
	}
	
	@Override
	public void initView() {
		setTitle("商家列表");
		sellerListView = (ListView) findViewById(R.id.searchlist);
		sellerListView.setOnScrollListener(this);
		carCMPAdapter = new CarCMPAdapter();
		sellerListView.setAdapter(carCMPAdapter);
		// Resets paging and data so the first request starts a fresh list at page 1.
		this.pageIndex = 1;
		this.sellers.clear();
		this.getSellerList();
		sellerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!TextUtils.isEmpty(service_type)) {
					Intent in = new Intent(VoucherSellerList.this,ShopActivity.class);
					// The row position indexes sellers directly, and service_type is passed on
					// even when empty.
					in.putExtra("shop", (Serializable) sellers.get(position));
					in.putExtra("serviceType",service_type);
					startActivity(in);
				} else {
					Intent in = new Intent(VoucherSellerList.this,ShopIntroduceActivity.class);
					in.putExtra("shop", (Serializable) sellers.get(position));
					in.putExtra("serviceType", service_type);
					startActivity(in);
				}
			}
		});
	}
	
	
	/**
	 * 初始化界面数据
	 */
	private void initHolderData(Shop seller, SellerItemHolder itemHolder) {
		itemHolder.cmpName.setText(seller.getName());
		itemHolder.distance.setText(StringUtils.parseDistance(seller
				.getDistance()));
		itemHolder.adress.setText(seller.getShopAddres());

		if (!TextUtils.isEmpty(seller.getActivityType())) {
			// These are substring tests, so one activityType can show both badges; e.g. a value
			// containing both "zhekou" and "return" makes zhoukou and imageView2 visible.
			if (seller.getActivityType().indexOf("zhekou") >= 0) {
				itemHolder.zhoukou.setVisibility(View.VISIBLE);
			} else {
				itemHolder.zhoukou.setVisibility(View.GONE);
			}
			if (seller.getActivityType().indexOf("return") >= 0) {
				itemHolder.imageView2.setVisibility(View.VISIBLE);
			} else {
				itemHolder.imageView2.setVisibility(View.GONE);
			}
		}else {
			itemHolder.zhoukou.setVisibility(View.GONE);
			itemHolder.imageView2.setVisibility(View.GONE);
		}
		
		// Any non-empty voucherFlag shows imageView3, whatever its value.
		if (!TextUtils.isEmpty(seller.getVoucherFlag())) {
			itemHolder.imageView3.setVisibility(View.VISIBLE);
		} else {
			itemHolder.imageView3.setVisibility(View.GONE);
		}
		
		// Falls back to the full shop logo when there is no small logo.
		String imgUrl = seller.getSmallLogo();
		if (TextUtils.isEmpty(imgUrl)) {
			imgUrl = seller.getShopLogo();
		}
		ImageLoader.getInstance().displayImage(imgUrl, itemHolder.logo);

	}
	
	
	private class CarCMPAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Before the first response this returns the real size (0); after it, an empty list
			// reports 1 so the placeholder row can appear.
			if (cishu == 1 || (sellers != null && sellers.size() != 0)) {
				return sellers.size();
			} else
				return 1;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View currentView = null;
			if (cishu == 1 || (sellers != null && sellers.size() != 0)) {
				currentView = convertView;
				final Shop seller = sellers.get(position);

				// A recycled placeholder TextView cannot hold a seller holder, so it is handled
				// like a missing view and a new row is inflated.
				if (currentView == null || currentView instanceof TextView) {
					currentView = getLayoutInflater().inflate(R.layout.list_searchshop, parent, false);
					SellerItemHolder daijiaItemHolder = new SellerItemHolder(
							(ImageView) currentView.findViewById(R.id.seller_listitem_iv),
							(TextView) currentView.findViewById(R.id.seller_listitem_shopname),
							(TextView) currentView.findViewById(R.id.seller_listitem_distance),
							(TextView) currentView.findViewById(R.id.seller_listitem_adress),
							(ImageView) currentView.findViewById(R.id.imageView1),
							(ImageView) currentView.findViewById(R.id.imageView2),
							(ImageView) currentView.findViewById(R.id.imageView3));
					currentView.setTag(daijiaItemHolder);
				}
				SellerItemHolder daijiaItemHolder = (SellerItemHolder) currentView.getTag();
				initHolderData(seller, daijiaItemHolder);

			} else {
				currentView = getTextView("未匹配到商家", parent);
			}
			return currentView;
		}
	}

	/**
	 * Inflates a one-line text row used for the placeholder; marking it clickable makes the row
	 * itself take the tap.
	 */
	private TextView getTextView(String txt, ViewGroup viewGroup) {
		TextView textView = (TextView) getLayoutInflater().inflate(R.layout.listitem_txt, viewGroup,false);
		textView.setText(txt);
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

		public SellerItemHolder(ImageView logo, TextView cmpName,TextView distance, TextView adress, ImageView zhoukou,ImageView imageView2, ImageView imageView3) {
			this.logo = logo;
			this.cmpName = cmpName;
			this.distance = distance;
			this.adress = adress;
			this.zhoukou = zhoukou;
			this.imageView2 = imageView2;
			this.imageView3 = imageView3;
		}
	}
	
	private void getSellerList(){
		String latitude ,longitude ;
		// Coordinates come from checkLat/checkLon when both are set, otherwise from the stored
		// location, and each defaults to "0.00".
		if(checkLat != null && checkLat.length() >0 && checkLon != null && checkLon.length() >0){
			latitude = StringAndDateUtils.nullStrToStr(checkLat, "0.00");
			longitude = StringAndDateUtils.nullStrToStr(checkLon, "0.00");
		}else{
			latitude = StringAndDateUtils.nullStrToStr(getStringFromSharedPreferences("lat"), "0.00") ;
			longitude = StringAndDateUtils.nullStrToStr(getStringFromSharedPreferences("lon"), "0.00") ;
			System.out.println(longitude);
		}
		// A missing or non-positive latitude or longitude stops the request; e.g. lat 31.2 with
		// lon "0.00" shows a dialog that cannot be cancelled, and confirming it closes the
		// activity.
		if (Double.valueOf(latitude) <= 0 || Double.valueOf(longitude) <= 0) {
			final CustomOneDialog customOneDialog = new CustomOneDialog(VoucherSellerList.this, "定位失败，无法获取服务列表");
			customOneDialog.setCancelable(false);
			customOneDialog.setListener(new CustomDialogListener() {
				@Override
				public void onDone() {
					finish() ;
				}
				@Override
				public void onCancel() {
				}
			});
			customOneDialog.show();
		} else {
			loading = true;
			dispatchNetWork(JxcarRequestUtils.VoucherSeller(longitude, latitude, String.valueOf(pageIndex)), new NetWorkCallBack() {
				@Override
				public void onSuccess(Response response) {
					loading = false;
					// Unlike VoucherActivity, the page number advances on every successful
					// response, even one with no sellers.
					pageIndex++;
					Map<String, Object> map = response.getResultMap() ;
					service_type = response.getString("service_type") ;
					totalPages = response.getInt("totalpages") ;
					
					// The "sellerlist" value is turned back into a JSON string and parsed so each
					// entry can be built into a Shop.
					JSONArray mylist = JSON.parseArray(map.get("sellerlist")
							.toString());
					for (int i = 0; i < mylist.size(); i++) {
						JSONObject jsonObject = (JSONObject) mylist.get(i);
						Shop se = Shop.parseToShop(jsonObject);
						sellers.add(se);
					}
					
					// From now on an empty sellers list makes the adapter show the "no sellers"
					// placeholder.
					cishu = -1;
					carCMPAdapter.notifyDataSetChanged();
					// Keeps the previously visible rows in place after the new page is added,
					// using the range onScroll last recorded; e.g. visibleLastIndex 19 with 8
					// visible rows selects row 12.
					sellerListView.setSelection(visibleLastIndex - visibleItemCount + 1);
				}
				@Override
				public void onFail(int code, String errorDes) {
					loading = false;
				}
			});
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When the placeholder row is showing, getCount is 1, so the last index is 0.
		int itemsLastIndex = carCMPAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		// The same trigger as in VoucherActivity: the list must be idle with its last row visible,
		// totalPages must not be below pageIndex, and no request may be in flight.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex && totalPages >= pageIndex && !loading) { // 总页数不小于当前页
			getSellerList();
		}

	}
}
