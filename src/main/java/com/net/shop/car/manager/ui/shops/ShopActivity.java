/*
 * Shows one shop's detail screen for a chosen service: a header with name, address, logo and
 * voucher badge, buttons to call the shop or open its location on a map, and a service fragment
 * below. initData reads the serialized shop, the service type and goodId from the intent, fills
 * the header, asks the server for seller details and places the service fragment through
 * setfragment. A successful reply overwrites the shown name and address, stores the shop phone in
 * mShop and enables the details link. onNewIntent re-reads only the service type and runs
 * setfragment again for the same shop.
 */
package com.net.shop.car.manager.ui.shops;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.ui.baidumap.Mapgotoseller;
import com.net.shop.car.manager.ui.personalcenter.dingdan.DialPhoneDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商家详情界面
 * 
 * 
 */
public class ShopActivity extends BaseActivity {
	/**
	 * Raw "serviceType" extra; it picks both the title and the fragment setfragment shows, and a
	 * value matching none of its branches leaves R.id.tabs untouched.
	 */
	private String service_type;
	private Shop mShop; // intent传来的序列化的商家对象
	private String goodId; // 代办服务项
	private TextView shopname, address;
	private ImageView shop_logo;
	private LinearLayout xiangqin;

	// tab，服务项
	private ServiceOnDayOrNightFragment lujiu; // 路救
	/**
	 * Each field keeps the fragment last placed in R.id.tabs for its type; several types share one
	 * fragment class and differ only by the "type" argument.
	 */
	private NewUpkeepFragment upkeep; // 保养
	private XiCheFragment xiche; // 洗车
	private DaiJiaFragment daijia; // 代驾
	private NewUpkeepFragment weixiu; // 维修
	private ServiceOnDayOrNightFragment pullcar; // 拖车
	private NewUpkeepFragment daiban; // 代办
	private ImageView voucherYesIv;

	@Override
	public int bindView() {
		return R.layout.activity_shop;
	}

	@Override
	public void initView() {
		address = (TextView) findViewById(R.id.address);
		shopname = (TextView) findViewById(R.id.shop_name);
		shop_logo = (ImageView) findViewById(R.id.shop_logo);
		xiangqin = (LinearLayout) findViewById(R.id.xiangqin);
		voucherYesIv = (ImageView) findViewById(R.id.iv_voucher_yes);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// mShop and goodId keep the values from the first intent, so the new fragment still shows
		// that shop.
		service_type = intent.getStringExtra("serviceType");
		ServiceType serviceType = ServiceType.getServiceType(service_type);
		if (serviceType != null) {
			setTitle(serviceType.name);
		}
		setfragment();
	}

