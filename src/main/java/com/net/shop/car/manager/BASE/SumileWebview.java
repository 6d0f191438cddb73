/*
 * A WebView that reports every scroll change to one optional listener, after the base class has
 * handled the change.
 */
package com.net.shop.car.manager.BASE;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动的 WebView
 */
public class SumileWebview extends WebView {

	private ScrollInterface mScrollInterface;

	public SumileWebview(Context context) {
		super(context);
	}

	public SumileWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SumileWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollInterface != null) {
			// l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the
			// previous ones.
			mScrollInterface.onSChanged(l, t, oldl, oldt);
		}
	}

	public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
		// Holds a single listener; a new call replaces the old one, and null stops reporting.
		this.mScrollInterface = scrollInterface;
	}

	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}
}
