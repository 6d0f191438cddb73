/*
 * Shows a shop's introduction, address, image and service list, and links each listed service to
 * the shop's service screen. initData takes the Shop from the Intent and draws it at once with
 * updateShopInfo. If a seller id is present, it then fetches the seller detail and redraws with
 * the returned introduction, phone and service list. Tapping a service tab starts ShopActivity
 * with the shop and that service's id. The call and map buttons work from the same shop object.
 */
package com.net.shop.car.manager.ui.shops;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.ui.baidumap.Mapgotoseller;
import com.net.shop.car.manager.ui.personalcenter.dingdan.DialPhoneDialog;
import com.net.shop.car.manager.ui.view.TabIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class ShopIntroduceActivity extends BaseActivity {

	private TextView mIntroduceTextView;
	private TextView mAddressTextView;
	private ViewPager mImgaePagers;
 	private ImageView imageView;

	private View mFeatureView;
	private TabIndicator mServicesTab;
	private Shop shop;
	
	/**
	 * One-page adapter whose page is a full-size ImageView of the shop's logo.
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its own view, so identity is the test.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ShopIntroduceActivity.this);
			// The placeholder stays unless a logo URL is present; here the full logo is preferred
			// over the small one.
			imageView.setImageResource(R.drawable.morentu);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (shop != null){
				if(!TextUtils.isEmpty(shop.getShopLogo())) {
					ImageLoader.getInstance().displayImage(shop.getShopLogo(),
							imageView);
				} else if(!TextUtils.isEmpty(shop.getSmallLogo())) {
					ImageLoader.getInstance().displayImage(shop.getSmallLogo(),
							imageView);
				}
			}
			container.addView(imageView);
			return imageView;
		}
	};
	
	@Override
	public int bindView() {
		return R.layout.activity_shopintroduce;
	}

	@Override
	public void initView() {
		mIntroduceTextView = (TextView)findViewById(R.id.shopintruduce_des);
		mAddressTextView = (TextView)findViewById(R.id.shopintruduce_address_txt);
		mFeatureView = findViewById(R.id.shopintroduce_feature);
		imageView=(ImageView)findViewById(R.id.shop_img);

		mServicesTab = (TabIndicator) findViewById(R.id.tab);
		
		findViewById(R.id.call_seller_rl).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				call();
			}
		});
		findViewById(R.id.seller_location_rl).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showShopAddress();
			}
		});
	}

	private void showShopAddress(){
		Intent intent = new Intent();
		intent.putExtra("lat", shop.getLat());
		intent.putExtra("lon", shop.getLon());
		intent.putExtra("shopName", shop.getName());
		intent.setClass(ShopIntroduceActivity.this,
				Mapgotoseller.class);
		startActivity(intent);
	}
	private void call() {
		if (shop != null) {
			if (TextUtils.isEmpty(shop.getShopTel())) {
				ToolAlert.toastShort(this, "该商家还没有添加联系电话");
				return;
			}
			if (shop.getShopTel() == null) {
				return;
			}
			/**
			 *
			 * 联系电话
			 */
			DialPhoneDialog dpd = null;
			System.out.println(shop.getShopTel());
			// Same splitting as the detail screen: "a,b,c,d" passes only the first three numbers,
			// and "," gives an empty array and a dialog with no numbers.
			String[] tel = shop.getShopTel().split(",");
			if (tel.length == 0) {
				dpd = new DialPhoneDialog(this, null, null, null);
			} else if (tel.length == 1) {
				dpd = new DialPhoneDialog(this, tel[0], null, null);
			} else if (tel.length == 2) {
				dpd = new DialPhoneDialog(this, tel[0], tel[1], null);
			} else {
				dpd = new DialPhoneDialog(this, tel[0], tel[1], tel[2]);
			}
			dpd.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	public void initData(Intent intent) {
		shop = (Shop) intent.getSerializableExtra("shop");
		if (shop != null) {
			updateShopInfo();
			// Without a seller id only the Intent's data is shown and no request is made.
			if(!TextUtils.isEmpty(shop.getSellerId())) {
				dispatchNetWork(JxcarRequestUtils.getSellerDetail(shop.getSellerId()), new NetWorkCallBack() {
					@Override
					public void onSuccess(Response response) {
						// When the response holds a seller map, its introduction, phone and
						// service list replace the shop's fields and the screen is redrawn;
						// otherwise a toast reports the failure.
						Map<String, Object> sellerInfoMap = response.getMap("seller");
						if (sellerInfoMap != null) {
							shop.setDes((String) sellerInfoMap.get("INTRODUCE"));
							shop.setShopTel((String) sellerInfoMap.get("TEL"));
							shop.setServiceType((String) sellerInfoMap.get("SERVICE_TYPE"));
							updateShopInfo();
						} else {
							ToolAlert.toastShort(ShopIntroduceActivity.this, "获取商家信息失败");
						}
					}

					@Override
					public void onFail(int code, String errorDes) {
					}
				});
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calls selectTab with -1 again on each resume, an index that matches no tab position.
		if(shop != null && !TextUtils.isEmpty(shop.getServiceType())){
			mServicesTab.selectTab(-1);
		}
	}

	private void updateShopInfo(){
		setTitle(shop.getName());
		// Two tab characters indent the introduction text.
		mIntroduceTextView.setText("\t\t" + shop.getDes());
		mAddressTextView.setText(shop.getShopAddres());
		if(shop != null){
			// The full logo is preferred, then the small logo; with neither, the image view is
			// left as it is.
			if(!TextUtils.isEmpty(shop.getShopLogo())) {
				ImageLoader.getInstance().displayImage(shop.getShopLogo(),
						imageView);
			} else if(!TextUtils.isEmpty(shop.getSmallLogo())) {
				ImageLoader.getInstance().displayImage(shop.getSmallLogo(),
						imageView);
			}
		}
		// The tabs are rebuilt on each call that has a service list, so the redraw after the
		// response replaces the tabs built from the Intent. Unknown codes are dropped.
		if(!TextUtils.isEmpty(shop.getServiceType())){
			String[] servicesTypes = shop.getServiceType().split(",");
			ArrayList<CategoryEntity> categoryEntities = new ArrayList<CategoryEntity>();
			for (String servicesType : servicesTypes) {
				CategoryEntity ce = createCategoryEntity(servicesType);
				if (ce != null) {
					categoryEntities.add(ce);
				}
			}
			mServicesTab.setTab(categoryEntities);
			// -1 is not an index of the list just set, and the listener is attached only after
			// this call.
			mServicesTab.selectTab(-1);
			mServicesTab.setOnTabSelectedListener(new TabIndicator.OnTabSelectedListener() {
				@Override
				public void onTabSelected(int position, String id, String name) {
					gotoShopInfo(id);
				}
			});
		}
		
	}

	/**
	 * Passes the shop, including any fetched phone and service list, plus the chosen service id,
	 * which the detail screen reads as "serviceType".
	 */
	private void gotoShopInfo(String id){
		Intent intent = new Intent(this, ShopActivity.class);
		intent.putExtra("shop", shop);
		intent.putExtra("serviceType", id);
		startActivity(intent);
	}

	/**
	 * Same code-to-tab mapping as on the detail screen: returns null for codes that ServiceType
	 * does not know.
	 */
	private CategoryEntity createCategoryEntity(String type) {
		CategoryEntity ce;
		ServiceType sertype = ServiceType.getServiceType(type);
		if(null == sertype) {
			return null;
		} else {
			ce = new CategoryEntity();
			
			ce.setId(sertype.type);
			ce.setName(sertype.name);
			ce.setXmldrawl(sertype.icon);
			
		}
		return ce;
		
	}
}
