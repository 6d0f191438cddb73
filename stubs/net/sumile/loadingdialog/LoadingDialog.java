package net.sumile.loadingdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Replacement for the author's loading-dialog library (net.sumile.loadingdialog):
 * a small Dialog with a spinner and one line of text; add(msg) replaces the
 * text shown.
 */
public class LoadingDialog extends Dialog {

	private final TextView message;

	public LoadingDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(activity));
		message = new TextView(activity);
		message.setPadding(padding, 0, 0, 0);
		layout.addView(message);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	/** Shows msg in place of the text shown so far. */
	public void add(String msg) {
		message.setText(msg);
	}

}
