/*
 * Builds one equal-width TextView tab per page of a ViewPager's adapter in a horizontally
 * scrolling row, and keeps the selected tab and the current page in step. setViewPager must be
 * called first: it makes this view the pager's page listener and builds the tabs. A tab click sets
 * the pager's page, and the pager's onPageSelected calls setCurrentItem, which recolours the tabs
 * and scrolls the chosen tab to the middle of the view.
 */
package com.net.shop.car.manager.view.pageindictor;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：标签文字取自 adapter 的 getPageTitle，点击标签翻页，翻页时选中对应标签
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = Color.parseColor("#FF6600");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private int mSelectedTabIndex;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		public void onClick(View view) {
			// The tag holds the tab's page index, set when the tabs are built.
			int newSelected = (Integer) view.getTag();
			mViewPager.setCurrentItem(newSelected);
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		// Binding the same pager again returns early, so the tabs are not rebuilt.
		if (mViewPager == view) {
			return;
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		// This replaces any page-change listener already set on the pager.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** 按 adapter 重建标签 */
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		// mViewPager is null until setViewPager has run, so calling this method earlier fails
		// here.
		PagerAdapter adapter = mViewPager.getAdapter();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tabView = new TextView(getContext());
			tabView.setTag(i);
			tabView.setText(title == null ? "" : title);
			tabView.setGravity(Gravity.CENTER);
			tabView.setPadding(pad, pad, pad, pad);
			tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tabView.setFocusable(true);
			tabView.setOnClickListener(mTabClickListener);
			// Width 0 with weight 1 gives every tab an equal share of the row, and setFillViewport
			// stretches the row to at least the view's width.
			mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// Clamps the index after the page count shrinks: with 4 selected and 3 pages it becomes 2;
		// with 0 pages it becomes -1 and no tab is marked.
		if (mSelectedTabIndex >= adapter.getCount()) {
			mSelectedTabIndex = adapter.getCount() - 1;
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			return;
		}
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView child = (TextView) mTabLayout.getChildAt(i);
			boolean selected = i == item;
			child.setSelected(selected);
			child.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			if (selected) {
				// Centres the tab in the view: for a view 400 wide and a tab 100 wide at left 500,
				// this scrolls to 500 - 150 = 350.
				smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
			}
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		setCurrentItem(position);
	}
}
