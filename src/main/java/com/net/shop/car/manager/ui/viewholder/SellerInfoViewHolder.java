/*
 * Binds one seller's full detail to a layout: logo, rating counts, description, distance, address,
 * phone list and activity text. It also sets up two goods lists built from the seller's two
 * service groups. Tapping the header row opens a map screen for the seller. Goods chosen in either
 * list come back through the listener methods and go to the embedded JieSuanViewHolder, which also
 * receives the first activity list. setData must run before any goods callback, since onGoodsAdded
 * reads the stored seller.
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
 *
 * 商家详细信息的加载类
 *
 */
public class SellerInfoViewHolder implements ViewHolder, OnGoodsAddedShopCarListener {

	private TextView shopName;
	private ImageView logo;
	private TextView good;
	private TextView notGood;
	private TextView des;
	private TextView distance;
	private TextView address;
	private RelativeLayout sunny;
	
	/**
	 * Kept so the goods callbacks can read the seller id after setData returns.
	 */
	private Seller seller; 	//商家的基础信息
	private BaseActivity activity;
	private JieSuanViewHolder jieSuanViewHolder;
	private TextView activityDesc; //商家活动
	private TextView youhui;//商家优惠
	private ListView servicesOne;
	private ListView servicesTwo;
	private ListView tels;

	public SellerInfoViewHolder(BaseActivity activity,View detailView) {
		this.activity = activity;
		sunny = (RelativeLayout) detailView.findViewById(R.id.sunny);
		logo = (ImageView) detailView.findViewById(R.id.seller_shop_logo);
		shopName = (TextView) detailView.findViewById(R.id.seller_shop_name);
		good = (TextView) detailView.findViewById(R.id.seller_shop_good);
		notGood = (TextView) detailView.findViewById(R.id.seller_shop_notgood);
		des = (TextView) detailView.findViewById(R.id.seller_store_des);
		distance = (TextView) detailView.findViewById(R.id.seller_shop_distance);
		address = (TextView) detailView.findViewById(R.id.seller_shop_address);
		tels = (ListView) detailView.findViewById(R.id.seller_store_tel);
		servicesOne = (ListView) detailView.findViewById(R.id.seller_store_serviceOne);
		servicesTwo = (ListView) detailView.findViewById(R.id.seller_store_serviceTwo);
		youhui = (TextView) detailView.findViewById(R.id.seller_hui);
		// The settlement panel is a child view of the detail layout and receives every goods
		// event.
		jieSuanViewHolder = new JieSuanViewHolder(detailView.findViewById(R.id.seller_store_pay_panel),activity);
		activityDesc = (TextView) detailView.findViewById(R.id.seller_shop_activity);
	}

	@Override
	public void setData(Seller seller, final SellerInfo sellerInfo) {
		this.seller = seller;
		// Logo lookup order is sellerInfo, then seller, then a network request. The found or
		// downloaded bitmap is stored in sellerInfo for later calls.
		Bitmap bitmap = sellerInfo.getShopLogoBitmap();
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
		if(bitmap == null){
			bitmap = seller.getShopLogoBitmap();
			sellerInfo.setShopLogoBitmap(bitmap);
			if(bitmap == null){
				VolleyCenter.getVolley().addImageRequest(
						sellerInfo.getShopLogo(), new Response.Listener<Bitmap>() {

							public void onResponse(Bitmap response) {
								sellerInfo.setShopLogoBitmap(response);
								logo.setImageBitmap(response);
							}
						},
						new Response.ErrorListener() {

							// A failed download leaves the logo view unchanged.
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
        // The discount label is made visible only when both prices exist and the minimum is below
        // the first price. For example, 80.0 against 100.0 shows it, and equal prices do not.
        if(seller.getMinPrice()!= null&&seller.getFirPrice()!=null){
           if(seller.getMinPrice().doubleValue()<seller.getFirPrice().doubleValue()){
            youhui.setVisibility(View.VISIBLE);
           }
        }
		//电话
		setTel(sellerInfo.getTels());
		// Both lists get the same online-pay flag and this holder as listener, so picks from
		// either list reach the settlement panel.
		servicesOne.setAdapter(new ServiceGoodsAdapter(sellerInfo.getServiceOne(),sellerInfo.isOnlinePay(),activity,this));
		servicesTwo.setAdapter(new ServiceGoodsAdapter(sellerInfo.getServiceTwo(),sellerInfo.isOnlinePay(),activity,this));
		jieSuanViewHolder.setActivityBeans(sellerInfo.getActivityOne());
		//商家活动
		addActivty(sellerInfo.getActivityOne(), sellerInfo.getActivityTwo());
	}

	/**
	 * Joins the non-empty names from data with commas, then removes the trailing comma. For
	 * example, names "A" and "B" become "A,B".
	 */
	private void addActivty(List<ActivityBean> data,List<ActivityBean> dataOne) {
		String content="";
        for(int i=0;i<data.size();i++){
        	if(data.get(i).getSellerActivityName()!= null&&!"".equals(data.get(i).getSellerActivityName())){
        		content=content+data.get(i).getSellerActivityName()+",";
        	}

        }
        // An empty result means no usable names, so the fallback text is shown instead.
        if(!"".equals(content)){
         content= content.substring(0, content.length()-1);
         activityDesc.setText("商家活动:"+content);
        }else{
         activityDesc.setText("该商家暂时没有促销活动");
        }
	}
	private void setTel(List<String> tel) {
		tels.setAdapter(new TelsAdpater(tel,activity));
	}
	
	@Override
	public void onGoodsAdded(Goods goods) {
		// The seller id comes from the last setData call; calling this earlier leaves seller null.
		goods.setSellerId(seller.getSellerId());
		jieSuanViewHolder.addGoods(goods);
	}

	@Override
	public void onGoodsRemoved(Goods goods) {
		jieSuanViewHolder.addGoods(goods);
	}

}
