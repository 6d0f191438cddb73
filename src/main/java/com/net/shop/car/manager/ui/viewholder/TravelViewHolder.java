/*
 * Binds one travel-category seller's details into a layout and forwards goods picked from its
 * service list to an embedded payment panel. The constructor looks up each child view once and
 * wraps the pay-panel sub-view in a JieSuanViewHolder. setData fills the views, takes the logo
 * from cached bitmaps before downloading it, and installs a ServiceGoodsAdapter that calls back
 * into this holder. The callbacks read the stored seller, so setData must run before any goods
 * callback fires.
 */
package com.net.shop.car.manager.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.net.shop.car.manager.utils.StringUtils;

import java.util.List;

/**
 * 描述：旅居
 */
public class TravelViewHolder implements ViewHolder,OnGoodsAddedShopCarListener {
	private View mView;
	private BaseActivity activity;
	private Seller seller;
	private TextView cmpName;
	private ImageView logo;
	private TextView des;
	private TextView activityDesc;
	private TextView distance;
	private ListView services;
	private ListView tels;
	
	/**
	 * Public so the host can reach the panel, which receives every goods change from the service
	 * list.
	 */
	public JieSuanViewHolder jieSuanViewHolder;
	
	public TravelViewHolder(BaseActivity activity, View view) {
		this.mView = view;
		this.activity = activity;
		this.logo = (ImageView) mView.findViewById(R.id.dajia_cmp_info_icon);
		this.cmpName = (TextView) mView.findViewById(R.id.dajia_cmp_info_name);
		this.des = (TextView) mView.findViewById(R.id.daijia_cmp_des);
		this.distance = (TextView) mView.findViewById(R.id.dajia_cmp_info_distance);
		services = (ListView) mView.findViewById(R.id.daijia_services);
		tels = (ListView) mView.findViewById(R.id.daijia_tels);
		
		jieSuanViewHolder = new JieSuanViewHolder(mView.findViewById(R.id.dajia_cmp_info_pay_panel),activity);
	}

	@Override
	public void setData(Seller seller, final SellerInfo sellerInfo) {
		this.seller = seller;
		// 加载logo图片
		Bitmap shopBitmap = sellerInfo.getShopLogoBitmap();
		// The logo comes from sellerInfo's bitmap first, then seller's, which is copied onto
		// sellerInfo even when null, and only then from a Volley image request. A downloaded
		// bitmap is stored back on sellerInfo so later binds of the same data skip the request.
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
					// A failed download leaves the logo as it was and is not retried.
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
		// 公司名称
		this.cmpName.setText(sellerInfo.getShopName());
		this.des.setText(sellerInfo.getIntroduce());
		this.distance.setText(StringUtils.parseDistance(seller.getDistance()));
		// The panel gets only the first activity list, while the summary built below combines both
		// lists.
		jieSuanViewHolder.setActivityBeans(sellerInfo.getActivityOne());
		// 加载电话
		setTel(sellerInfo.getTels());
		//加载活动
		addActivty(sellerInfo.getActivityOne(), sellerInfo.getActivityTwo());
		// Passing this routes the adapter's add and remove events to onGoodsAdded and
		// onGoodsRemoved.
		services.setAdapter(new ServiceGoodsAdapter(sellerInfo.getServiceOne(), false,activity,this));
	}

	/**
	 * 加载电话
	 * 
	 * @param tel 电话列表
	 */
	private void setTel(List<String> tel) {
		tels.setAdapter(new TelsAdpater(tel, activity));
	}
	
	/**
	 * Joins the non-null, non-empty activity names of both lists, first list first, each followed
	 * by a comma. For example, ["A", null] and ["", "B"] build "A,B,". Neither list may be null.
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
			// Each appended name ends with a comma, so dropping the last character removes exactly
			// that separator.
			content = content.substring(0,content.length()-1);
			des.setText("商家活动:"+content);
		}else{
			des.setText("该商家暂时没有促销活动");
		}
	}

	@Override
	public void onGoodsAdded(Goods goods) {
		// Stamps the current seller's id on the item before the panel gets it; seller stays null
		// until setData runs.
		goods.setSellerId(seller.getSellerId());
		jieSuanViewHolder.addGoods(goods);
	}

	@Override
	public void onGoodsRemoved(Goods goods) {
		jieSuanViewHolder.addGoods(goods);
	}
}
