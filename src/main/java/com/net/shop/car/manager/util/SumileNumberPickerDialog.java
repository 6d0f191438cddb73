/*
 * Shows an alert dialog with two number pickers, one for hours and one for minutes from 0 to 59,
 * and reports the selection through OnTimeSetListener when the positive button is pressed. The
 * hour wheel shows strings built by getDisplayValue, which can wrap past midnight. The caller must
 * construct the dialog with a theme constructor, which inflates the pickers, and then call init
 * with the hour strings and a callback before showing it. On confirmation, tryNotifyTimeSet maps
 * the hour wheel's index back to its display string.
 */
package com.net.shop.car.manager.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.net.shop.car.manager.R;

import java.util.ArrayList;

public class SumileNumberPickerDialog extends AlertDialog implements
		NumberPicker.OnValueChangeListener, NumberPicker.Formatter,
		NumberPicker.OnScrollListener, DialogInterface.OnClickListener {

	/**
	 * Set by init and called only from the positive button via tryNotifyTimeSet.
	 */
	private OnTimeSetListener mCallback;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker = null;
	private Context mContext;
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * The hour wheel's value is an index into this array, not an hour number.
	 */
	private String[] displayedValues;

	public SumileNumberPickerDialog(Context context, int theme) {
		super(context, theme);
		initDialog(context);
	}

	@SuppressLint("InlinedApi")
	public SumileNumberPickerDialog(Context context) {
		super(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		initDialog(context);

	}

	public SumileNumberPickerDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	/**
	 * Only the two theme constructors call this, so only they create the pickers that init and
	 * tryNotifyTimeSet use.
	 */
	private void initDialog(Context context) {
		setIcon(0);
		setTitle("");
		// Registers this dialog as the click handler, so onClick runs only for the "确定" button.
		this.setButton(BUTTON_POSITIVE, "确定", this);
		mContext = context;

		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.time_picker_dialog, null);
		this.setView(view);

		hourPicker = (NumberPicker) view.findViewById(R.id.hourpicker);
		minutePicker = (NumberPicker) view.findViewById(R.id.minuteicker);

		// Blocks the pickers' inner text field from taking focus, so values change by scrolling
		// rather than typing.
		hourPicker
				.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		minutePicker
				.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		minutePicker.clearFocus();
		hourPicker.clearFocus();

	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Toast.makeText(mContext, "原来的值 " + oldVal + "--新值: " + newVal,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public String format(int value) {
		return null;
	}

	public interface OnTimeSetListener {

		/**
		 * 滚动选择完成.
		 * 
		 * @param view
		 *            The view associated with this listener.
		 * @param hour
		 *            当前时间小时
		 * @param minute
		 *            当前时间分钟
		 */
		void onTimeSet(NumberPicker view, String hour, String minute);
	}

	/**
	 * 初始化时间选择器
	 * 
	 * @param value
	 *            时间选择器要显示的值
	 * @param callBack
	 *            SumileNumberPickerDialog.OnTimeSetListener 用于结果回传
	 * @return 当前对话框
	 */
	public SumileNumberPickerDialog init(String[] value,
			OnTimeSetListener callBack) {
		this.mCallback = callBack;
		this.displayedValues = value;

		// Shows the given strings on the hour wheel, with index 0 to length minus 1 as its range;
		// the array must hold at least one entry.
		hourPicker.setDisplayedValues(displayedValues);
		hourPicker.setMaxValue(displayedValues.length - 1);
		hourPicker.setMinValue(0);
		hourPicker.setValue(0);
		// Stops the wheel at the first and last hour instead of wrapping from the end back to the
		// start.
		hourPicker.setWrapSelectorWheel(false);

		minutePicker.setMaxValue(59);
		minutePicker.setMinValue(0);
		minutePicker.setValue(0);
		return this;
	}

    /**
     * 获取时间范围的时间显示值
     * @param beginHour 开始时间的值
     * @param endHour 结束时间的值
     * @return 显示值数组
     */
    public static String[] getDisplayValue(int beginHour, int endHour) {
    	ArrayList<String> rtnList = new ArrayList<String>();
    	int min = beginHour;
    	int max = endHour;
    	// When the start is after the end, the range crosses midnight: for 22 to 2, endHour
    	// becomes 26 and the loop adds 22, 23, then 24 to 26 minus 24, giving 22, 23, 0, 1, 2.
    	if(min > max) {
    		endHour += 24;
    		while(true) {
    			if(min > endHour) {
    				break;
    			}
    			if(min < 24) {
    				rtnList.add(String.valueOf(min));
    			} else {
    				rtnList.add(String.valueOf(min - 24));
    			}
    			++min;
    		}
    	}
    	else if(min < max) {
    		// Inclusive range, e.g. 8 to 10 gives 8, 9, 10.
    		while(true) {
    			if(min > max) {
    				break;
    			}
    			rtnList.add(String.valueOf(min));
    			++min;
    		}
    	}
    	else {
    		// Equal start and end means the full day, 0 through 23.
    		for(int i = 0; i <= 23; ++i) {
    			rtnList.add(String.valueOf(i));
    		}
    	}
    	String[] returnStr = new String[rtnList.size()];
    	for(int i = 0; i < rtnList.size(); ++i) {
    		returnStr[i] = rtnList.get(i);
    	}
    	return returnStr;
    }
	
	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		tryNotifyTimeSet();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	private void tryNotifyTimeSet() {
		if (mCallback != null) {
			// 返回结果前先清理掉获取的焦点
			if (minutePicker != null && hourPicker != null) {
				minutePicker.clearFocus();
				hourPicker.clearFocus();
			}
			// Skips the callback if init was never called.
			if(displayedValues != null) {
				// Hour is the displayed string, e.g. "23"; minute is unpadded, so 5 becomes "5".
				mCallback.onTimeSet(hourPicker, displayedValues[hourPicker
					.getValue()], String.valueOf(minutePicker.getValue()));
			}
		}
	}
}
