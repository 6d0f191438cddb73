/*
 * Adds a pull-down header to a ListView: a header row hidden by a negative top padding that
 * follows the finger while the list sits at its first item. onScroll records the first visible
 * item, and onTouchEvent drives a four-state machine (DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH,
 * REFRESHING) from the drag distance. changeHeaderViewByState maps each state to header padding,
 * progress bar and tip text. Releasing in RELEASE_TO_REFRESH calls the OnRefreshListener, and the
 * header stays open until the caller invokes onRefreshComplete, which returns to DONE.
 */
package com.net.shop.car.manager.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新 ListView：列表在顶部时下拉，超过头部高度后松开即刷新。
 * 使用者若自己 setOnScrollListener，需把 onScroll/onScrollStateChanged 转给本控件。
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header states. state starts at DONE, and only the touch handler and onRefreshComplete change
	 * it.
	 */
	protected static final int RELEASE_TO_REFRESH = 0;
	protected static final int PULL_TO_REFRESH = 1;
	protected static final int REFRESHING = 2;
	protected static final int DONE = 3;

	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ProgressBar progressBar;

	/**
	 * Natural height of the header, measured once: top padding 0 shows the header fully, and
	 * -headContentHeight hides it.
	 */
	private int headContentHeight;
	private int startY;
	private int firstItemIndex;
	/**
	 * Set once a drag start Y has been taken while the first item was visible, and cleared on up
	 * or cancel so the next gesture takes a fresh start.
	 */
	private boolean isRecored;
	protected int state = DONE;

	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		headView.setGravity(Gravity.CENTER);
		int pad = (int) (10 * density);
		headView.setPadding(0, pad, 0, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		headView.addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, 0, 0, 0);
		tipsTextview = new TextView(context);
		tipsTextview.setTextColor(Color.GRAY);
		lastUpdatedTextView = new TextView(context);
		lastUpdatedTextView.setTextColor(Color.GRAY);
		lastUpdatedTextView.setTextSize(12);
		lastUpdatedTextView.setVisibility(View.GONE);
		texts.addView(tipsTextview);
		texts.addView(lastUpdatedTextView);
		headView.addView(texts);

		headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measuring unconstrained before the header is attached gives its natural height, which
		// the negative padding must match to hide it exactly.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		headView.invalidate();
		addHeaderView(headView, null, false);
		// Registering itself is what keeps firstItemIndex current for the touch handler.
		setOnScrollListener(this);
		changeHeaderViewByState();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisiableItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A start point is taken only when the header row is the first visible item, so pulls
			// begin from the list top.
			if (firstItemIndex == 0 && !isRecored) {
				isRecored = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// While refreshing, lifting the finger keeps the header open. Otherwise a pull short
			// of the threshold collapses it, and a full pull starts the refresh.
			if (state != REFRESHING) {
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				} else if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					onRefresh();
				}
			}
			isRecored = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// A drag that began mid-list gets its start Y here, the first time the list reaches
			// its top during the move.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = tempY;
			}
			if (state != REFRESHING && isRecored) {
				// Half the finger travel becomes header travel. With headContentHeight 60, a 150
				// px drag gives pulled 75, which reaches RELEASE_TO_REFRESH, and a 100 px drag
				// gives 50, which stays in PULL_TO_REFRESH.
				int pulled = (tempY - startY) / RATIO;
				if (state == RELEASE_TO_REFRESH) {
					// Pinning the selection to the first row keeps the list from scrolling away
					// while the header is pulled.
					setSelection(0);
					if (pulled < headContentHeight && tempY - startY > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					} else if (tempY - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == PULL_TO_REFRESH) {
					setSelection(0);
					if (pulled >= headContentHeight) {
						state = RELEASE_TO_REFRESH;
						changeHeaderViewByState();
					} else if (tempY - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == DONE && tempY - startY > 0) {
					state = PULL_TO_REFRESH;
					changeHeaderViewByState();
				}
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					// Top padding follows the pull. Pulled 75 with height 60 gives 15 px of space
					// above the header content, and pulled 50 gives -10, leaving 10 px hidden.
					headView.setPadding(0, pulled - headContentHeight, 0, 0);
				}
			}
			break;
		}
		// The event is passed on in every case so normal list scrolling and item clicks keep
		// working.
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("松开可以刷新");
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉可以刷新");
			break;
		case REFRESHING:
			// Zero padding keeps the whole header in view during the refresh.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText("正在刷新...");
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉可以刷新");
			break;
		}
	}

	/** 刷新结束，显示最近更新时间 */
	public void onRefreshComplete(String lastUpdated) {
		// Once shown, the timestamp stays visible for later pulls, since no code hides it again.
		lastUpdatedTextView.setText(lastUpdated);
		lastUpdatedTextView.setVisibility(View.VISIBLE);
		onRefreshComplete();
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		// The user calls this when the refresh work ends. Until then state stays REFRESHING and
		// touches leave the header open.
		state = DONE;
		changeHeaderViewByState();
	}

	protected void onRefresh() {
		// Without a listener, a refresh only changes the header and waits for onRefreshComplete.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
}
