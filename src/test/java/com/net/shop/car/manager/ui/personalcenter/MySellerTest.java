package com.net.shop.car.manager.ui.personalcenter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.net.shop.car.manager.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/** 我的商家: the sellers whose member I am; block / unblock their messages, quit their membership. */
public class MySellerTest extends PersonalCenterTestBase {

	/** Clicks the view (我的商家 or 编辑) and waits for the rows of the dialog it opens. */
	static Dialog open(View button) throws Exception {
		button.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Waits only for a first row; callers find their seller by name afterwards.
		until(() -> !column(d, R.id.message_lv, R.id.tv_seller_name).isEmpty());
		return d;
	}

	/** The seller's row on the screen, or null. */
	static View row(Dialog d, String shopName) {
		// Only rows that hold a seller name are searched, so the header and footer are skipped.
		for (View row : rows(list(d, R.id.message_lv), R.id.tv_seller_name)) {
			if (shopName.equals(((TextView) row.findViewById(R.id.tv_seller_name)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** Server side: MESSAGE_STATE of my membership of the seller, null when I am no member. */
	@SuppressWarnings("unchecked")
	static String state(String shopName) {
		// Only page 1 of the sellers is searched.
		for (Map<String, Object> s : (List<Map<String, Object>>) rest("imimyseller", "page", 1).get("sellerarray")) {
			if (shopName.equals(s.get("SHOP_NAME"))) {
				return (String) s.get("MESSAGE_STATE");
			}
		}
		return null;
	}

	/** Opens the edit dialog (编辑) of the sellers dialog. */
	static Dialog edit(Dialog sellers) throws Exception {
		return open(sellers.findViewById(R.id.message_title).findViewById(R.id.title_rightbtn1));
	}

	/** In the edit dialog: ticks the seller, presses the button, confirms, waits for the server's new state and the reload. */
	static void apply(Dialog e, String shopName, int button, String newState) throws Exception {
		row(e, shopName).findViewById(R.id.iv_seller_check_icon).performClick();
		e.findViewById(button).performClick();
		// The confirm dialog's 确定; without it nothing is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		// Objects.equals lets a null state be awaited, meaning the membership is gone.
		until(() -> Objects.equals(newState, state(shopName)));
		// Gives the dialog time to reload after the server changed.
		pause(500);
	}

	static void close(Dialog e) {
		e.findViewById(R.id.message_title).findViewById(R.id.title_rightbtn1).performClick(); // 取消
	}

	static void waitBlockedMark(Dialog d, String shopName, int visibility) throws Exception {
		until(() -> row(d, shopName) != null && row(d, shopName).findViewById(R.id.tv_seller_pingbi).getVisibility() == visibility);
	}

	@Test
	public void blockAndUnblockASeller() throws Exception {
		Dialog d = open(center().findViewById(R.id.frag_personalcenter_myseller));
		waitBlockedMark(d, "洁亮汽车美容中心", View.INVISIBLE);
		Dialog e = edit(d);
		e.findViewById(R.id.seller_edit_pinbi).performClick();
		assertEquals("请选择商家！", ShadowToast.getTextOfLatestToast());
		// MESSAGE_STATE "no" means blocked and "yes" means receiving.
		apply(e, "洁亮汽车美容中心", R.id.seller_edit_pinbi, "no");
		close(e);
		// The number sellerMessage returns is 0 while the seller is blocked and 1 once unblocked.
		assertEquals(0, server.sellerMessage("1", "屏蔽后", "不应收到"));
		waitBlockedMark(d, "洁亮汽车美容中心", View.VISIBLE);

		apply(e = edit(d), "洁亮汽车美容中心", R.id.seller_edit_cancel_pinbi, "yes");
		close(e);
		assertEquals(1, server.sellerMessage("1", "取消屏蔽后", "应收到"));
		waitBlockedMark(d, "洁亮汽车美容中心", View.INVISIBLE);
	}

	@Test
	public void quitMembershipAndServerRules() throws Exception {
		Dialog d = open(center().findViewById(R.id.frag_personalcenter_myseller));
		Dialog e = edit(d);
		apply(e, "洁亮汽车美容中心", R.id.seller_edit_pinbi, "no");
		// null: after quitting, the seller is no longer among my sellers.
		apply(e, "快修汽车维修厂", R.id.seller_edit_cancel_huiyuan, null);
		assertEquals("a second action leaves the first one's seller alone", "no", state("洁亮汽车美容中心"));
		apply(e, "洁亮汽车美容中心", R.id.seller_edit_cancel_pinbi, "yes");
		close(e);
		assertEquals(0, server.sellerMessage("2", "退出后", "不应收到"));
		until(() -> row(d, "快修汽车维修厂") == null && row(d, "洁亮汽车美容中心") != null);

		// an unknown state or no known membership is refused
		assertEquals("fail", rest("imimask", "seller_member_ids", new String[] { "1" }, "state", "off").get("flag"));
		assertEquals("请选择商家", rest("imimask", "seller_member_ids", new String[] { "999999" }, "state", "no").get("error"));
	}
}
