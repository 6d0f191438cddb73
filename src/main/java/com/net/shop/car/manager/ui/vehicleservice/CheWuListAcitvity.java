/*
 * Shows a paged list of service sellers near the user for the service type passed in the "type"
 * extra, and opens a seller's detail screen on tap. initView requests page one, onScroll records
 * the visible range, and onScrollStateChanged asks for the next page when the list comes to rest
 * on its last row. getSellerList picks coordinates, sends the seller request for pageIndex,
 * appends parsed Shop objects to sellers and refreshes CarCMPAdapter, which reads that same list.
 * The cishu flag separates "nothing loaded yet" from "loaded but empty", so the no-seller
 * placeholder row appears only after a response.
 */
package com.net.shop.car.manager.ui.vehicleservice;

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
import com.net.shop.car.manager.ui.shops.AgentServDetailActivity;
import com.net.shop.car.manager.ui.shops.Shop;
import com.net.shop.car.manager.utils.StringAndDateUtils;
import com.net.shop.car.manager.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class CheWuListAcitvity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private ListView sellerListView;
	private CarCMPAdapter carCMPAdapter;
	/**
	 * Total page count from the last successful response; 0 until then, which also blocks
	 * scroll-triggered loads before page one arrives.
	 */
	private int totalPages = 0;
	/**
	 * 1-based number of the next page to request; it advances only when a request succeeds.
	 */
	private int pageIndex = 1;
	/**
	 * Keeps repeated scroll stops from sending overlapping requests for the same page.
	 */
	private boolean loading = false; // 是否正在加载
	private ArrayList<Shop> sellers = new ArrayList<Shop>();
	private String key;
	private String service_type="daiban";
	/**
	 * 1 until the first successful response, then -1; getCount and getView use it to decide
	 * whether an empty list shows the placeholder row.
	 */
	private int cishu=1;
	private String checkLat;
	private String checkLon;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	

	@Override
	public int bindView() {
		return R.layout.activity_shoplist;
	}

	@Override
	public void initView() {
		key = getIntent().getStringExtra("type");
		sellerListView = (ListView) findViewById(R.id.searchlist);
		sellerListView.setOnScrollListener(this);
		carCMPAdapter = new CarCMPAdapter();
		sellerListView.setAdapter(carCMPAdapter);
		// Without a type extra no request is sent and the list stays empty.
		if (!TextUtils.isEmpty(key)) {
			setTitle(key);
			pageIndex=1;
			sellers.clear();
			getSellerList();
		}
		sellerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 无商家时列表只显示提示项
				if (position >= sellers.size()) {
					// Only the placeholder row gets here: after an empty response sellers.size()
					// is 0 and the placeholder sits at position 0.
					return;
				}
				Shop shop = sellers.get(position);
				Intent in=new Intent(CheWuListAcitvity.this,AgentServDetailActivity.class);
				in.putExtra("shop", shop);
				in.putExtra("goodId", shop.getGoodId());
				// service_type is only assigned where it is declared, so every detail screen
				// opened here gets "daiban".
				in.putExtra("serviceType", service_type);
				startActivity(in);
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Example: first visible row 4 with 5 rows on screen gives a last visible index of 8.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = carCMPAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex && totalPages >= pageIndex && !loading) {
			getSellerList();
		}
	}
	private class CarCMPAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Before any response the count is sellers.size() (0); after one, an empty list
			// reports 1 so the placeholder row can be drawn.
			return (cishu==1||(sellers != null && sellers.size() != 0)) ? sellers.size() : 1;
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
			View theView = null;
			// Same condition as getCount's placeholder case, so position 0 is never looked up in
			// an empty sellers list.
			if (cishu!=1&&(sellers == null || sellers.size() == 0)) {
					theView = getTextView("未匹配到商家", parent);
			} else {
				theView = convertView;
				Shop shop = sellers.get(position);
				// A recycled placeholder TextView has no holder tag, so a new seller row is
				// inflated instead of reused.
				if (theView == null || theView instanceof TextView) {
					theView = getLayoutInflater().inflate(R.layout.list_searchshop, parent, false);
					SellerItemHolder daijiaItemHolder = new SellerItemHolder(
							(ImageView) theView
									.findViewById(R.id.seller_listitem_iv),
							(TextView) theView
									.findViewById(R.id.seller_listitem_shopname),
							(TextView) theView
									.findViewById(R.id.seller_listitem_distance),
							(TextView) theView.findViewById(R.id.seller_listitem_adress),
							 (ImageView) theView.findViewById(R.id.imageView1),
							 (ImageView) theView.findViewById(R.id.imageView2)
							);
					theView.setTag(daijiaItemHolder);
				}
				SellerItemHolder daijiaItemHolder = (SellerItemHolder) theView
						.getTag();
				initHolderData(shop, daijiaItemHolder);
			}

			return theView;
		}

	}


	/**
	 * Keeps each row's child views so recycled rows skip repeated findViewById calls.
	 */
	private class SellerItemHolder {
		final ImageView logo;
		final TextView cmpName;
		final TextView distance;
		final TextView adress;
		final ImageView zhoukou;
		final ImageView imageView2;
		public SellerItemHolder(ImageView logo, TextView cmpName,
				TextView distance, TextView adress,ImageView zhoukou, ImageView imageView2) {
			super();
			this.logo = logo;
			this.cmpName = cmpName;
			this.distance = distance;
			this.adress = adress;
			this.zhoukou=zhoukou;
			this.imageView2=imageView2;
		}
		
	}

	private void initHolderData(Shop seller, SellerItemHolder itemHolder) {
		itemHolder.cmpName.setText(seller.getName());
		itemHolder.distance.setText(StringUtils.parseDistance(seller
				.getDistance()));
		itemHolder.adress.setText(seller.getShopAddres());
		// 初始化活动标识
				if(!TextUtils.isEmpty(seller.getActivityType())){
					// Substring match, so a value holding both "zhekou" and "return" shows both
					// badges.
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
				}
		// The small logo is preferred, then the shop logo; with neither, the image view keeps its
		// current content.
		if (!TextUtils.isEmpty(seller.getSmallLogo()))
			ImageLoader.getInstance().displayImage(seller.getSmallLogo(),
					itemHolder.logo);
		else if (!TextUtils.isEmpty(seller.getShopLogo())) {
			ImageLoader.getInstance().displayImage(seller.getShopLogo(),
					itemHolder.logo);
		}

	}

	private TextView getTextView(String txt, ViewGroup viewGroup) {
		TextView textView = (TextView) getLayoutInflater().inflate(
				R.layout.listitem_txt, viewGroup, false);
		textView.setText(txt);
		textView.setClickable(true);
		return textView;
	}

	/** 按当前位置分页获取商家列表 */
	private void getSellerList() {
		String CurLat;
		String CurLon;
		// Coordinates in checkLat/checkLon are used only when both are non-empty; otherwise the
		// saved "lat"/"lon" preferences are read, and "0.00" stands in for missing values.
		if(checkLat != null && checkLat.length() > 0 && checkLon != null && checkLon.length() > 0)
		{
			CurLat = StringAndDateUtils.nullStrToStr(checkLat, "0.00");
			CurLon = StringAndDateUtils.nullStrToStr(checkLon, "0.00");
		}
		else
		{
			CurLat = StringAndDateUtils.nullStrToStr(this.getStringFromSharedPreferences("lat"), "0.00");
			CurLon = StringAndDateUtils.nullStrToStr(this.getStringFromSharedPreferences("lon"), "0.00");
			System.out.println(CurLon);
		}
		// A coordinate at or below zero, including the "0.00" default, counts as a failed location
		// and no request is sent.
		if(Double.valueOf(CurLat)<=0||Double.valueOf(CurLon)<=0){
			CustomOneDialog customOneDialog=new CustomOneDialog(this, "定位失败，无法获取服务列表");
			// The dialog cannot be dismissed with back; its confirm action closes this screen.
			customOneDialog.setCancelable(false);
			customOneDialog.setListener(new CustomDialogListener() {
				
				@Override
				public void onDone() {
					finish();
				}
				
				@Override
				public void onCancel() {
					
				}
			});
			customOneDialog.show();
		}else{
			// Set before dispatching so onScrollStateChanged does not fire a second request while
			// this one is pending.
			loading = true;
			dispatchNetWork(
					JxcarRequestUtils.getdaiDanSeller(key,CurLon,CurLat,String.valueOf(pageIndex)), new NetWorkCallBack() {
						
						@SuppressWarnings("unchecked")
						@Override
						public void onSuccess(Response response) {
							loading = false;
							// Advanced before parsing, so the next scroll-triggered load asks for
							// the following page.
							pageIndex+=1;
							Map<String, Object> map=response.getResultMap();
							totalPages = response.getInt("totalpages");
							JSONArray mylist = JSON.parseArray(map.get("sellerlist").toString());
							for (int i=0;i<mylist.size();i++) {
								JSONObject jsonObject=(JSONObject) mylist.get(i);
									Shop se=Shop.parseToShop(jsonObject);
									sellers.add(se);
							}
							// From now on an empty sellers list is shown as the no-seller
							// placeholder.
							cishu=-1;
							carCMPAdapter.notifyDataSetChanged();
							// Scrolls back to the first row that was visible before the refresh;
							// e.g. last visible 9 with 10 visible rows selects row 0.
							sellerListView.setSelection(visibleLastIndex
									- visibleItemCount + 1);
						}
						
						@Override
						public void onFail(int code, String errorDes) {
							// Only the flag is cleared and pageIndex is unchanged, so the next
							// scroll stop on the last row requests the same page again.
							loading = false;

						}
					});
		}
	}
}
