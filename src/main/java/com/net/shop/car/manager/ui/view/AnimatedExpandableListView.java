/*
 * Expandable list whose children fade in when a group opens and fade out before it closes.
 * Animation works only when the adapter extends the nested AnimatedExpandableListAdapter;
 * setAdapter keeps a typed reference, otherwise null, and the list then expands and collapses
 * without animation. Expanding marks the group in the adapter's expandingGroups set, and the
 * adapter starts the fade as each child view is built. Collapsing fades the visible child rows
 * with one shared animation and calls collapseGroup from its end callback.
 */
package com.net.shop.car.manager.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/**
 * 展开/收起分组时子项淡入/淡出的 ExpandableListView。
 * 适配器需继承 AnimatedExpandableListAdapter，实现 getRealChildView/getRealChildrenCount。
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 300;

	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
	}

	/**
	 * 展开分组，子项淡入
	 */
	public boolean expandGroupWithAnimation(int groupPos) {
		if (adapter != null) {
			// Must be added before expandGroup, which lays out the children and so calls
			// getChildView for them.
			adapter.expandingGroups.add(groupPos);
		}
		return expandGroup(groupPos);
	}

	/**
	 * 子项淡出后收起分组；子项不在屏幕上时直接收起
	 */
	public boolean collapseGroupWithAnimation(final int groupPos) {
		if (!isGroupExpanded(groupPos)) {
			return false;
		}
		// Children follow their group header in the flat list, at flat positions groupFlatPos+1 to
		// groupFlatPos+childCount.
		int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
		int childCount = adapter == null ? 0 : adapter.getChildrenCount(groupPos);
		Animation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(ANIMATION_DURATION);
		boolean animating = false;
		for (int i = 1; i <= childCount; i++) {
			// getChildAt takes an index among visible rows: with the group at flat 5 and the first
			// visible row at 3, child 1 (flat 6) is index 3.
			View child = getChildAt(groupFlatPos + i - getFirstVisiblePosition());
			// Rows above the screen would give a negative index and are skipped.
			if (child != null && groupFlatPos + i >= getFirstVisiblePosition()) {
				child.startAnimation(animation);
				animating = true;
			}
		}
		// With no child on screen, or no animated adapter, the group collapses at once.
		if (!animating) {
			return collapseGroup(groupPos);
		}
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				collapseGroup(groupPos);
			}
		});
		// Returns true before the group actually collapses; it stays expanded until the fade ends.
		return true;
	}

	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		/** 刚展开、子项需要淡入的分组 */
		private final Set<Integer> expandingGroups = new HashSet<Integer>();

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			if (expandingGroups.contains(groupPosition)) {
				Animation animation = new AlphaAnimation(0f, 1f);
				animation.setDuration(ANIMATION_DURATION);
				view.startAnimation(animation);
				if (isLastChild) {
					expandingGroups.remove(groupPosition);
				}
			}
			return view;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}
}
