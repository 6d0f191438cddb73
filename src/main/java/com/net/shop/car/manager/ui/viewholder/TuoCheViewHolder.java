/*
 * Binds one towing-category seller's details into a layout: logo, name, rating counts, intro,
 * distance, address, phone list, activity summary and service list. Goods choices are forwarded to
 * an embedded payment panel. The constructor resolves each child view once and wraps the pay-panel
 * sub-view in a JieSuanViewHolder. setData fills the views, makes a tap on the header area open a
 * map screen at the seller's coordinates, and installs a ServiceGoodsAdapter that calls back into
 * this holder. setData must come before the goods callbacks, which read the stored seller.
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

import java.util.List;

/**
 * 描述：拖车
 */
public class TuoCheViewHolder implements ViewHolder,OnGoodsAddedShopCarListener{
	
	/** 点击打开商家地图. */
	private RelativeLayout sunny;
	
	/** logo. */
	private ImageView logo;
	
	/** 名称. */
	private TextView shopName;
	
	/** 好评数. */
	private TextView good;
	
	/** 差评数. */
	private TextView notGood;
	
	/** des. */
	private TextView des;
	private TextView activityDesc;
	/** 距离. */
	private TextView distance;
	
	/** 地址. */
	private TextView address;
	
	/** 服务项. */
	private ListView services;
	
	/** 电话列表. */
	private ListView tels;
	private BaseActivity activity;
	
	private Seller seller;
	
	
	/**
	 * Public so the host can reach the panel that collects the goods picked in the service list.
	 */
	public JieSuanViewHolder jieSuanViewHolder;
	/**
	 * Instantiates a new tuo che view holder.
	 *
	 * @param activity the activity
	 * @param v the v
	 */
	public TuoCheViewHolder(BaseActivity activity,View v) {
		this.activity = activity;
		sunny = (RelativeLayout) v.findViewById(R.id.sunny);
		logo = (ImageView)v.findViewById(R.id.seller_shop_logo);
		shopName = (TextView)v.findViewById(R.id.seller_shop_name);
		good = (TextView)v.findViewById(R.id.seller_shop_good);
		notGood = (TextView)v.findViewById(R.id.seller_shop_notgood);
		des = (TextView)v.findViewById(R.id.seller_store_des);
		distance = (TextView)v.findViewById(R.id.seller_shop_distance);
		address = (TextView)v.findViewById(R.id.seller_shop_address);
		services = (ListView) v.findViewById(R.id.tuoche_services);
		tels = (ListView) v.findViewById(R.id.tuoche_tel);
		activityDesc = (TextView) v.findViewById(R.id.seller_shop_activity);
		jieSuanViewHolder = new JieSuanViewHolder(v.findViewById(R.id.tuoche_pay_panel),activity);
	}

	/**
	 * 加载数据.
	 *
	 * @param seller the seller
	 * @param sellerInfo the seller info
	 */
	@Override
	public void setData(final Seller seller,final SellerInfo sellerInfo) {
		this.seller = seller;
		// 加载logo图片
		Bitmap shopBitmap = sellerInfo.getShopLogoBitmap();
		// The listener captures this call's seller and sellerInfo, so each setData replaces the
		// previous target. The map screen receives the extras "lat", "lon" and "shopName".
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
		
		// Tries sellerInfo's bitmap, then seller's, which is copied to sellerInfo even when null,
		// and downloads only when both are missing. The downloaded bitmap is cached on sellerInfo,
		// so rebinding the same data avoids another request.
		if(shopBitmap == null){
			shopBitmap = seller.getShopLogoBitmap();
			sellerInfo.setShopLogoBitmap(shopBitmap);
			if(shopBitmap == null){
				VolleyCenter.getVolley().addImageRequest(sellerInfo.getShopLogo(), new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						sellerInfo.setShopLogoBitmap(response);
						logo.setImageBitmap(response);
					}
				}, new Response.ErrorListener() {
					// On failure nothing is shown or retried, and the logo keeps its previous
					// image.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
			}else{
				logo.setImageBitmap(shopBitmap);
			}
		}else{
			logo.setImageBitmap(shopBitmap);
		}
		this.shopName.setText(sellerInfo.getShopName());
		// Concatenating with "" turns the counts into text before they reach setText.
		this.good.setText(sellerInfo.getGoodNum()+"");
		this.notGood.setText(sellerInfo.getErrNum()+"");
		this.des.setText(sellerInfo.getIntroduce());
		this.distance.setText(StringUtils.parseDistance(seller.getDistance()));
		this.address.setText(sellerInfo.getShopAddress());
		// 加载电话
		setTel(sellerInfo.getTels());
		//加载活动
		addActivty(sellerInfo.getActivityOne(), sellerInfo.getActivityTwo());
		// Passing this makes the adapter's add and remove events arrive at onGoodsAdded and
		// onGoodsRemoved.
		services.setAdapter(new ServiceGoodsAdapter(sellerInfo.getServiceOne(), false,activity,this));
	}
	/**
	 * 加载活动的描述
	 * 在 activityDesc 处进行显示
	 * @param data 特惠活动
	 * @param dataOne 优惠事项
	 */
	private void addActivty(List<ActivityBean> data,List<ActivityBean> dataOne) {
		String content = "";
		for(int i=0;i<data.size();i++){
			if(data.get(i).getSellerActivityName()!=null&&!"".equals(data.get(i).getSellerActivityName())){
				content = content +data.get(i).getSellerActivityName()+",";
			}
		}
		for(int i=0;i<dataOne.size();i++){
			if(dataOne.get(i).getSellerActivityName()!=null&&!"".equals(dataOne.get(i).getSellerActivityName())){
				content = content +dataOne.get(i).getSellerActivityName()+",";
			}
		}
		if(!"".equals(content)){
			// Every appended name ends with a comma, so removing the last character removes
			// exactly that separator.
			content = content.substring(0,content.length()-1);
			activityDesc.setText("商家活动:"+content);
		}else{
			activityDesc.setText("该商家暂时没有促销活动");
		}
	}

	/**
	 * Sets the tel.
	 *
	 * @param tel the new tel
	 */
	private void setTel(List<String> tel) {
		this.tels.setAdapter(new TelsAdpater(tel, activity));
	}
	@Override
	public void onGoodsAdded(Goods goods) {
		// Stamps the current seller's id on the item before the panel gets it; seller is set only
		// by setData.
		goods.setSellerId(seller.getSellerId());
		jieSuanViewHolder.addGoods(goods);
	}

	@Override
	public void onGoodsRemoved(Goods goods) {
		jieSuanViewHolder.addGoods(goods);
	}
}
