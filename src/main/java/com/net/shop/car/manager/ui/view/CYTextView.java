/*
 * TextView subclass whose SetText shows a null string as empty text; its constructors only pass
 * through to TextView.
 */
package com.net.shop.car.manager.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示长段消息正文的 TextView
 */
public class CYTextView extends TextView {

	public CYTextView(Context context) {
		super(context);
	}

	public CYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置正文，null 显示为空
	 */
	public void SetText(String text) {
		setText(text == null ? "" : text);
	}
}
