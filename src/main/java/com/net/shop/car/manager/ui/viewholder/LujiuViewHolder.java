/*
 * Binds one seller's data to a detail layout with two goods lists, one for the service period
 * running now and one for the other period. setData shows the logo, counts, address, activity text
 * and phone list, and opens a map screen when the header row is tapped. isInTimeZone checks the
 * first service description against the clock to decide which list is "current". A button swaps
 * the two lists. Goods picked in either list come back through the listener methods and go to the
 * embedded JieSuanViewHolder, so setData must run before any goods callback.
 */
package com.net.shop.car.manager.ui.viewholder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.ActivityBean;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.api.model.Seller;
import com.net.shop.car.manager.api.model.SellerInfo;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.ui.baidumap.Mapgotoseller;
import com.net.shop.car.manager.utils.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * 管理路救页面
 *
 */
public class LujiuViewHolder implements ViewHolder,OnGoodsAddedShopCarListener {

	private TextView shopName;
	private ImageView logo;
	private TextView good;
	private TextView notGood;
	private TextView des;
	private TextView distance;
	private TextView address;
	private RelativeLayout sunny;
	
	private BaseActivity activity;
	private JieSuanViewHolder jieSuanViewHolder;
	private TextView timeDes;
	private TextView time;
	private TextView switchBtn;
	//当前服务类型
	private ListView serviceingListView;
	//另一种服务
	private ListView notServicingListView;
	
	/**
	 * Description of the period now in service. The switch button shows it again when the user
	 * flips back to the current list.
	 */
	private String timeZone;
	/**
	 * True when the current time falls inside the window parsed from the first service
	 * description; set once per setData call.
	 */
	private boolean isDayService;
	
	private Seller seller;
	private TextView activityDesc; //商家活动
	private ListView tels;
	
	public LujiuViewHolder(View view,BaseActivity activity){
		this.activity = activity;
		sunny = (RelativeLayout) view.findViewById(R.id.sunny);
		logo = (ImageView) view.findViewById(R.id.seller_shop_logo);
		shopName = (TextView) view.findViewById(R.id.seller_shop_name);
		good = (TextView) view.findViewById(R.id.seller_shop_good);
		notGood = (TextView) view.findViewById(R.id.seller_shop_notgood);
		des = (TextView) view.findViewById(R.id.seller_store_des);
		distance = (TextView) view.findViewById(R.id.seller_shop_distance);
		address = (TextView) view.findViewById(R.id.seller_shop_address);
		tels = (ListView) view.findViewById(R.id.way_save_tel);
		time = (TextView) view.findViewById(R.id.way_save_time);
		timeDes = (TextView) view.findViewById(R.id.way_save_des);
		switchBtn = (TextView) view.findViewById(R.id.way_save_btn);
		
		serviceingListView = (ListView) view.findViewById(R.id.way_save_servicing_goods);
		notServicingListView = (ListView) view.findViewById(R.id.way_save_noinservicing_goods);
		activityDesc = (TextView) view.findViewById(R.id.seller_shop_activity);
		
		// The settlement panel is a child of the same layout and receives every goods event this
		// holder gets.
		jieSuanViewHolder = new JieSuanViewHolder(view.findViewById(R.id.way_save_pay_panel),activity);
	}
	
	/**
	 * Joins the non-empty activity names of both lists with commas. For names "A", "" and "B" it
	 * builds "A,B," and then drops the last character to get "A,B".
	 */
	private void addActivty(List<ActivityBean> data,List<ActivityBean> dataOne) {
		String content="";
        for(int i=0;i<data.size();i++){
        	if(data.get(i).getSellerActivityName()!= null&&!"".equals(data.get(i).getSellerActivityName())){
        		content=content+data.get(i).getSellerActivityName()+",";
        	}
        }
        for(int i=0;i<dataOne.size();i++){
        	if(dataOne.get(i).getSellerActivityName()!= null&&!"".equals(dataOne.get(i).getSellerActivityName())){
        		content=content+dataOne.get(i).getSellerActivityName()+",";
        	}
        }
        // content is empty only when no list had a usable name, so the substring below never runs
        // on an empty string.
        if(!"".equals(content)){
         content= content.substring(0, content.length()-1);
         activityDesc.setText("商家活动:"+content);
        }else{
         activityDesc.setText("该商家暂时没有促销活动");
        }
	}

