/*
 * Checks that the about entry of the personal center opens AboutActivity showing the fixed app
 * name 车管家 and the installed version name after a V.
 */
package com.net.shop.car.manager.ui.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.MainActivity;

import org.junit.Test;

/** 关于我们 from the personal center: the app's name and version. */
public class AboutActivityTest extends PersonalCenterTestBase {

	@Test
	public void showsNameAndVersion() throws Exception {
		MainActivity main = center();
		main.findViewById(R.id.personal_about).performClick();
		Activity about = follow(main);
		assertTrue(about instanceof AboutActivity);
		assertEquals("车管家", ((TextView) about.findViewById(R.id.about_app_name_tv)).getText().toString());
		// The version is read from the package manager, so a versionName of 1.2 must show as V1.2.
		String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals("V" + versionName, ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
	}
}
