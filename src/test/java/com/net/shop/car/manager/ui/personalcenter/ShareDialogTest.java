/*
 * Opens the share dialog from the personal center and checks two things: the share rules sent by
 * the server, listed as platform names and points, and a share to WeChat Moments through ShareSDK.
 * With no client installed the app shows a not-installed toast, yet the parameters have already
 * been handed to the platform, so their text can still be checked.
 */
package com.net.shop.car.manager.ui.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.personalcenter.share.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

/** 分享有礼: the server's share rules, and sharing through ShareSDK (no share client here: the app says so). */
public class ShareDialogTest extends PersonalCenterTestBase {

	@Test
	public void rulesAndShareToWechatMoments() throws Exception {
		MainActivity main = center();
		main.findViewById(R.id.personal_share).performClick();
		final Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ShareDialog);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once all three rules from the server are listed.
				return column(d, R.id.share_rule_list, R.id.sharerule_name).size() == 3;
			}
		});
		assertEquals(Arrays.asList("微信朋友圈", "微信好友", "QQ空间"), column(d, R.id.share_rule_list, R.id.sharerule_name));
		assertEquals(Arrays.asList("20分", "10分", "10分"), column(d, R.id.share_rule_list, R.id.sharerule_vb));

		GridView apps = (GridView) d.findViewById(R.id.share_gridview);
		apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0); // 微信朋友圈
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "未安装WechatMoments".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
			}
		});
		// Reads the text of the last parameters given to the platform; it must end with the app's
		// download link.
		String text = (String) ShareSDK.getPlatform(main, WechatMoments.NAME).lastShareParams.toMap().get("text");
		assertTrue(text.endsWith("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app"));
	}
}