	@Override
	public void setData(Seller seller, final SellerInfo sellerInfo) {
		this.seller = seller;
		// The logo is looked up in sellerInfo, then in seller, then fetched over the network. Each
		// result is stored in sellerInfo so a later setData with the same object skips the
		// download.
		Bitmap bitmap = sellerInfo.getShopLogoBitmap();
		if(bitmap == null){
			bitmap = seller.getShopLogoBitmap();
			sellerInfo.setShopLogoBitmap(bitmap);
			if(bitmap == null){
				// Runs asynchronously; the listener sets the ImageView when the bitmap arrives,
				// which may be after setData has returned.
				VolleyCenter.getVolley().addImageRequest(sellerInfo.getShopLogo(),new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap response) {
						sellerInfo.setShopLogoBitmap(response);
						logo.setImageBitmap(response);
					}
				},new Response.ErrorListener() {

					// On failure the logo view is left as it was.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
			}else logo.setImageBitmap(bitmap);
		}else{
			logo.setImageBitmap(bitmap);
		}
		shopName.setText(sellerInfo.getShopName());
		good.setText(sellerInfo.getGoodNum()+"");
		notGood.setText(sellerInfo.getErrNum()+"");
		des.setText(sellerInfo.getIntroduce());
		distance.setText(StringUtils.parseDistance(seller.getDistance()));
		address.setText(sellerInfo.getShopAddress());
		// The settlement panel is given only the first activity list, while the text below
		// combines both.
		jieSuanViewHolder.setActivityBeans(sellerInfo.getActivityOne());
		//商家活动
		addActivty(sellerInfo.getActivityOne(), sellerInfo.getActivityTwo());
		//电话
		setTel(sellerInfo.getTels());
		// Starts Mapgotoseller with the seller's coordinates and shop name as extras "lat", "lon"
		// and "shopName".
		sunny.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("lat", seller.getLat());
				intent.putExtra("lon", seller.getLon());
				intent.putExtra("shopName", sellerInfo.getShopName());
				intent.setClass(activity, Mapgotoseller.class);
				activity.startActivity(intent);
			}
		});
		// Visibility of the current-period list decides the direction. Showing the other list
		// displays the other period's description; switching back shows timeZone again.
		switchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(serviceingListView.getVisibility() == View.VISIBLE){
					serviceingListView.setVisibility(View.GONE);
					notServicingListView.setVisibility(View.VISIBLE);
					if(isDayService){
						setBtnText(false, sellerInfo.getServiceTwoDes());
					}else setBtnText(false, sellerInfo.getServiceOneDes());
				}else{
					serviceingListView.setVisibility(View.VISIBLE);
					notServicingListView.setVisibility(View.GONE);
					setBtnText(true, timeZone);
				}
			}
		});
		String day = sellerInfo.getServiceOneDes();
		// A null or short description makes isInTimeZone throw, so the first service description
		// must hold a trailing "HH:mm--HH:mm" window.
		isDayService = isInTimeZone(day);
		if(isDayService){
			timeZone = sellerInfo.getServiceOneDes();
			timeDes.setText("当前服务是白天");
			// Only the list for the period now in service gets the real online-pay flag. The other
			// list always gets false.
			serviceingListView.setAdapter(new ServiceGoodsAdapter(sellerInfo.getServiceOne(),sellerInfo.isOnlinePay(),activity,this));
			notServicingListView.setAdapter(new ServiceGoodsAdapter(sellerInfo.getServiceTwo(),false,activity,this));
		}else {
			timeZone = sellerInfo.getServiceTwoDes();
			timeDes.setText("当前服务是晚上");
			notServicingListView.setAdapter(new ServiceGoodsAdapter(sellerInfo.getServiceOne(),false,activity,this));
			serviceingListView.setAdapter(new ServiceGoodsAdapter(sellerInfo.getServiceTwo(),sellerInfo.isOnlinePay(),activity,this));
		}
		// Both lists start with the current-period list showing, which matches the first branch of
		// the switch handler.
		setBtnText(true,timeZone);
	}

	/**
	 * The button label names the period of the list being shown. For example, if isDayService is
	 * true and isService is false, the label reads "晚上".
	 */
	private void setBtnText(boolean isService,String time) {
		if(isDayService){
			if(isService)
				switchBtn.setText("白天");
			else switchBtn.setText("晚上");
		}else{
			if(isService)
				switchBtn.setText("晚上");
			else switchBtn.setText("白天");
		}
		this.time.setText(time);
	}

	/**
	 * Returns true only when now lies strictly between today's start and end times. A window whose
	 * end is earlier than its start, or whose parts fail to parse, yields false.
	 */
	private boolean isInTimeZone(String zone) {
		// The window is read from the 12 characters before the last one. For a trimmed string
		// ending in "08:00--18:00" plus one more character, sub is "08:00--18:00". A trimmed
		// string shorter than 13 characters makes substring throw.
		zone = zone.trim();
		//去掉最后一个字符前的 "HH:mm--HH:mm" 段
		String sub = zone.substring(zone.length() - 1 - (5*2+2), zone.length() - 1);
		String[] zones = sub.split("--");
		if(zones.length == 2){
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			DateFormat today = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date now = new Date();
				String nowDate = today.format(now);
				Date start = format.parse(nowDate+" "+zones[0]);
				Date end = format.parse(nowDate+" "+zones[1]);
				// Both bounds are exclusive, so exactly the start or end minute counts as outside.
				if(now.after(start) && now.before(end)){
					//在区间之内
					return true;
				}else return false;
			} catch (ParseException e) {
				// The exception is only printed; control then falls through to return false.
				e.printStackTrace();
			} 
		}
		return false;
	}
	
	private void setTel(List<String> tel) {
		tels.setAdapter(new TelsAdpater(tel,activity));
	}
	
	@Override
	public void onGoodsAdded(Goods goods) {
		// Each added item is stamped with the id of the seller passed to the last setData.
		goods.setSellerId(seller.getSellerId());
		jieSuanViewHolder.addGoods(goods);
	}

	@Override
	public void onGoodsRemoved(Goods goods) {
		jieSuanViewHolder.addGoods(goods);
	}
}
