/*
 * Treats each direct child of this LinearLayout as one option of a single-choice switch. The
 * chosen child's index is kept in selectedIndex and shown with View.setSelected. After inflation,
 * child 0 is selected unless an index is already set. setOnSwitchedListener gives every child
 * present at that moment a click handler that selects it and reports its index, so it must run
 * after the children exist.
 */
package com.net.shop.car.manager.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SwitchWidget extends LinearLayout 
{
	/**
	 * -1 means no child is selected yet.
	 */
	private int selectedIndex = -1;
	
	public interface OnSwitchedListener
	{
		void onItemSelected(int index);
	}

	public SwitchWidget(Context context) 
	{
		super(context);
	}
	
	public SwitchWidget(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public SwitchWidget(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		
		// If there are no children, setItemSelected(0) does nothing and selectedIndex stays -1.
		if (selectedIndex < 0)
		{
			setItemSelected(0);
		}
		else
		{
			setItemSelected(selectedIndex);
		}
	}

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
	public void setOnSwitchedListener(final OnSwitchedListener onSwitchedListener)
	{
		if (onSwitchedListener != null)
		{
			int count = this.getChildCount();
			for (int i = 0; i < count; i++)
			{
				final int index = i;
				View view = this.getChildAt(i);
				view.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						setItemSelected(index);
						onSwitchedListener.onItemSelected(index);
					}
				});
				
				// Reports the current selection to the new listener once, as soon as it is
				// attached.
				if (selectedIndex == index)
				{
					onSwitchedListener.onItemSelected(selectedIndex);
				}
			}
		}
	}
	
	public void setItemSelected(int index)
	{
		// Selecting the index that is already selected does nothing.
		if (index != selectedIndex)
		{
			int count = this.getChildCount();
			
			if (selectedIndex >= 0 && selectedIndex < count)
			{
				View selectedView = getChildAt(selectedIndex);
				selectedView.setSelected(false);
			}
			
			// An out-of-range index still clears the old highlight but keeps selectedIndex. For
			// example, with 3 children and index 1 selected, setItemSelected(5) deselects child 1
			// while selectedIndex stays 1.
			if (index >= 0 && index < count)
			{
				View view = this.getChildAt(index);
				view.setSelected(true);
				
				selectedIndex = index;
			}
		}
	}
}
