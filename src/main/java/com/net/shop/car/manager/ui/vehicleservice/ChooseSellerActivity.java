/*
 * Lays out four filter rows (zone, brand, price order, discount type) that open a drop-down menu
 * under the tapped row. Every row goes through initPopupWindow, which shares one PopupWindow
 * across all rows. A tap while the menu is hidden swaps in that row's menu layout and shows it; a
 * tap while it is showing only closes it.
 */
package com.net.shop.car.manager.ui.vehicleservice;

import android.app.ActionBar;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.utils.ScreenUtils;

public class ChooseSellerActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener{
	// 标题
	private TextView titleTv;
	// actionBar 自定义view
	private View actionBarView;
	// 筛选条件
	// 按区域
	private RelativeLayout zoneRl;
	// 按品牌
	private RelativeLayout carBusinessRl;
	// 按价格排序
	private RelativeLayout priceOrderRl;
	// 按优惠类型排序
	private RelativeLayout cheapTypeRl;
	
	// 弹出菜单
	private PopupWindow popupWindow;
	@Override
	public int bindView() {

		return R.layout.activity_choose_seller;
	}



	@Override
	public void initView() {
		ActionBar actionBar = super.getActionBar();
		// 标题
		setTitle("选择商家");
		// 是否显示快速返回
		actionBar.setDisplayShowHomeEnabled(true);
		
		//获取筛选布局
		zoneRl = (RelativeLayout)findViewById(R.id.zone_rl);
		carBusinessRl = (RelativeLayout)findViewById(R.id.car_business_rl);
		priceOrderRl = (RelativeLayout)findViewById(R.id.price_order_rl);
		cheapTypeRl = (RelativeLayout)findViewById(R.id.cheap_type_rl);
		zoneRl.setOnClickListener(this);
		carBusinessRl.setOnClickListener(this);
		priceOrderRl.setOnClickListener(this);
		cheapTypeRl.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		View expandMenu = null;
		// Zone and brand menus use a two-list layout; price and discount menus use a single-list
		// layout. Each click inflates a new menu view.
		switch (v.getId()) {
		case R.id.zone_rl:
			// 按区域
			expandMenu = this.getLayoutInflater().inflate(R.layout.two_listview_menu, null);
			// 初始化PopupWindow
			initPopupWindow(v,expandMenu);
			break;
		case R.id.car_business_rl:
			// 品牌
			expandMenu = this.getLayoutInflater().inflate(R.layout.two_listview_menu, null);
			// 初始化PopupWindow
			initPopupWindow(v,expandMenu);
			break;
		case R.id.price_order_rl:
			// 按价格排序
			expandMenu = this.getLayoutInflater().inflate(R.layout.one_listview_menu, null);
			// 初始化PopupWindow
			initPopupWindow(v,expandMenu);
			break;
		case R.id.cheap_type_rl:
			// 优惠类型
			expandMenu = this.getLayoutInflater().inflate(R.layout.one_listview_menu, null);
			// 初始化PopupWindow
			initPopupWindow(v,expandMenu);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 初始化popupwindow
	 * */
	private void initPopupWindow(View v, View expandMenu){
		// Built on the first click only, as full screen width and half screen height; focusable
		// and outside-touchable, so a touch outside closes it.
		if(popupWindow == null){
			popupWindow = new PopupWindow(expandMenu);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// 宽度
			popupWindow.setWidth(ScreenUtils.getScreenWidth(this));
			// 高度
			popupWindow.setHeight(ScreenUtils.getScreenHeight(this)/2);
			
		}
		// 判断当前是否显示，然后决定是显示还是关闭
				if(!popupWindow.isShowing()){
					// The content view is replaced on every show, so the shared popup always
					// displays the menu for the row just tapped.
					popupWindow.setContentView(expandMenu);
					popupWindow.showAsDropDown(v, 0,0);
				}else{
					// The dismiss listener is attached only on this path, so onDismiss is not
					// registered until a tap has closed the popup once.
					popupWindow.setOnDismissListener(this);
					popupWindow.dismiss();
				}
	}



	@Override
	public void onDismiss() {
		
		
	}

}