	@Override
	public void initData(Intent intent) {

		if (intent != null) {
			// 服务项类型, type
			service_type = intent.getStringExtra("serviceType");
			// 序列化的商家信息
			mShop = (Shop) intent.getSerializableExtra("shop");
			goodId = intent.getStringExtra("goodId");
			// initData needs the "shop" extra, since this and the header lines below dereference
			// mShop; the shop name stays as title only when the type maps to no ServiceType.
			setTitle(mShop.getName());
			ServiceType serviceType = ServiceType.getServiceType(service_type);
			if (serviceType != null) {
				setTitle(serviceType.name);
			}
			address.setText(mShop.getShopAddres());
			shopname.setText(mShop.getName());
			// The small logo is preferred; a null or empty one falls back to the full logo.
			String imgUrl = mShop.getSmallLogo();
			if (TextUtils.isEmpty(imgUrl)) {
				imgUrl = mShop.getShopLogo();
			}
			ImageLoader.getInstance().displayImage(imgUrl, shop_logo);

			// Any non-empty voucher flag, whatever its value, shows the badge.
			if (TextUtils.isEmpty(mShop.getVoucherFlag())) {
				voucherYesIv.setVisibility(View.GONE);
			} else {
				voucherYesIv.setVisibility(View.VISIBLE);
			}
			// 打电话
			findViewById(R.id.call_seller_rl).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							call();
						}
					});

			// 地图
			findViewById(R.id.seller_location_rl).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showShopAddress();
						}
					});

			// Until this reply arrives, call() sees only the phone already in the intent's shop;
			// the details row gets its listener only on success, and onFail does nothing.
			dispatchNetWork(JxcarRequestUtils.getSellerDetail(mShop
					.getSellerId()), new NetWorkCallBack() {

				@Override
				public void onSuccess(Response response) {
					JSONObject jsonObjec = JSONObject.parseObject(response
							.getResultMap().get("seller").toString());
					// Each get(...).toString() needs its key present in the "seller" object.
					mShop.setShopTel(jsonObjec.get("TEL").toString());
					shopname.setText(jsonObjec.get("SHOP_NAME").toString());
					address.setText(jsonObjec.get("SHOP_ADDR").toString());

					xiangqin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(ShopActivity.this,
									ShopIntroduceActivity.class);
							if (mShop != null) {
								// Passes mShop with the phone just taken from the reply.
								in.putExtra("shop", mShop);
							}
							startActivity(in);
						}
					});
				}

				@Override
				public void onFail(int code, String errorDes) {
				}
			});
			setfragment();
		}
	}

	private void showShopAddress() {
		Intent intent = new Intent();
		intent.putExtra("lat", mShop.getLat());
		intent.putExtra("lon", mShop.getLon());
		intent.putExtra("shopName", mShop.getName());
		intent.setClass(this, Mapgotoseller.class);
		startActivity(intent);
	}

	private void call() {
		if (mShop != null) {
			// An empty or null phone gives a toast, so the null check below always passes.
			if (TextUtils.isEmpty(mShop.getShopTel())) {
				ToolAlert.toastShort(this, "该商家还没有添加联系电话");
			} else if (mShop.getShopTel() != null) {
				// The phone field holds comma-separated numbers and the dialog takes at most
				// three; "a,b,c,d" drops "d", "a,b" gives a, b, null, and "," splits into an empty
				// array, so all three are null.
				String[] tel = mShop.getShopTel().split(",");
				System.out.println(tel.length);
				DialPhoneDialog dpd;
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
	}

	private void setfragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Bundle b = new Bundle();
		b.putSerializable("shop", mShop);
		b.putString("type", service_type);
		if ("waysave".equals(service_type)) {
			// A new fragment replaces the old only when none exists for this type or another
			// fragment occupies R.id.tabs; otherwise the begun transaction is never committed.
			// Arguments are set before commit so the fragment has them when attached.
			if (lujiu == null || lujiu != fm.findFragmentById(R.id.tabs)) {
				lujiu = new ServiceOnDayOrNightFragment();
				transaction.replace(R.id.tabs, lujiu);
				lujiu.setArguments(b);
				transaction.commit();
			}
		} else if ("upkeep".equals(service_type)) {
			if (upkeep == null || upkeep != fm.findFragmentById(R.id.tabs)) {
				upkeep = new NewUpkeepFragment();
				transaction.replace(R.id.tabs, upkeep);
				upkeep.setArguments(b);
				transaction.commit();
			}
		} else if ("jzxc".equals(service_type)) {
			if (xiche == null || xiche != fm.findFragmentById(R.id.tabs)) {
				xiche = new XiCheFragment();
				transaction.replace(R.id.tabs, xiche);
				xiche.setArguments(b);
				transaction.commit();
			}
		} else if ("travel".equals(service_type)) {
			if (daijia == null || daijia != fm.findFragmentById(R.id.tabs)) {
				daijia = new DaiJiaFragment();
				transaction.replace(R.id.tabs, daijia);
				daijia.setArguments(b);
				transaction.commit();
			}
		} else if ("weixiu".equals(service_type)) {
			if (weixiu == null || weixiu != fm.findFragmentById(R.id.tabs)) {
				weixiu = new NewUpkeepFragment();
				transaction.replace(R.id.tabs, weixiu);
				weixiu.setArguments(b);
				transaction.commit();
			}
		} else if ("pullcar".equals(service_type)) {
			if (pullcar == null || pullcar != fm.findFragmentById(R.id.tabs)) {
				pullcar = new ServiceOnDayOrNightFragment();
				transaction.replace(R.id.tabs, pullcar);
				pullcar.setArguments(b);
				transaction.commit();
			}
		} else if ("daiban".equals(service_type)) {
			if (daiban == null || daiban != fm.findFragmentById(R.id.tabs)) {
				daiban = new NewUpkeepFragment();
				transaction.replace(R.id.tabs, daiban);
				// Only the daiban fragment also receives goodId.
				b.putString("goodId", goodId);
				daiban.setArguments(b);
				transaction.commit();
			}
		}
	}
}
