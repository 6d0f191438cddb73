/*
 * Draws a vertical index of the strings in b, each in an equal slice of the view height, and maps
 * touch Y to a slice. dispatchTouchEvent keeps the touched index in choose, reports each new
 * letter to the listener, shows it in the optional TextView and redraws so onDraw highlights it.
 * Lifting or cancelling clears the choice and hides the TextView.
 */
package com.net.shop.car.manager.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 右侧 A-Z 字母索引条，触摸到的字母回调给 OnTouchingLetterChangedListener 并显示在 TextView 中
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index into b of the highlighted entry, or -1 when nothing is touched.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;
	private FrameLayout mFatherLayout;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	/**
	 * 取索引条所在的 FrameLayout(字母提示框与列表叠放在其中)
	 */
	public FrameLayout getFramLayout(SideBar sideBar) {
		ViewParent parent = sideBar.getParent();
		// Caches the parent only when it is a FrameLayout; any other parent gives null.
		mFatherLayout = parent instanceof FrameLayout ? (FrameLayout) parent : null;
		return mFatherLayout;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: a 540 px view with 27 entries gives 20 px per entry, and any leftover
		// pixels stay unused at the bottom.
		int singleHeight = height / b.length;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// Text size is 70% of the slice height, kept at least 1 so a zero-height view still
			// gets a valid size.
			paint.setTextSize(Math.max(singleHeight * 0.7f, 1));
			paint.setFakeBoldText(i == choose);
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// The baseline sits at the bottom of slice i, so a 20 px slice with i 2 gives 60.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// Touch Y as a fraction of the height, times the entry count. y 250 in a 540 px view gives
		// 12 ("M"). A touch slightly above the top truncates to 0, and values outside 0..length-1
		// are ignored below.
		final int c = getHeight() > 0 ? (int) (y / getHeight() * b.length) : -1;

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundColor(Color.parseColor("#33000000"));
			// Only a change of entry fires the listener, so holding on one letter reports it once.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Consuming every event keeps the whole gesture, including move and up, on this view.
		return true;
	}
}
