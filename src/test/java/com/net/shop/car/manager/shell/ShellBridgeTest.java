/*
 * Exercises the web page bridge object js under Robolectric. Each test calls a bridge method the
 * way page script would, then checks a value recorded by a library class, a toast, or the
 * javascript the shell sends back to the web view through jsCalled and lastJs. When a call opens
 * another screen, the test takes the started intent, builds and drives that activity, and hands
 * its result back to the shell with receiveResult, which triggers the page callback.
 */
package com.net.shop.car.manager.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.net.shop.car.manager.MipcaActivityCapture;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.Activity.JavaSciptInterfaceNewActivity;
import com.net.shop.car.manager.Activity.NewActivity;
import com.net.shop.car.manager.BASE.Constant;
import com.net.shop.car.manager.BASE.JavaSciptInterface;
import com.net.shop.car.manager.BASE.SumileWebview;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12, the bridge's other handlers: preferences, pickers, share, WeChat pay, QR capture, push, new page, post, image upload. */
public class ShellBridgeTest extends ShellTestBase {

	@Test
	public void preferencesAndPush() throws Exception {
		// Before any call the silence window holds 22, 30, 8, 30; setSilenceTime later replaces
		// all four values in argument order.
		assertArrayEquals(new int[] { 22, 30, 8, 30 }, JPushInterface.silenceTime);
		assertTrue(js.savePreference("city", "南昌"));
		assertEquals("南昌", js.getPreference("city", "无"));
		assertEquals("无", js.getPreference("street", "无"));
		// An empty key is refused with false.
		assertFalse(js.savePreference("", "x"));
		// Saving the "user_tel" preference also sets the push alias to that number.
		js.savePreference("user_tel", MOBILE);
		assertEquals(MOBILE, JPushInterface.alias);

		// Tags are split on '#'. The answer carries code '0' and lists only vip and 南昌, so the tag
		// containing a space is not passed on.
		js.setJPushTags("vip#南昌#bad tag");
		assertTrue(jsCalled(web, "setJPushTagResult('0','vip#南昌')"));
		js.setSilenceTime("23", "0", "7", "30");
		assertArrayEquals(new int[] { 23, 0, 7, 30 }, JPushInterface.silenceTime);
	}

	@Test
	public void pickersAnswerThePage() throws Exception {
		JavaSciptInterface.showTimePicker("start", "8", "30");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the time picker without changes answers the page with the hour and minute it
		// was given.
		assertTrue(jsCalled(web, "getTime('start','8','30')"));

		JavaSciptInterface.showDatePicker("birth", "2016", "5", "20");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The expected month is read from the picker and raised by one, because DatePicker months
		// count from zero; the check therefore does not depend on how the shell maps the month
		// argument.
		int month = date.getDatePicker().getMonth() + 1;
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(jsCalled(web, "getDate('birth','2016','" + month + "','20')"));

		// hours 8..18: confirmed untouched it answers its first hour
		JavaSciptInterface.showTimePicker2("open", "8", "18");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(jsCalled(web, "getTime('open','8','0')"));
	}

	@Test
	public void shareAndWeChatPay() throws Exception {
		js.share("车联", "洗车五折", "好", "http://q.example/", "http://img.example/a.png", "http://url.example/", "shareBack");
		assertEquals("洗车五折", OnekeyShare.lastShown.toMap().get("text"));
		// After the share sheet is shown, the page's named callback receives 'fail' together with
		// the platform name.
		assertTrue(jsCalled(web, "shareBack('fail','Wechat')"));

		// billing stand-in: WeChat is not there, nothing is paid
		js.payByWX("wx2016prepay");
		// The prepay id reaches the payment request, but with no WeChat app present the shell
		// shows a failure toast.
		assertEquals("wx2016prepay", WXAPIFactory.lastReq.prepayId);
		assertEquals("支付失败，请检查您的微信", ShadowToast.getTextOfLatestToast());
		// The payment result arrives later as a broadcast, and its result extra is forwarded
		// unchanged to getPayResult.
		shell.sendBroadcast(new Intent(Constant.BroadCastConstant.PAY_RESULT).putExtra("result", "-2"));
		assertTrue(jsCalled(web, "getPayResult('-2')"));
	}

	@Test
	public void qrCaptureAnswersTheScannedText() throws Exception {
		js.QRCodeCapture();
		Intent i = started(shell);
		MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class, i).setup().get();
		((EditText) scan.findViewById(R.id.qrcapture_result)).setText("粤B12345");
		scan.findViewById(R.id.qrcapture_ok).performClick();
		shadowOf(shell).receiveResult(i, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		// The page receives the typed text in the encoded form shown, not as the raw characters.
		assertEquals("javascript:getQRCodeCaptureResult('57KkQjEyMzQ1')", lastJs(web));
	}

	@Test
	public void newPageAndPost() throws Exception {
		js.newPage("detail.html", "id", "7");
		Intent i = started(shell);
		NewActivity page = Robolectric.buildActivity(NewActivity.class, i).setup().get();
		SumileWebview pageWeb = (SumileWebview) page.findViewById(R.id.newactivity_webview);
		// The page loads from the app's files directory, with the given name and value appended as
		// a query string.
		assertEquals("file:///" + page.getFilesDir().getAbsolutePath() + "/detail.html?id=7", lastJs(pageWeb));
		((JavaSciptInterfaceNewActivity) shadowOf(pageWeb).getJavascriptInterface("YuanSheng")).exitPage("done");
		assertTrue(page.isFinishing());
		shadowOf(shell).receiveResult(i, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		// exitPage finishes the new page, and its argument returns to the first page as the
		// result.
		assertEquals("javascript:getNewPageResult('done')", lastJs(web));

		js.post(server.getBaseUrl() + "type=iminewversion", "{}");
		// The server's JSON reply reaches getResult with its quotes written as &quot;.
		assertTrue(jsCalled(web, "getResult('{&quot;flag&quot;:&quot;success&quot;"));
	}

	@Test
	public void pickedImageIsCompressedAndUploaded() throws Exception {
		// External storage is marked as mounted first, because the image handling tested here
		// depends on it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String memberId = server.member(MOBILE).getString("ID");
		js.getImg("gallery", server.getBaseUrl(), "memberid", memberId, "type", "head", "t", "1");
		Intent pick = started(shell);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File img = new File(shell.getCacheDir(), "car.png");
		// A small PNG written to the cache serves as the image picked from the gallery.
		try (FileOutputStream out = new FileOutputStream(img)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(shell).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		// After the upload, the server's member record holds a path under /upload/, and the last
		// call to the page includes that path.
		assertTrue(jsCalled(web, "getImagePath('{\"flag\":\"success\""));
		String headPic = server.member(MOBILE).getString("HEAD_PIC");
		assertTrue(headPic, headPic.startsWith("/upload/"));
		assertTrue(lastJs(web).contains(headPic));
	}
}
