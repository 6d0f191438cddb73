/*
 * Shows five order lists as ViewPager tabs, one OrderItemFragment per status filter, with the tab
 * titles drawn by a TabPageIndicator. Each page is created on first request and kept in the
 * fragments array. Because getItemPosition reports every page as changed, unhiding this fragment
 * makes the pager re-attach its pages, and each rebuilt page view reloads its list.
 */
package com.net.shop.car.manager.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.net.shop.car.manager.BaseFragment;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.view.pageindictor.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

public class OrderManagerFragment extends BaseFragment {

	/**
	 * TITLES and TITLES_TAG are parallel: index 1 pairs "待付款" with TYPE_UN_PAY, so both arrays
	 * must keep the same order and length.
	 */
	private static final String[] TITLES = new String[] { "全部", "待付款", "待确认", "已完成", "已关闭" };
	private static final String[] TITLES_TAG = new String[] { OrderItemFragment.TYPE_ALL, OrderItemFragment.TYPE_UN_PAY,
			OrderItemFragment.TYPE_PAYED, OrderItemFragment.TYPE_FINISH, OrderItemFragment.TYPE_CANCEL };

	/**
	 * Cache of created pages, indexed like TITLES.
	 */
	private Fragment[] fragments = new Fragment[TITLES.length];

	private FragmentPagerAdapter adapter;
	
	private Map<Fragment,Integer> fragPostions = new HashMap<>();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Together with POSITION_NONE, this makes the pager rebuild its current pages so their
			// order lists reload.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ordermanager, container, false);
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.order_pager);
		FragmentManager fragmentManager = getChildFragmentManager();
		adapter = new TabPageIndictorAdpater(fragmentManager);
		viewPager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		
		return view;
	}

	class TabPageIndictorAdpater extends FragmentPagerAdapter {

		public TabPageIndictorAdpater(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			
			// Builds a page only once, passing its status filter as the "orderType" argument that
			// OrderItemFragment reads in onCreate.
			Fragment fragment = fragments[position];
			if (fragment == null) {
				String orderType = TITLES_TAG[position];
				fragment = new OrderItemFragment();
				Bundle bundle = new Bundle();
				bundle.putString("orderType", orderType);
				fragment.setArguments(bundle);
				fragments[position] = fragment;
				
			} 
			return fragment;

		}
		
        @Override
        public int getItemPosition(Object object) {
                // POSITION_NONE marks every page as changed, so notifyDataSetChanged re-creates
                // page views instead of keeping them.
                return POSITION_NONE;
        }

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

	}

}
