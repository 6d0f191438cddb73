/*
 * Tests the 我的消息 dialogs of the personal center against the server's record of the member's
 * messages. openMessages and openEdit press their entries and wait for an exact row count.
 * clickRow taps rows past the list's header. refocus plays the focus change that makes the message
 * list react as it does when a dialog above it closes. Server state is read through rest and
 * serverMessages, and newest takes the head of the first page. Each test seeds its own seller
 * messages before opening the center.
 */
package com.net.shop.car.manager.ui.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.personalcenter.msg.MyMessagePushActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** 我的消息: list, detail, edit (read / delete / all read), push, unread badge; the read and delete rules. */
public class MyMessageTest extends PersonalCenterTestBase {

	/** Waits for the unread badge, then opens 我的消息 and waits for its rows. */
	static Dialog openMessages(MainActivity main, int rows) throws Exception {
		// The unread badge must show first, so the unread count has loaded before the click.
		View msg = main.findViewById(R.id.frag_personalcenter_msg);
		until(() -> msg.findViewById(R.id.iv_mess_unread_icon).getVisibility() == View.VISIBLE);
		msg.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		until(() -> column(d, R.id.my_message_lv, R.id.tv_message_content).size() == rows);
		return d;
	}

	/** Clicks 编辑 and waits for the rows of the edit list. */
	static Dialog openEdit(Dialog messages, int rows) throws Exception {
		// 编辑 is the right button of the message list's title bar.
		messages.findViewById(R.id.my_message_title).findViewById(R.id.title_rightbtn1).performClick();
		Dialog e = ShadowDialog.getLatestDialog();
		until(() -> column(e, R.id.message_lv, R.id.tv_message_content).size() == rows);
		return e;
	}

	/** Taps a row (position 0 is the pull-to-refresh header). */
	static void clickRow(ListView lv, int row) {
		// Both the child and the position are shifted by one, so row 0 is the first message.
		lv.performItemClick(lv.getChildAt(row + 1), row + 1, 0);
	}

	/** What the window system does when a dialog over this one closes. */
	static void refocus(Dialog d) {
		// The waits after each call in editMarksReadDeletesAndReadsAll rely on the list reloading
		// after this false-then-true sequence.
		d.getWindow().getDecorView().dispatchWindowFocusChanged(false);
		d.getWindow().getDecorView().dispatchWindowFocusChanged(true);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> newest() {
		// First page (flag first, oid 0) of the member's messages; element 0 is the newest, and an
		// empty list throws IndexOutOfBoundsException.
		return ((List<Map<String, Object>>) rest("imiselmessage", "flag", "first", "oid", "0").get("msglist")).get(0);
	}

	/**
	 * A new seller message shows on top with its shop name and the unread mark; opening it marks
	 * it read on the server, lowers the unread count by one and hides the mark.
	 */
	@Test
	public void sellerMessageIsListedUnreadAndReadInItsDetail() throws Exception {
		server.sellerMessage("1", "新到机油", "机油九折，欢迎选购。");
		MainActivity main = center();
		String unread = (String) rest("imiselmcount").get("count");
		Dialog d = openMessages(main, serverMessages().size());
		assertEquals("我的消息(" + unread + ")", ((TextView) d.findViewById(R.id.my_message_title).findViewById(R.id.title_txt)).getText().toString());
		assertEquals("新到机油", column(d, R.id.my_message_lv, R.id.tv_message_content).get(0));
		assertEquals("洁亮汽车美容中心", column(d, R.id.my_message_lv, R.id.tv_message_name).get(0));
		ListView lv = list(d, R.id.my_message_lv);
		// Child 1 is row 0, because child 0 is the header.
		assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.iv_mess_read_icon).getVisibility());

		clickRow(lv, 0);
		Dialog detail = ShadowDialog.getLatestDialog();
		until(() -> "机油九折，欢迎选购。".equals(text(detail, R.id.message_detail_content)));
		assertEquals("洁亮汽车美容中心", text(detail, R.id.message_detail_title));
		assertEquals("yes", serverMessages().get("新到机油"));
		assertEquals(String.valueOf(Integer.parseInt(unread) - 1), rest("imiselmcount").get("count"));
		assertEquals(View.INVISIBLE, list(d, R.id.my_message_lv).getChildAt(1).findViewById(R.id.iv_mess_read_icon).getVisibility());

