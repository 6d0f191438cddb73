/*
 * Thin wrappers over android.util.Log that write under one fixed tag at four levels. Each call
 * does nothing for a null or empty message, and all output is gated by DEBUG.
 */
package com.net.shop.car.manager.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils
{

    private static final String TAG = "HFY_APP";
    /**
     * A compile-time constant; setting it to false silences every method here.
     */
    private static final boolean DEBUG = true;
    
    public static void i(String msg)
    {
        if (DEBUG)
        {
            if (!TextUtils.isEmpty(msg))
            {
                Log.i(TAG, msg);
            }
        }
    }
    
    public static void d(String msg)
    {
        if (DEBUG)
        {
            if (!TextUtils.isEmpty(msg))
            {
                Log.d(TAG, msg);
            }
        }
    }
    
    public static void w(String msg)
    {
        if (DEBUG)
        {
            if (!TextUtils.isEmpty(msg))
            {
                Log.w(TAG, msg);
            }
        }
    }
    
    public static void e(String msg)
    {
        if (DEBUG)
        {
            if (!TextUtils.isEmpty(msg))
            {
                Log.e(TAG, msg);
            }
        }
    }


}
