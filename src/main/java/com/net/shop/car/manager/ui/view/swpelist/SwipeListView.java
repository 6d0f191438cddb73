/*
 * Lets list rows slide sideways to reveal content underneath. On ACTION_DOWN,
 * onInterceptTouchEvent finds the touched row and its front view. checkStartSwipe accepts a mostly
 * horizontal move past the touch slop, after which onTouchEvent moves the front with the finger
 * and, on release, animates it open or back. The opened map, keyed by adapter position without
 * headers, records which rows are open: layoutChildren reapplies it to recycled rows, dismiss
 * shifts it, and a data change or new adapter clears it.
 */
package com.net.shop.car.manager.ui.view.swpelist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可左右滑开条目的 ListView(仿 47deg SwipeListView)。
 * 每个条目是一个 ViewGroup，最后一个子 View 为前景(front)，其下的子 View 为滑开后露出的背景(back)；
 * 条目只有一个 View 时整行滑动。点击前景回调 onClickFrontView。
 */
public class SwipeListView extends ListView {

	public final static int SWIPE_MODE_DEFAULT = -1;
	public final static int SWIPE_MODE_NONE = 0;
	public final static int SWIPE_MODE_BOTH = 1;
	public final static int SWIPE_MODE_RIGHT = 2;
	public final static int SWIPE_MODE_LEFT = 3;

	public final static int SWIPE_ACTION_REVEAL = 0;
	public final static int SWIPE_ACTION_DISMISS = 1;
	public final static int SWIPE_ACTION_CHOICE = 2;
	public final static int SWIPE_ACTION_NONE = 3;

	/**
	 * Directions allowed to open; setSwipeMode maps SWIPE_MODE_DEFAULT to SWIPE_MODE_BOTH.
	 */
	private int swipeMode = SWIPE_MODE_BOTH;
	/**
	 * Here only SWIPE_ACTION_NONE changes behaviour, by disabling swipes; the value is also passed
	 * to onStartOpen.
	 */
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private float offsetLeft;
	private float offsetRight;
	private long animationTime;
	private final long configShortAnimationTime;
	private final int touchSlop;

	private SwipeListViewListener swipeListViewListener;
	/** 已滑开的条目：position → 是否向右滑开 */
	private final SparseBooleanArray opened = new SparseBooleanArray();

