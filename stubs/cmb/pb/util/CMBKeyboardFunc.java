package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Stand-in for China Merchants Bank's CMBKeyboardFunc (the secure keyboard of
 * CMB one-net payment pages), a billing stand-in. There is no CMB keyboard
 * here: HandleUrlCall declines every URL (returns false, nothing handled), so
 * no CMB payment is made. The URL asked is recorded in {@link #lastUrl}.
 * Test hook: {@link #setNextHandled(boolean)} makes the next call answer
 * "handled" once; nothing else reads it.
 */
public class CMBKeyboardFunc {

	/** The last URL given to HandleUrlCall (null before). */
	public static volatile String lastUrl;
	private static boolean nextHandled;

	public CMBKeyboardFunc(Activity activity) {
	}

	/** Test hook: the answer of the next HandleUrlCall (once). */
	public static synchronized void setNextHandled(boolean handled) {
		nextHandled = handled;
	}

	public boolean HandleUrlCall(WebView view, String url) {
		lastUrl = url;
		synchronized (CMBKeyboardFunc.class) {
			boolean handled = nextHandled;
			nextHandled = false;
			return handled;
		}
	}
}
