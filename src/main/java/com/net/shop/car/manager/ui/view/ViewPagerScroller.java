/*
 * Forces every ViewPager page scroll to last a fixed time. The pager's private scroller is swapped
 * for this one by reflection, and both startScroll overloads ignore the duration they are asked
 * for.
 */
package com.net.shop.car.manager.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 控制 ViewPager 翻页动画时长的 Scroller
 */
public class ViewPagerScroller extends Scroller {
	/**
	 * Milliseconds used for every scroll; setScrollDuration affects only scrolls started
	 * afterwards.
	 */
	private int mScrollDuration = 2000;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScrollDuration(int duration) {
		this.mScrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	/**
	 * 用本 Scroller 替换 ViewPager 的 mScroller
	 */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			mScroller.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
