/*
 * Shows a paged list of nearby shops found by the keyword "违章咨询", and opens a shop's detail screen
 * when a row is tapped. onCreateView resets paging and calls getSellerList for the first page.
 * getSellerList picks coordinates, sends the request and appends the parsed shops. The scroll
 * callbacks track the last visible row and ask for the next page when the list stops at its end.
 * The adapter reads the shared sellers, cishu and paging state, and shows a single placeholder row
 * once a load has finished with no shops.
 */
package com.net.shop.car.manager.ui.vehicleservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.ui.shops.AgentServDetailActivity;
import com.net.shop.car.manager.ui.shops.Shop;
import com.net.shop.car.manager.utils.StringAndDateUtils;
import com.net.shop.car.manager.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 违章咨询商家列表
 */
public class ZixunFragment extends BackFragment implements AbsListView.OnScrollListener{
	/**
	 * Set from the last response's "totalpages" and compared with pageIndex to decide whether
	 * another page exists.
	 */
	private int totalPages = 0;
	/**
	 * The 1-based number of the next page to request; it only advances on success, so a failed
	 * page is asked for again on the next idle scroll.
	 */
	private int pageIndex = 1;
	/**
	 * Set before each request and cleared in both callbacks, so repeated idle events cannot start
	 * overlapping requests.
	 */
	private boolean loading = false; // 是否正在加载
	private ArrayList<Shop> sellers = new ArrayList<Shop>();
	
	private ListView  sellerListView;
	private CarCMPAdapter carCMPAdapter;
	private String  service_type="daiban" ;
	/**
	 * While this is 1, an empty list shows no rows rather than the "nothing nearby" message, which
	 * would be misleading before the first response.
	 */
	private int cishu = 1;  // 1 为第一次，-1 为已加载过数据
	
    /**
     * For example, firstVisibleItem 10 with 6 visible rows gives 15.
     */
    private int visibleLastIndex = 0;   //最后的可视项索引  
    private int visibleItemCount;       // 当前窗口可见项总数 
    
