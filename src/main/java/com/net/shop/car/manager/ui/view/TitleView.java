/*
 * Horizontal title bar that, after inflation and again when attached, adds a back ImageView and a
 * centred title TextView unless views with those ids already exist. The title takes the remaining
 * width and, when the context is an Activity, that Activity's title text. The id checks make the
 * two calls add each view at most once and keep views declared in the layout.
 */
package com.net.shop.car.manager.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.shop.car.manager.R;

/**
 * 页面标题栏：左侧返回按钮(title_back_btn)，中间标题(title_txt，默认为所在 Activity 的标题)。
 * 布局里已放了这两个子 View 时沿用布局里的。
 */
public class TitleView extends LinearLayout {

	public TitleView(Context context) {
		super(context);
		init();
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addChildren();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		addChildren();
	}

	private void addChildren() {
		// 48 dp converted to pixels, used as the back button's width and height and as the title's
		// height.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		if (findViewById(R.id.title_back_btn) == null) {
			ImageView back = new ImageView(getContext());
			back.setId(R.id.title_back_btn);
			back.setScaleType(ImageView.ScaleType.CENTER);
			back.setImageResource(android.R.drawable.ic_media_previous);
			back.setContentDescription("返回");
			// Index 0 puts the back button before any children from the layout.
			addView(back, 0, new LayoutParams(size, size));
		}
		if (findViewById(R.id.title_txt) == null) {
			TextView title = new TextView(getContext());
			title.setId(R.id.title_txt);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.WHITE);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			if (getContext() instanceof Activity) {
				title.setText(((Activity) getContext()).getTitle());
			}
			// Width 0 with weight 1 lets the title fill the space left after the other children.
			addView(title, new LayoutParams(0, size, 1));
		}
	}
}
