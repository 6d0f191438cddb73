/*
 * Declares callbacks for a swipeable list: items opening, closing, moving and being dismissed,
 * choice mode changes, reaching either list end, and clicks on an item's front or back view.
 */
package com.net.shop.car.manager.ui.view.swpelist;

public interface SwipeListViewListener {

	void onOpened(int position, boolean toRight);
	
	void onClosed(int position, boolean fromRight);
	
	void onListChanged();
	
	void onMove(int position, float x);	
			
	/**
	 * Dismissed positions arrive together in one array, which the parameter name says is in
	 * reverse sorted order.
	 */
	void onDismiss(int[] reverseSortedPositions);
	
	int onChangeSwipeMode(int position);
	
	void onChoiceChanged(int position, boolean selected);
	
	void onChoiceStarted();
	
	void onChoiceEnded();	
	
	void onFirstListItem();
	
	void onLastListItem();		
	
	void onStartOpen(int position, int action, boolean right);
	
	void onStartClose(int position, boolean right);
	
	void onClickFrontView(int position);
	
	void onClickBackView(int position);
}
