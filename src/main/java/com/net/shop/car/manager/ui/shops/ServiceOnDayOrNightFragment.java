/*
 * Shows a shop's services for one service type as two collapsible groups, one for day and one for
 * night, with an order button on each row. onCreate reads the shop and type from the arguments,
 * builds the request and starts loading at once. On success, the reply's "now" value decides which
 * group comes first, the two service lists fill mList, the list view is bound, and the shop's
 * activity offers are parsed. The order button either opens login or passes the chosen row, the
 * shop's seller id and any offer with the same good id to TakeOrderActivity.
 */
package com.net.shop.car.manager.ui.shops;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.api.model.ActivityBean;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.base.BaseFragment;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Request;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.ui.payment.TakeOrderActivity;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.net.shop.car.manager.utils.StrUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceOnDayOrNightFragment extends BaseFragment {
	/**
	 * mDay and mNight are indexes into mGroup and mList; initGroup keeps them complementary (0 and
	 * 1 in some order) so the current time period always sits at index 0.
	 */
	private int mDay = 0;
	private int mNight = 1;
	private String[] mGroup = new String[2];
	/**
	 * Two raw lists, one per group position, whose elements getChildView casts to Map rows from
	 * the server reply.
	 */
	private List[] mList = { new ArrayList<Object>(), new ArrayList<Object>() };
	private ExpandableListAdapter mAdapter;
	private ExpandableListView mServicesListELV;
	private Shop mShop;
	private List<ActivityBean> mActivityBeans;

	private String mServiceType; // 服务类型
	private Request mRequest;
	private View mRootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		Serializable object = bundle.getSerializable("shop"); // 商家信息
		mServiceType = bundle.getString("type");

			// The request is built only when the "shop" argument is a Shop and a type is given;
			// otherwise mRequest stays null when loadDataFromServer runs.
			if (object instanceof Shop && mServiceType != null) {
				mShop = (Shop) object;
				mRequest = JxcarRequestUtils.getWaySaveServicesRequest(mShop.getSellerId());
				mRequest.addParameter("service_type", mServiceType);
			}
		loadDataFromServer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_way_save_list,
				container, false);
		return mRootView;
	}

	/** 分组GroupView */
	private class WaySaveAdapter extends BaseExpandableListAdapter {
		/**
		 * Indexed by group position rather than by day or night, so rows in the first group are
		 * white and rows in the second are dark gray.
		 */
		private int[] backgroundResIds = { R.color.common_white,
				R.color.gray_dark };

		public WaySaveAdapter(Context context) {
			this.context = context;
		}

		private Context context;

		@Override
		public int getGroupCount() {
			return mGroup.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return mList[groupPosition].size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroup[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mList[groupPosition].get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, which stay stable because the groups and rows are not
			// reordered once bound.
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call and convertView is not reused.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_group, null);
			TextView groupName = (TextView) view
					.findViewById(R.id.tv_group_name);
			groupName.setText(mGroup[groupPosition]);
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final Map<String, Object> map = (Map<String, Object>) mList[groupPosition]
					.get(childPosition);

			View view = LayoutInflater.from(context).inflate(
					R.layout.item_service, null);
			view.setBackgroundResource(backgroundResIds[groupPosition]);
			TextView serviceNameTV = (TextView) view
					.findViewById(R.id.tv_service_name);
			serviceNameTV.setText(StrUtils.getMapKeyVal(map, "GOOD_NAME"));
			TextView originalPriceTV = (TextView) view
					.findViewById(R.id.tv_original_price);
			originalPriceTV.setText("¥"
					+ StrUtils.getMapKeyVal(map, "PRICE"));
			// The strike-through sets the paint flags on this view's own paint, so the listed
			// price appears crossed out next to the discounted CHEAP_PRICE.
			originalPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			TextView currentPriceTV = (TextView) view
					.findViewById(R.id.tv_current_price);
			currentPriceTV.setText("¥"
					+ StrUtils.getMapKeyVal(map, "CHEAP_PRICE"));
			Button placeOrderBTN = (Button) view
					.findViewById(R.id.btn_place_order);
			// Tow services ("pullcar") are only listed and cannot be ordered from here.
			placeOrderBTN.setVisibility("pullcar".equals(mServiceType) ? View.GONE
					: View.VISIBLE);
			placeOrderBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pay(map);
				}
			});
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Rows are not selectable, so ordering happens only through the row's button.
			return false;
		}

		/**
		 * 支付
		 * 
		 * @param map
		 */
		private void pay(final Map<String, Object> map) {
			// With no user, or with the app flagging that login is needed, the user goes to login
			// and no order is started.
			if (App.i().getUser_2() == null || App.i().needLogin) {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			} else {
				Goods goods = Goods.from(map, mShop.getName());
				goods.setSellerId(mShop.getSellerId());
				// Gives null when no offer matches the good id, or when offers are not parsed yet;
				// TakeOrderActivity then gets a null "activityBean" extra.
				ActivityBean activityBean = getActivityBeanDependGoods(
						mActivityBeans, goods);
				Intent in = new Intent(context, TakeOrderActivity.class);
				in.putExtra("goods", goods);
				// The extra type is always "waysave", whatever service type this fragment shows.
				in.putExtra("type", "waysave");
				in.putExtra("activityBean", activityBean);
				in.putExtra("sellerId", mShop.getSellerId());
				context.startActivity(in);
			}
		}
	}

	private void initGroup(Map<String, Object> map) {
		String currentTime = StrUtils.getMapKeyVal(map, "now");
		// Example: now = "day" gives mDay = 0 and mNight = 1, so the day label comes first. Any
		// other value, including a missing one, gives mDay = 1 and mNight = 0, so the night group
		// comes first.
		mDay = "day".equals(currentTime) ? 0 : 1;
		mNight = 1 - mDay;
		mGroup[mDay] = "白天 08:00-20:00";
		mGroup[mNight] = "晚上 20:00-08:00";
	}

	private void initList(Map<String, Object> map) {
		List<Map<String, Object>> dayService = (List<Map<String, Object>>) map
				.get("service_day");
		List<Map<String, Object>> nightService = (List<Map<String, Object>>) map
				.get("service_night");
		// addAll appends to whatever the lists already hold. It relies on initGroup having set
		// mDay and mNight first, so each list lands in its labelled group.
		mList[mDay].addAll(dayService);
		mList[mNight].addAll(nightService);
	}

	private void initListView() {
		mServicesListELV = (ExpandableListView) mRootView
				.findViewById(R.id.elv_services_list);
		// Needs mRootView from onCreateView, since the views are looked up inside it.
		mAdapter = new WaySaveAdapter(getActivity());
		mServicesListELV.setAdapter(mAdapter);
		// Position 0 is the current period chosen in initGroup, so that group opens and the other
		// starts closed.
		mServicesListELV.expandGroup(0);
		mServicesListELV.collapseGroup(1);
	}

	private void initActivityBean(Map<String, Object> map) {
		List<Map<String, Object>> activityList = (List<Map<String, Object>>) map
				.get("activity");
		mActivityBeans = ActivityBean.from(activityList);
	}

	private void loadDataFromServer() {
		dispatchNetWork(mRequest, new NetWorkCallBack() {
			@Override
			public void onSuccess(Response response) {
				Map<String, Object> map = response.getResultMap();
				initGroup(map);
				initList(map);
				initListView();
				initActivityBean(map);
			}

			@Override
			public void onFail(int code, String errorDes) {
				App.i().showToast(errorDes);
			}
		});
	}

	/**
	 * Linear scan that returns the first offer whose good id equals the goods' id. It returns null
	 * for a null or empty list, for null goods, or when nothing matches.
	 */
	private static ActivityBean getActivityBeanDependGoods(
			List<ActivityBean> activityBeans, Goods goods) {
		if (activityBeans == null || activityBeans.isEmpty() || goods == null) {
			return null;
		}
		int length = activityBeans.size();
		for (int i = 0; i < length; i++) {
			ActivityBean activityBean = activityBeans.get(i);
			if (activityBean.getGoodId().equals(goods.getGoodId())) {
				return activityBean;
			}
		}
		return null;
	}
}
