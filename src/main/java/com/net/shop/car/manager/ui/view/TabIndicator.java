/*
 * A horizontally scrolling strip of radio-button tabs built from a list of CategoryEntity. setTab
 * fills an inner RadioGroup with one TabView per entry, numbered from 1, and uses that number as
 * the view id. A tap or a call to selectTab records the tab index and posts a Runnable that
 * scrolls the tab to the centre. It then reports the index, id and name to the
 * OnTabSelectedListener. onMeasure sets mMaxTabWidth to a quarter of the available width, and each
 * TabView uses it as a minimum width.
 */
package com.net.shop.car.manager.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.shops.CategoryEntity;

import java.util.ArrayList;
import java.util.Iterator;

public class TabIndicator extends HorizontalScrollView {

	/**
	 * Number of tabs from the last setTab. onMeasure reads this because the scroll view's own only
	 * child is the RadioGroup.
	 */
	private int childCount;

	public interface OnTabSelectedListener {
		public void onTabSelected(int position, String id, String name);
	}

	/**
	 * Holds the 1-based index of the selected TabView; -1 means no tab is selected.
	 */
	private int mSelectedTabIndex = -1;

	/**
	 * Minimum tab width in pixels; -1 turns the minimum off.
	 */
	private int mMaxTabWidth;

	/**
	 * The pending centring scroll. It is set back to null once it has run, so attach and detach
	 * only handle a scroll that has not run yet.
	 */
	private Runnable mTabSelector;

	private RadioGroup mTabLayout;

	private OnTabSelectedListener mTabSelectedListener;

	/**
	 * Records the tab text before comparing indexes. Tapping the already selected tab therefore
	 * updates tabString but neither scrolls nor notifies.
	 */
	private final OnClickListener mTabClickListener = new OnClickListener() {
		public void onClick(View view) {
			TabView tabView = (TabView) view;
			setTabString(tabView.getText().toString());
			final int newSelected = tabView.getIndex();
			if (newSelected != mSelectedTabIndex) {
				mSelectedTabIndex = newSelected;
				animateToTab(tabView);
				if (mTabSelectedListener != null) {
					mTabSelectedListener.onTabSelected(mSelectedTabIndex,
							tabView.getmId(), tabView.getmName());
				}
			}
		}
	};
	private Resources mResources;

	public TabIndicator(Context context) {
		super(context);
		init(context);
	}

	public TabIndicator(Context context, Resources resources) {
		super(context);

		mResources = resources;

		init(context);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		mTabSelectedListener = listener;
	}

