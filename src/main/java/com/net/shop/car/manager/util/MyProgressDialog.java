/*
 * Plain Dialog subclass; the context field is never assigned and stays null.
 */
package com.net.shop.car.manager.util;

import android.app.Dialog;
import android.content.Context;

public class MyProgressDialog extends Dialog {
	private Context context;
    
    public MyProgressDialog(Context context) {
	
        super(context);
    }
}