		// unread messages are left: the badge comes back when the list closes
		detail.findViewById(R.id.message_title).findViewById(R.id.title_back_btn).performClick();
		d.findViewById(R.id.my_message_title).findViewById(R.id.title_back_btn).performClick();
		View badge = main.findViewById(R.id.frag_personalcenter_msg).findViewById(R.id.iv_mess_unread_icon);
		// Right after closing, the badge is hidden; it comes back once the count reloads, because
		// other unread messages remain.
		assertEquals(View.INVISIBLE, badge.getVisibility());
		until(() -> badge.getVisibility() == View.VISIBLE);
	}

	/**
	 * The two new messages are the top two rows, with 空调清洗 the newest: row 1 is marked read, row 0
	 * is deleted after confirming, then all are marked read and the badge stays hidden.
	 */
	@Test
	public void editMarksReadDeletesAndReadsAll() throws Exception {
		server.sellerMessage("2", "轮胎更换", "冬季轮胎更换八折。");
		server.sellerMessage("2", "空调清洗", "空调清洗五十元。");
		MainActivity main = center();
		int n = serverMessages().size();
		Dialog d = openMessages(main, n);
		Dialog e = openEdit(d, n);
		clickRow(list(e, R.id.message_lv), 1);
		e.findViewById(R.id.message_edit_read).performClick();
		until(() -> !e.isShowing());
		assertEquals("yes", serverMessages().get("轮胎更换"));
		assertEquals("no", serverMessages().get("空调清洗"));

		refocus(d);
		Dialog e2 = openEdit(d, n);
		clickRow(list(e2, R.id.message_lv), 0);
		e2.findViewById(R.id.message_edit_del).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> !e2.isShowing());
		assertFalse(serverMessages().containsKey("空调清洗"));
		refocus(d);
		until(() -> !column(d, R.id.my_message_lv, R.id.tv_message_content).contains("空调清洗"));

		// The edit list has one row fewer after the delete.
		Dialog e3 = openEdit(d, n - 1);
		e3.findViewById(R.id.message_edit_read_all).performClick();
		until(() -> !e3.isShowing());
		assertFalse(serverMessages().containsValue("no"));
		d.findViewById(R.id.my_message_title).findViewById(R.id.title_back_btn).performClick();
		// The wait gives the badge time to come back if any unread message were left.
		pause(1500);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.frag_personalcenter_msg).findViewById(R.id.iv_mess_unread_icon).getVisibility());
	}

	@Test
	public void pushOpensTheMessageByItsUuid() throws Exception {
		server.sellerMessage("2", "保养到期", "您的爱车保养已到期。");
		login();
		// The push screen is opened with nothing but the UUID of the newest message.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMessagePushActivity.class).putExtra("UUID", (String) newest().get("UUID"));
		MyMessagePushActivity push = Robolectric.buildActivity(MyMessagePushActivity.class, intent).setup().get();
		Dialog detail = ShadowDialog.getLatestDialog();
		until(() -> "您的爱车保养已到期。".equals(text(detail, R.id.message_detail_content)));
		assertEquals("保养到期", text(detail, R.id.message_detail_title));
		assertEquals("yes", serverMessages().get("保养到期"));
		detail.findViewById(R.id.message_title).findViewById(R.id.title_back_btn).performClick();
		// Leaving the detail also finishes the push activity.
		assertTrue(push.isFinishing());
	}

	/**
	 * 规则一 is marked read on the server with flag 1 before the screen loads, so the top two rows
	 * are 规则二 (unread) and 规则一 (read).
	 */
	@Test
	public void editRulesAndServerRules() throws Exception {
		server.sellerMessage("1", "规则一", "内容一");
		rest("imiupordelmsg", "flag", "1", "messageids", "[\"" + newest().get("ID") + "\"]");
		server.sellerMessage("1", "规则二", "内容二");
		MainActivity main = center();
		int n = serverMessages().size();
		Dialog e = openEdit(openMessages(main, n), n);
		Map<String, String> before = serverMessages();

		// nothing selected: asks for a selection
		e.findViewById(R.id.message_edit_read).performClick();
		assertEquals("请选择消息！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		e.findViewById(R.id.message_edit_del).performClick();
		assertEquals("请选择消息！", ShadowToast.getTextOfLatestToast());

		// 标为已读 is off while only read messages are selected
		ListView lv = list(e, R.id.message_lv);
		clickRow(lv, 1); // 规则一, read
		assertFalse(e.findViewById(R.id.message_edit_read).isClickable());
		clickRow(lv, 0); // 规则二, unread
		assertTrue(e.findViewById(R.id.message_edit_read).isClickable());

		// delete asks first: 取消 deletes nothing
		e.findViewById(R.id.message_edit_del).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Waits long enough for a delete, if one were sent, to reach the server before comparing.
		pause(1500);
		assertTrue(e.isShowing());
		assertEquals(before, serverMessages());

		// server: unknown ids or operations fail; a deleted message leaves the unread count and has no detail
		assertEquals("请选择消息", rest("imiupordelmsg", "flag", "1", "messageids", "[\"999999\"]").get("error"));
		Map<String, Object> top = newest();
		// Flag 2 is no known operation and is answered fail, while flag 0 deletes.
		assertEquals("fail", rest("imiupordelmsg", "flag", "2", "messageids", "[\"" + top.get("ID") + "\"]").get("flag"));
		int unread = Integer.parseInt((String) rest("imiselmcount").get("count"));
		// top is 规则二, still unread, so deleting it lowers the unread count by one.
		assertEquals("success", rest("imiupordelmsg", "flag", "0", "messageids", "[\"" + top.get("ID") + "\"]").get("flag"));
		assertEquals(String.valueOf(unread - 1), rest("imiselmcount").get("count"));
		assertEquals("消息不存在", rest("imiselmsgdetail", "uuid", top.get("UUID")).get("error"));
	}
}
