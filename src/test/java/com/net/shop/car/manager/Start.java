package com.net.shop.car.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test run): starts the stand-in server, launches an Activity
 * (default ui.WelcomeAcitivity, or -Dactivity=NAME relative to com.net.shop.car.manager) under Robolectric,
 * follows the screens it opens and prints each Activity reached with the texts it shows.
 * -Dlocation=LAT,LON,CITY sets the position the location stand-in reports.
 */
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		// Expects exactly three comma-separated parts. With fewer, the split array is too short
		// and the run throws.
		String location = System.getProperty("location");
		if (location != null) {
			String[] l = location.split(",");
			LocationClient.setTestLocation(Double.parseDouble(l[0]), Double.parseDouble(l[1]), l[2]);
		}
		String name = System.getProperty("activity", "ui.WelcomeAcitivity");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.net.shop.car.manager." + name);
		Activity activity = Robolectric.buildActivity(c).setup().get();
		// At most five screens are printed. The run stops early when no further screen starts
		// within follow's 10 s.
		for (int hops = 0; activity != null && hops < 5; hops++) {
			print(activity);
			activity = follow(activity);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println(texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// An invisible view hides its whole subtree, so visible children of a GONE parent are not
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