    /**
     * These are used only when both are non-empty; otherwise the stored "lat"/"lon" preferences
     * are used.
     */
    private String checkLat;
    private String checkLon;
    private String key;//关键字
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_zixun, container, false);
		 sellerListView=(ListView) v.findViewById(R.id.zixunlist);
		 sellerListView.setOnScrollListener(this);
		 carCMPAdapter = new CarCMPAdapter();
		 sellerListView.setAdapter(carCMPAdapter);
		 pageIndex = 1;
		 sellers.clear(); //新搜索 ，清空
		 key="违章咨询";
		 getSellerList();
		 sellerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rows map one-to-one onto sellers, because getItem returns null.
					Shop shop  = sellers.get(position);
					Intent in = new Intent(holder, AgentServDetailActivity.class);
					in.putExtra("shop", shop);
					in.putExtra("goodId", shop.getGoodId());
					in.putExtra("serviceType", service_type);
					startActivity(in);
				}
			});
		return v;
	}

	private void initHolderData(Shop seller, SellerItemHolder itemHolder) {
		itemHolder.cmpName.setText(seller.getName());
		itemHolder.distance.setText(StringUtils.parseDistance(seller.getDistance()));
		itemHolder.adress.setText(seller.getShopAddres());
		// The badges are updated only when an activity type is present, and indexOf matches the
		// tag anywhere in the string.
		if(!TextUtils.isEmpty(seller.getActivityType())){
			//显示9折的图片资源,如果支持的话
			if(seller.getActivityType().indexOf("zhekou") >= 0){
				itemHolder.zhoukou.setVisibility(View.VISIBLE);
			}else{
				itemHolder.zhoukou.setVisibility(View.GONE);
			}
			//显示售后图片资源,如果支持的话
			if(seller.getActivityType().indexOf("return") >= 0){
				itemHolder.imageView2.setVisibility(View.VISIBLE);
			}else{
				itemHolder.imageView2.setVisibility(View.GONE);
			}
		}
		
		
		// The small logo is preferred and the shop logo is the fallback; with neither, the image
		// view is not touched.
		if(!TextUtils.isEmpty(seller.getSmallLogo())){
			ImageLoader.getInstance().displayImage(seller.getSmallLogo() , itemHolder.logo);
		}else if(!TextUtils.isEmpty(seller.getShopLogo())){
			ImageLoader.getInstance().displayImage(seller.getShopLogo() , itemHolder.logo);
		}
	}

	/** 商家列表ListView的ItemHolder */
	private class SellerItemHolder {
		final ImageView logo;
		final TextView cmpName;
		final TextView distance;
		final TextView adress;
		final ImageView zhoukou;
		final ImageView imageView2;

		public SellerItemHolder(ImageView logo,TextView cmpName,
				TextView distance, TextView adress,ImageView zhoukou,ImageView imageView2) {
			this.logo = logo;
			this.cmpName = cmpName;
			this.distance = distance;
			this.adress = adress;
			this.zhoukou = zhoukou;
			this.imageView2 = imageView2;
		}

	}

	/**
	 * Builds the single text row used as the empty-result placeholder.
	 */
	private TextView getTextView(String txt, ViewGroup viewGroup) {
		TextView textView = (TextView) holder.mLayoutInflater.inflate(R.layout.listitem_txt, viewGroup, false);
		textView.setText(txt);
		textView.setClickable(true);
		return textView;
	}

	private  void getSellerList() {
		String latitude;// 纬度
		String longitude;// 精度
		
		if(!(checkLat != null && checkLat.length() > 0 && checkLon != null && checkLon.length() > 0)){
			latitude = holder.getStringFromSharedPreferences("lat");
			longitude = holder.getStringFromSharedPreferences("lon");
			// "0.00" is the fallback here, and it fails the positive check below.
			latitude = StringAndDateUtils.nullStrToStr(latitude, "0.00");
			longitude = StringAndDateUtils.nullStrToStr(longitude, "0.00");
			System.out.println(longitude);
		}else{
			latitude = StringAndDateUtils.nullStrToStr(checkLat, "0.00");
			longitude = StringAndDateUtils.nullStrToStr(checkLon, "0.00");
		}
		
		
		// Both values must be strictly positive; for example, 30.5/114.3 is requested, while 0.00
		// or any negative value only shows the location-failure toast.
		if(!(Double.valueOf(latitude) <= 0 || Double.valueOf(longitude) <= 0 )){
			loading = true;
			dispatchNetWork(JxcarRequestUtils.getdaiDanSeller(key,longitude, latitude,
					String.valueOf(pageIndex)), new NetWorkCallBack() {
						
						@Override
						public void onSuccess(Response response) {
							loading = false;
							// This advances before parsing, so the next scroll asks for the
							// following page.
							pageIndex++;
						Map<String, Object> map = response.getResultMap();
						totalPages = response.getInt("totalpages");
						JSONArray mylist = JSON.parseArray(map.get("sellerlist").toString());
						for (int i = 0; i < mylist.size(); i++) {
							JSONObject jsonObject = (JSONObject) mylist.get(i);
							Shop se = Shop.parseToShop(jsonObject);
							sellers.add(se);
						}
						// Marks that a load has completed, so an empty list now shows the
						// placeholder.
						cishu = -1;
						carCMPAdapter.notifyDataSetChanged();
						// Keeps the previous first visible row in place after the append; for
						// example, last index 19 with 8 visible rows selects 12.
						sellerListView.setSelection(visibleLastIndex - visibleItemCount + 1);
						}
						
						@Override
						public void onFail(int code, String error) {
							// pageIndex is left unchanged, so the same page is retried.
							loading = false;
							
						}
					});
		}else {
			ToolAlert.toastShort(holder, "定位失败，无法获取咨询服务列表");
		}
		
	}

	//记录可视项位置
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;  
        // This is the index, within the whole list, of the last row on screen.
        visibleLastIndex = firstVisibleItem + visibleItemCount-1;
	}
	//加载更多
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 // With only the placeholder row, the count is 1 and this index is 0.
		 int itemsLastIndex = carCMPAdapter.getCount()-1;  //数据集最后一项的索引  
	     int lastIndex = itemsLastIndex;
		 // For example, after two pages pageIndex is 3, so totalPages 3 still loads; after the
		 // third page pageIndex is 4 and loading stops.
		 if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && totalPages >= pageIndex && !loading){
			 getSellerList();
		 }
	}
	/**
	 * adapter
	 */
	private class CarCMPAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(cishu == 1){
				return sellers.size();
			}else{
				// Reserves one row for the "no shops found" message.
				if (sellers == null || sellers.size() == 0)
					return 1;
				else
					return sellers.size();
			}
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
			View currentView;
			// This is the placeholder case, matching the extra row counted in getCount.
			if (cishu != 1 && (sellers == null || sellers.size() == 0)) {
				currentView = getTextView("附近未发现违章咨询商家", parent);
			} else {
				currentView = convertView;
				Shop shop  = sellers.get(position);
				SellerItemHolder daijiaItemHolder;
				// A recycled placeholder TextView has no holder tag, so a real row is inflated
				// instead of reusing it.
				if (currentView == null || currentView instanceof TextView) {
					currentView = holder.mLayoutInflater.inflate(R.layout.list_searchshop, parent, false);
					daijiaItemHolder = new SellerItemHolder(
							(ImageView) currentView.findViewById(R.id.seller_listitem_iv),
							(TextView) currentView.findViewById(R.id.seller_listitem_shopname),
							(TextView) currentView.findViewById(R.id.seller_listitem_distance),
							(TextView) currentView.findViewById(R.id.seller_listitem_adress),
							(ImageView) currentView.findViewById(R.id.imageView1),
							(ImageView) currentView.findViewById(R.id.imageView2));
					currentView.setTag(daijiaItemHolder);
					// Shows the arrow icon on every real shop row.
					currentView.findViewById(R.id.icon_to).setVisibility(View.VISIBLE);
				}
				daijiaItemHolder = (SellerItemHolder) currentView.getTag();
				initHolderData(shop, daijiaItemHolder);
			}
			return currentView;
		}
		
	}
}
