/*
 * Checks that the WebView shell has unpacked its shipped web bundle into the app's files, recorded
 * version 612 and loaded layout.html. It then drives the page's WebViewClient callbacks,
 * connectivity broadcasts and the back key to check the welcome image, the error frame and the
 * JavaScript calls sent to the page. A second test exercises the version rules through the page's
 * bridge object and Controler. A third checks MD5 and UnZipUtil directly on files in the cache
 * directory. All three use the shell, web and js fields prepared before each test, and read what
 * the page was told from the last URL the WebView loaded.
 */
package com.net.shop.car.manager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.BASE.Controler;
import com.net.shop.car.manager.BASE.SFUtil;
import com.net.shop.car.manager.util.MD5;
import com.net.shop.car.manager.util.UnZipUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 12, the shell starts: unzips the bundle, loads layout.html, shows the error frame without network. */
public class ShellStartTest extends ShellTestBase {

	@Test
	public void startUnzipsLoadsPageAndShowsErrorFrame() throws Exception {
		// Setup waits until the page has registered its bridge, so the bundle is already unpacked
		// when this file is read.
		File page = new File(shell.getFilesDir(), "layout.html");
		assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("车联"));
		// The shipped bundle records 612. The update tests rely on the server offering a higher
		// number.
		assertEquals("612", new SFUtil.BASE(shell).getLocalVersion());
		// The last loaded URL is still the page itself, so no javascript: call has replaced it
		// yet.
		assertEquals("file:///" + page.getAbsolutePath(), lastJs(web));
		// the page finishes loading: after the 2 s welcome picture the page shows
		shadowOf(web).getWebViewClient().onPageFinished(web, lastJs(web));
		// Idling 3 s moves the main looper clock past the 2 s welcome delay, so the posted task
		// that swaps the loading image for the WebView has run.
		shadowOf(shell.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, shell.findViewById(R.id.loadingImg).getVisibility());

		View frame = shell.findViewById(R.id.mErrorFrame);
		TextView text = (TextView) shell.findViewById(R.id.errorText);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. While the network is still up, the frame shows
		// the generic error text.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR", "http://x/");
		assertEquals(View.VISIBLE, frame.getVisibility());
		assertEquals("主人！出现了一些错误哦，刷新试试吧~", text.getText().toString());
		// the network goes away, the page can't reload; it comes back: frame closes, page is told
		ConnectivityManager cm = (ConnectivityManager) shell.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current NetworkInfo so it can be restored later. Setting null makes
		// getActiveNetworkInfo report no network.
		android.net.NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Only the CONNECTIVITY_ACTION broadcast reaches the shell's receiver; changing the shadow
		// alone tells it nothing. The idle delivers the broadcast before the click.
		shell.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(shell.getMainLooper()).idle();
		// With no network, refresh shows the network-specific text instead of reloading.
		shell.findViewById(R.id.errorRefresh).performClick();
		assertEquals("主人！网络君报错啦，刷新试试", text.getText().toString());
		shadowOf(cm).setActiveNetworkInfo(net);
		shell.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// jsCalled polls until the last URL starts with javascript:networkOk(, so the frame check
		// below runs after the page was notified.
		assertTrue(jsCalled(web, "networkOk("));
		assertEquals(View.GONE, frame.getVisibility());
		// back key goes to the page
		shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key is forwarded to the page's androidBack function with an empty argument.
		assertEquals("javascript:androidBack('')", lastJs(web));
	}

	/**
	 * Setup already waited for the start's own update check, so the page's check here is not
	 * dropped as one already running.
	 */
	@Test
	public void versionRulesDecideWhatIsUnzippedOrDownloaded() throws Exception {
		// the server's versions equal the installed ones: nothing to update
		js.checkUpdata(com.net.shop.car.manager.BASE.Constant.getUpdateUrl(), "page", "verison_app_html");
		// With server and installed versions equal, the only result is the toast saying the app is
		// up to date.
		assertTrue(waitFor(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast())));
		// the page offers a bundle not newer than the local one: no download starts
		js.update("612", server.getBaseUrl().replace("mobile/interface.do?", "zip/web.zip"), "ABC", "");
		// Offering 612, equal to the local version, must neither create updata.zip nor set the
		// started flag, even though the checksum is nonsense.
		assertFalse(new File(shell.getFilesDir(), "updata.zip").exists());
		assertFalse(new SFUtil.SFWebUPDATE(shell).getStrated());
		// a local bundle older than the one shipped is replaced by the shipped one
		new SFUtil.BASE(shell).saveLocalVersion("611");
		new File(shell.getFilesDir(), "layout.html").delete();
		assertTrue(Controler.initCheckUpdate(shell, new android.os.Handler(shell.getMainLooper())));
		assertTrue(waitFor(() -> new File(shell.getFilesDir(), "layout.html").exists()));
	}

	@Test
	public void md5AndUnzipRules() throws Exception {
		File f = new File(shell.getCacheDir(), "abc.txt");
		Files.write(f.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
		// The uppercase hex MD5 digest of the three bytes "abc".
		assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5.md5sum(f.getPath()));
		// A missing file yields the empty string, not an exception.
		assertEquals("", MD5.md5sum(f.getPath() + ".missing"));

		File dir = new File(shell.getCacheDir(), "out");
		dir.mkdirs();
		// keep.html exists beforehand with "old". The archive holds a replacement, a nested entry
		// and an entry whose name climbs out with "../".
		Files.write(new File(dir, "keep.html").toPath(), "old".getBytes(StandardCharsets.UTF_8));
		byte[] zip = zip("keep.html", "new", "sub/a.html", "a", "../escape.html", "x");
		// A one-element array lets the anonymous callback write a result. The last callback called
		// wins.
		String[] result = new String[1];
		UnZipUtil.UnZipResualtInterface r = new UnZipUtil.UnZipResualtInterface() {
			public void success() {
				result[0] = "ok";
			}

			public void fail(String e) {
				result[0] = "fail";
			}
		};
		// With false, the existing keep.html is left as is, sub/ is created, and nothing is
		// written beside the target directory, yet the run reports success.
		UnZipUtil.unZip(new ByteArrayInputStream(zip), dir.getPath(), false, r);
		assertEquals("ok", result[0]);
		assertEquals("old", read(new File(dir, "keep.html")));
		assertEquals("a", read(new File(dir, "sub/a.html")));
		assertFalse(new File(dir.getParentFile(), "escape.html").exists());
		// With true, existing files are overwritten.
		UnZipUtil.unZip(new ByteArrayInputStream(zip), dir.getPath(), true, r);
		assertEquals("new", read(new File(dir, "keep.html")));
		byte[] broken = zip("x.html", "<html>hello</html>");
		// Flipping bits in one byte of a one-entry archive must make unZip call fail. result still
		// holds "ok" from before, so the assertion proves fail was called.
		broken[36] ^= 0x55;
		UnZipUtil.unZip(new ByteArrayInputStream(broken), dir.getPath(), true, r);
		assertEquals("fail", result[0]);
	}

	/**
	 * Takes name/text pairs. An odd count throws ArrayIndexOutOfBoundsException at i + 1.
	 */
	private static byte[] zip(String... nameText) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(bo)) {
			for (int i = 0; i < nameText.length; i += 2) {
				z.putNextEntry(new ZipEntry(nameText[i]));
				z.write(nameText[i + 1].getBytes(StandardCharsets.UTF_8));
				z.closeEntry();
			}
		}
		// The try-with-resources has already closed the ZipOutputStream, which writes the central
		// directory. Reading bo inside the try would give an incomplete archive.
		return bo.toByteArray();
	}
}