	/**
	 * LinearLayout部分
	 * 
	 * @param context
	 */
	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new RadioGroup(context);
		mTabLayout.setOrientation(RadioGroup.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener l) {
		mTabLayout.setOnCheckedChangeListener(l);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		// With an exact width, the RadioGroup is stretched to fill the viewport.
		setFillViewport(lockedExpanded);

		final int childCount = this.childCount;
		if (childCount >= 1
				&& (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			final int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
			// Gives each tab a quarter of the width, less 6 px. For example, a width of 726 gives
			// (726 - 6) * 0.25 = 180.
			mMaxTabWidth = (int) ((screenWidth - 6) * 0.25f);
		} else {
			mMaxTabWidth = -1;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void animateToTab(View tabView) {
		if (tabView != null) {
			if (mTabSelector != null) {
				removeCallbacks(mTabSelector);
			}
			mTabSelector = new Runnable() {
				public void run() {
					// Centres the tab. For example, a tab at left 400 and width 180 in a 720-wide
					// strip gives 400 - (720 - 180) / 2 = 130.
					final int scrollPos = tabView.getLeft()
							- (getWidth() - tabView.getWidth()) / 2;
					smoothScrollTo(scrollPos, 0);
					mTabSelector = null;
				}
			};
			// Posting defers the scroll until after layout, when getLeft and getWidth hold real
			// values. A previous pending scroll is removed first, so only the latest request runs.
			post(mTabSelector);
		}
	}
	
	private void animateToTab(int position) {
		// Here position is a 0-based child position, unlike the 1-based tab index.
		final View tabView = mTabLayout.getChildAt(position);
		if (tabView != null) {
			if (mTabSelector != null) {
				removeCallbacks(mTabSelector);
			}
			mTabSelector = new Runnable() {
				public void run() {
					final int scrollPos = tabView.getLeft()
							- (getWidth() - tabView.getWidth()) / 2;
					smoothScrollTo(scrollPos, 0);
					mTabSelector = null;
				}
			};
			post(mTabSelector);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTabSelector != null) {
			// A scroll requested while detached is posted again once the view is attached.
			post(mTabSelector);
		}
	}
	
	public void setTab(ArrayList<CategoryEntity> tabs) {
		if (tabs != null) {
			// A null list leaves the current tabs in place. Otherwise the old tabs and the checked
			// state are cleared before the new tabs are built.
			mTabLayout.removeAllViews();
			mTabLayout.clearCheck();
			int index = 1;
			CategoryEntity category;
			int size= tabs.size();
			this.childCount = size;
			for (Iterator iterator = tabs.iterator(); iterator.hasNext();) {
				category = (CategoryEntity) iterator.next();
				if (index == 1) {
					category.getId();
					category.getName();
					category.getXmldrawl();
				}
				// Passes true as the last argument only for the final entry, when index reaches
				// size.
				addTab(category.getXmldrawl(), index, category.getId(),
						category.getName(), size == index);
				index++;
			}
			// Requests layout so onMeasure recomputes mMaxTabWidth from the new childCount.
			requestLayout();
		}
	}

	private String tabString;

	public String getTabString() {
		return tabString;
	}

	public void setTabString(String tabString) {
		this.tabString = tabString;
	}

	public void selectTab(int position) {
		// A negative position stores that value as the selection and passes it to
		// RadioGroup.check, where -1 clears the check. It then scrolls to the first child without
		// notifying the listener.
		if (position < 0) {
			mSelectedTabIndex = position;
			mTabLayout.check(position);
			animateToTab(0);

		} else {
			// position is a 0-based child position, but newSelected is the tab's 1-based index.
			// For example, selectTab(0) selects the tab with index 1 and checks view id 1.
			View tabView = mTabLayout.getChildAt(position);
			TabView tabView2 = (TabView) tabView;
			setTabString(tabView2.getText().toString());
			final int newSelected = tabView2.getIndex();
			if (newSelected != mSelectedTabIndex) {
				animateToTab(tabView2);
				mSelectedTabIndex = newSelected;
				mTabLayout.check(newSelected);
				mSelectedTabIndex = newSelected;
				// The listener fires only when the selection actually changes.
				if (mTabSelectedListener != null) {
					mTabSelectedListener.onTabSelected(mSelectedTabIndex,
							tabView2.getmId(), tabView2.getmName());
				}
			}
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTabSelector != null) {
			// Drops a pending scroll so it does not run after the view is detached.
			removeCallbacks(mTabSelector);
		}
	}

	private class TabView extends RadioButton {
		private int mIndex;
		private String mId;
		private String mName;

		public TabView(Context context) {
			super(context);
			// A transparent button drawable hides the radio circle, leaving only the text.
			setButtonDrawable(android.R.color.transparent);
		}

		public TabView(Context context, AttributeSet attrs) {
			super(context, attrs);
			setButtonDrawable(android.R.color.transparent);
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// A tab narrower than mMaxTabWidth is measured again at exactly that width. For
			// example, a 120 px tab becomes 180 px, while wider tabs keep their own width.
			if (mMaxTabWidth > 0 && getMeasuredWidth() < mMaxTabWidth) {
				super.onMeasure(
						MeasureSpec.makeMeasureSpec(mMaxTabWidth,
								MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}

		public int getIndex() {
			return mIndex;
		}

		public String getmId() {
			return mId;
		}

		public String getmName() {
			return mName;
		}
	}

	private void addTab(int xmldraw, final int index, String id, String name,
			boolean isLastItem) {
		TabView tabView = new TabView(getContext());
		tabView.mIndex = index;
		tabView.mId = id;
		tabView.mName = name;
		// Using the tab index as the view id lets RadioGroup.check(index) find this tab.
		tabView.setId(index);
		tabView.setGravity(Gravity.CENTER);
		tabView.setTextSize(16);
		tabView.setFocusable(true);
		tabView.setOnClickListener(mTabClickListener);
		tabView.setText(name);
		tabView.setButtonDrawable(null);

		// A drawable id of 0 means the tab has no icon. Otherwise the icon is sized to a square of
		// R.dimen.icon and placed above the text.
		if (xmldraw != 0) {
			tabView.setCompoundDrawablePadding(0);
			Drawable d = getResources().getDrawable(xmldraw);
			d.setBounds(
					0,
					0,
					getResources().getDimensionPixelSize(
							R.dimen.icon),
					getResources().getDimensionPixelSize(
							R.dimen.icon));
			tabView.setCompoundDrawables(null, d, null, null);

		}
		mTabLayout.addView(tabView, new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

	}
}