	/**
	 * Per-gesture state set on ACTION_DOWN: the touch origin, the touched adapter position
	 * (headers excluded) and the front view to move.
	 */
	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private View frontView;
	/**
	 * Set from the moment a swipe is accepted until up or cancel; while it is set, layoutChildren
	 * leaves translations alone.
	 */
	private boolean swiping;
	/**
	 * Front translation at swipe start, so dragging an open row continues from its open offset.
	 */
	private float startTranslation;

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// After a change, positions may refer to different rows, so all open states are
			// dropped.
			opened.clear();
			if (swipeListViewListener != null) {
				swipeListViewListener.onListChanged();
			}
		}
	};
	private ListAdapter adapter;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		configShortAnimationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
		animationTime = configShortAnimationTime;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves to the new adapter, so only that adapter's changes clear the open
		// map.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		opened.clear();
		super.setAdapter(adapter);
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode == SWIPE_MODE_DEFAULT ? SWIPE_MODE_BOTH : swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	/** 向左滑开后前景仍露出的宽度 */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	/** 向右滑开后前景仍露出的宽度 */
	public void setOffsetRight(float offsetRight) {
		this.offsetRight = offsetRight;
	}

	/** 动画时长，0 为系统默认短动画时长 */
	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime > 0 ? animationTime : configShortAnimationTime;
	}

	/** 长按条目时滑开 */
	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		if (swipeOpenOnLongPress) {
			setOnItemLongClickListener(new OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// The long-click position counts header rows; subtracting them gives the key
					// used by opened. Rows already open are left as they are. SWIPE_MODE_RIGHT
					// opens to the right, and every other mode opens to the left.
					if (opened.indexOfKey(position - getHeaderViewsCount()) < 0 && swipeMode != SWIPE_MODE_NONE) {
						openAnimate(position - getHeaderViewsCount(), swipeMode == SWIPE_MODE_RIGHT);
					}
					// Returning true consumes the long press.
					return true;
				}
			});
		} else {
			setOnItemLongClickListener(null);
		}
	}

	public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	/** 滑开条目 */
	private void openAnimate(int position, boolean right) {
		// Recorded first, so any re-layout places the row at its open offset.
		opened.put(position, right);
		animateFront(position, openTranslation(right));
		if (swipeListViewListener != null) {
			swipeListViewListener.onOpened(position, right);
		}
	}

	/** 收回已滑开的条目 */
	public void closeAnimate(int position) {
		// Closing a row that is not open does nothing and fires no callback.
		if (opened.indexOfKey(position) < 0) {
			return;
		}
		boolean right = opened.get(position);
		opened.delete(position);
		animateFront(position, 0);
		if (swipeListViewListener != null) {
			swipeListViewListener.onClosed(position, right);
		}
	}

	/** 移除条目：回调 onDismiss，由使用者删除数据并刷新 */
	public void dismiss(int position) {
		// Rebuilds the open map without the removed position, moving later open rows up one. With
		// rows 2 and 5 open, dismissing 3 leaves 2 and 4.
		SparseBooleanArray moved = new SparseBooleanArray();
		for (int i = 0; i < opened.size(); i++) {
			int p = opened.keyAt(i);
			if (p != position) {
				moved.put(p > position ? p - 1 : p, opened.valueAt(i));
			}
		}
		opened.clear();
		for (int i = 0; i < moved.size(); i++) {
			opened.put(moved.keyAt(i), moved.valueAt(i));
		}
		View front = getFrontView(position);
		if (front != null) {
			// Resets the removed row's front so the view does not appear shifted once it is
			// recycled.
			front.setTranslationX(0);
		}
		if (swipeListViewListener != null) {
			swipeListViewListener.onDismiss(new int[] { position });
		}
		// The layout pass makes layoutChildren reapply the shifted map to visible rows.
		requestLayout();
	}

	private float openTranslation(boolean right) {
		int width = getWidth();
		// The open offset leaves offsetRight or offsetLeft of the front on screen. Width 1080 with
		// offsetLeft 200 gives -880 for a left open.
		return right ? width - offsetRight : -width + offsetLeft;
	}

	private void animateFront(int position, float translation) {
		View front = getFrontView(position);
		if (front != null) {
			// Animates from the current translation. With no visible row nothing moves, but the
			// map still holds the change.
			front.animate().translationX(translation).setDuration(animationTime);
		}
	}

	private View getFrontView(int position) {
		// Visible children start at the first visible flat position, so adapter position plus
		// header count minus that gives the child index; an offscreen row gives null.
		View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		if (row == null) {
			return null;
		}
		// A row with two or more children moves only its last child, while a plain view or a
		// single-child group moves whole.
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
			return ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
		}
		return row;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 复用的条目按其位置的滑开状态摆放前景
		for (int i = 0; i < getChildCount(); i++) {
			// Converts the child index to an adapter position: first visible 5, one header and i 2
			// give 6.
			int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
			View front = getFrontView(position);
			if (front != null && !swiping) {
				// Recycled views take the translation of the position they now show, so open
				// offsets follow positions rather than views.
				front.setTranslationX(opened.indexOfKey(position) >= 0 ? openTranslation(opened.get(position)) : 0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int flat = pointToPosition((int) downX, (int) downY);
			// pointToPosition gives a flat index that includes headers; subtracting them matches
			// the opened keys.
			downPosition = flat == INVALID_POSITION ? INVALID_POSITION : flat - getHeaderViewsCount();
			// Taps on headers, footers or empty space leave frontView null, so checkStartSwipe
			// refuses to swipe them.
			frontView = downPosition >= 0 && downPosition < (adapter == null ? 0 : adapter.getCount())
					? getFrontView(downPosition) : null;
			// A click listener goes on the front only when the front is a child inside the row
			// rather than the row itself, so plain rows keep normal list item clicks.
			if (frontView != null && frontView != getChildAt(flat - getFirstVisiblePosition())) {
				final int position = downPosition;
				frontView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (swipeListViewListener != null) {
							swipeListViewListener.onClickFrontView(position);
						}
					}
				});
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Intercepting once a swipe starts sends the rest of the gesture to onTouchEvent
			// instead of the row's children.
			if (checkStartSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean checkStartSwipe(MotionEvent ev) {
		if (swiping) {
			return true;
		}
		if (frontView == null || swipeMode == SWIPE_MODE_NONE || swipeActionLeft == SWIPE_ACTION_NONE) {
			return false;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// A swipe starts only after horizontal travel exceeds both touchSlop and vertical travel,
		// so vertical drags still scroll the list.
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		boolean isOpen = opened.indexOfKey(downPosition) >= 0;
		// A closed row refuses the direction its mode forbids, while an open row may be dragged
		// either way to close it.
		if (!isOpen && (dx < 0 && swipeMode == SWIPE_MODE_RIGHT || dx > 0 && swipeMode == SWIPE_MODE_LEFT)) {
			return false;
		}
		swiping = true;
		startTranslation = frontView.getTranslationX();
		// Keeps ancestors from taking the gesture once the swipe has begun.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (swipeListViewListener != null) {
			if (isOpen) {
				swipeListViewListener.onStartClose(downPosition, opened.get(downPosition));
			} else {
				swipeListViewListener.onStartOpen(downPosition, swipeActionLeft, dx > 0);
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Ordinary list handling applies until a move event starts a swipe here or in
		// onInterceptTouchEvent.
		if (!swiping && !(ev.getAction() == MotionEvent.ACTION_MOVE && checkStartSwipe(ev))) {
			return super.onTouchEvent(ev);
		}
		// The finger offset is added to the starting translation: an open row at -880 dragged 300
		// px right gives -580.
		float translation = startTranslation + ev.getX() - downX;
		if (swipeMode == SWIPE_MODE_LEFT) {
			// Single-direction modes clamp travel between closed and fully open, while
			// SWIPE_MODE_BOTH is unclamped.
			translation = Math.min(0, Math.max(translation, openTranslation(false)));
		} else if (swipeMode == SWIPE_MODE_RIGHT) {
			translation = Math.max(0, Math.min(translation, openTranslation(true)));
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			frontView.setTranslationX(translation);
			if (swipeListViewListener != null) {
				swipeListViewListener.onMove(downPosition, translation);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// The side comes from the sign of the final translation, so a row dragged across zero
			// opens the other way.
			boolean right = translation > 0;
			boolean open = ev.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(translation) > Math.abs(openTranslation(right)) / 2;
			if (open) {
				// If the row is already open to that side, it only animates back into place, with
				// no second onOpened.
				if (opened.indexOfKey(downPosition) >= 0 && opened.get(downPosition) == right) {
					animateFront(downPosition, openTranslation(right));
				} else {
					// Otherwise the new side is recorded, and a row that was open the other way
					// has its map entry replaced.
					openAnimate(downPosition, right);
				}
			} else if (opened.indexOfKey(downPosition) >= 0) {
				closeAnimate(downPosition);
			} else {
				animateFront(downPosition, 0);
			}
			break;
		}
		// Every swipe event is consumed.
		return true;
	}
}
