/*
 * Builds the dialog text from the caller's message and the exception's message, shortened when
 * long. The dialog cannot be cancelled, so its OK button is the only way to dismiss it, and
 * pressing OK ends the activity.
 */
package com.net.shop.car.manager.thirdparty.aescrypto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a fatal error dialog and finishes the activity
 */
public class ShowFatalError {

    public static void showAlertAndExit(final Activity activity, String message, final Exception e) {
        String s = e.getMessage();
        // Example: a 250-character message becomes its first 199 characters plus "...", 202 in
        // all. A null message passes through and appears as "null".
        if (s != null && s.length() > 200) {
            s = s.substring(0, (199)) + "...";
        }
        s = message + "\n\nDetails: " + s;
        new AlertDialog.Builder(activity)
                .setTitle("Fatal Error")
                .setMessage(s)
                .setCancelable(false)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // The stack trace is printed only when the user presses OK, just before the
                    // activity finishes.
                    public void onClick(DialogInterface dialog, int i) {
                        e.printStackTrace();
                        activity.finish();
                    }
                })
                .show();
    }

}
