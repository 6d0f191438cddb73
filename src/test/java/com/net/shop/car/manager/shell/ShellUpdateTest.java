/*
 * Checks the shell's two update paths, with the server's seed data raised to web bundle version
 * 613 for the whole class. The first test follows the web bundle. It is fetched and unzipped at
 * start, a newer one offered through the page's update call is installed only after iAmInIndex,
 * and one with a wrong MD5 is refetched until Controler's download counter reaches 5. The second
 * raises the server's app version code and answers both confirmation dialogs. It then sends
 * DownloadManager completion broadcasts: a damaged file starts no install, while the served file
 * does.
 */
package com.net.shop.car.manager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.net.shop.car.manager.BASE.Constant;
import com.net.shop.car.manager.BASE.Controler;
import com.net.shop.car.manager.BASE.SFUtil;
import com.net.shop.car.manager.util.MD5;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 12, the shell's updates: the web bundle and the APK, each with its MD5 check. */
public class ShellUpdateTest extends ShellTestBase {

	@BeforeClass
	public static void newerBundleOnServer() throws Exception {
		// @BeforeClass runs before the shell starts in each test's setup, so the start itself
		// already sees 613 as newer than the shipped 612. The seed change stays for the whole
		// class.
		seed("web", "version", "613");
	}

	@Test
	public void newerBundleIsDownloadedCheckedAndUnzippedAtStart() throws Exception {
		File page = new File(shell.getFilesDir(), "layout.html");
		File zip = new File(shell.getFilesDir(), Constant.UPDATADOWNLOADNAME);
		// Both conditions must hold together: the version is recorded and the downloaded zip is
		// gone, which marks the start's update as finished.
		assertTrue(waitFor(() -> "613".equals(new SFUtil.BASE(shell).getLocalVersion()) && !zip.exists()));
		assertFalse(read(page).contains("612"));
		assertEquals("file:///" + page.getAbsolutePath(), lastJs(web));

		// the page offers a newer one: fetched, checked, installed once the page is at its index
		File served = new File(shell.getCacheDir(), "web.zip");
		// The test fetches the served zip itself to compute its checksum. It is lowercased because
		// md5sum returns uppercase hex.
		try (InputStream in = new URL(root() + "zip/web.zip").openStream()) {
			Files.write(served.toPath(), in.readAllBytes());
		}
		SFUtil.SFHasNewToInstall hasNew = new SFUtil.SFHasNewToInstall(shell);
		js.update("614", root() + "zip/web.zip", MD5.md5sum(served.getPath()).toLowerCase(), "");
		// The verified download only raises the web-has-new flag. The local version stays 613
		// until the page reports it is at its index.
		assertTrue(waitFor(() -> hasNew.getWebHasNew()));
		js.iAmInIndex();
		assertTrue(waitFor(() -> "614".equals(new SFUtil.BASE(shell).getLocalVersion())));
		// one whose MD5 does not match is fetched again (at most 5 downloads in all) and never installed
		js.update("615", root() + "zip/web.zip", "00000000000000000000000000000000", "");
		// downloadCount is a private static, reset to 0 in setup, so it also counts this test's
		// earlier downloads.
		Field count = Controler.class.getDeclaredField("downloadCount");
		count.setAccessible(true);
		// The all-zero checksum never matches, so downloads repeat until the counter reaches 5.
		assertTrue(waitFor(() -> count.getInt(null) == 5));
		// This waitFor never succeeds, so it runs its full timeout, giving the fifth download time
		// to finish. Its result is ignored.
		waitFor(() -> false); // lets the last one end
		assertFalse(hasNew.getWebHasNew());
		assertEquals("614", new SFUtil.BASE(shell).getLocalVersion());
	}

	@Test
	public void newerApkIsDownloadedAndInstalledOnlyWithItsMd5() throws Exception {
		// Version code 2 is above the installed one. The finally block restores 1 even if no
		// dialog appears, because seed changes persist for the class.
		seed("version", "VERSION_CODE", "2");
		try {
			js.checkUpdata(Constant.getUpdateUrl(), "page", "verison_app_html");
			assertTrue(waitFor(() -> alert() != null));
		} finally {
			seed("version", "VERSION_CODE", "1");
		}
		clickOk();
		clickOk(); // not on WiFi: download anyway
		DownloadManager dm = (DownloadManager) shell.getSystemService(Context.DOWNLOAD_SERVICE);
		// SFAppUPDATE stored the DownloadManager id, and the shadow returns the request enqueued
		// under it.
		long id = new SFUtil.SFAppUPDATE(shell).getDownloadId();
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		assertNotNull(request);
		// the system's download: a damaged file is not installed, the served one is
		File apk = new File(shell.getCacheDir(), "app.apk");
		// Robolectric downloads nothing, so the test sets the destination and status and writes
		// the file itself.
		request.setDestinationUri(Uri.fromFile(apk));
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		Files.write(apk.toPath(), "broken".getBytes(StandardCharsets.UTF_8));
		complete(id);
		// The "broken" bytes cannot match the served MD5, so the completion broadcast starts no
		// activity.
		assertNull(shadowOf(shell).getNextStartedActivity());
		// The request's URI is the served APK's URL, so copying it gives the matching file.
		try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
			Files.write(apk.toPath(), in.readAllBytes());
		}
		complete(id);
		Intent install = shadowOf(shell).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	/**
	 * Scans every shown dialog and keeps the last AlertDialog that is still showing, or returns
	 * null. Dialogs dismissed earlier are skipped.
	 */
	private static AlertDialog alert() {
		AlertDialog shown = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()) {
				shown = (AlertDialog) d;
			}
		}
		return shown;
	}

	private void clickOk() throws Exception {
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs work posted by the click before the next alert() lookup.
		shadowOf(shell.getMainLooper()).idle();
	}

	private void complete(long id) {
		// The broadcast carries the download id so the receiver can match it to the stored one.
		shell.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(shell.getMainLooper()).idle();
	}

	private static String root() {
		// Removes the interface path from the base URL, leaving the server root.
		return server.getBaseUrl().replace("mobile/interface.do?", "");
	}
}
