/*
 * Robolectric tests for the order screens, run against the backend reached through call(...) JSON
 * requests and the server helper. The static helpers place orders, move them between server
 * states, refund them and read server rows back, while row, size and shown inspect what the list
 * adapters build. Each test first creates its orders on the server, then opens MainActivity or
 * OrderManagerActivity with ordersTab, and waits for the asynchronous lists before it taps
 * anything. After each tap it checks both the screen and the server's ORDER_STATE, so a UI change
 * and its backend effect are verified together.
 */
package com.net.shop.car.manager.ui.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.payment.PaymentDangMianfuFukuan;
import com.net.shop.car.manager.ui.payment.SelectPayTypeActivity;
import com.net.shop.car.manager.ui.payment.TuiKuanAcitvity;
import com.net.shop.car.manager.ui.personalcenter.dingdan.DingdanDialog;
import com.net.shop.car.manager.ui.shops.AgentServDetailActivity;
import com.net.shop.car.manager.ui.view.AutoListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Orders tab: lists by state, cancel, confirm, pay, call, go to the shop, refund and its progress; the personal center's order button. */
public class OrdersTest extends AppTestBase {

	/** Places an order with the JSON TakeOrderActivity sends (monbuyserver); returns its ORDER_ID. */
	static String order(String sellerId, String goodId, long points) {
		// One good per request; points is the use_point to deduct, so order("1", "101", 500) asks
		// seller 1 for good 101 paid partly with 500 points. Values are spliced straight into the
		// JSON text, so callers pass plain ids and digits.
		JSONObject r = call("{type:'monbuyserver',seller_id:'" + sellerId + "',member_id:'1',orders:[{good_id:'" + goodId
				+ "',voucher_id:'',voucher_money:'',activity_id:'',use_point:'" + points + "'}]}");
		// The whole response is the failure message, so a refused order stops the test here with
		// the server's reason instead of failing later on a missing ORDER_ID.
		assertEquals(r.toString(), "success", r.getString("flag"));
		// Only the first orderlist entry is read, which matches the single good sent above.
		return r.getJSONArray("orderlist").getJSONObject(0).getString("ORDER_ID");
	}

	static String setState(String orderId, String state) {
		// The flag comes back unchecked so callers can assert both "success" and "fail" outcomes
		// of a state change.
		return call("{type:'iminewupdateorder',order_id:'" + orderId + "',order_state:'" + state + "'}").getString("flag");
	}

	static String refund(String orderId) {
		// The refund is asked for member 1 with an empty description.
		return call("{type:'monpayrefund',member_id:'1',order_id:'" + orderId + "',refund_desc:''}").getString("flag");
	}

	static JSONObject serverOrder(String orderId) {
		// Only page 1 of the ordertype '88' list is searched, so an order that falls past the
		// first page gives null just as a missing one does.
		JSONArray l = call("{type:'imineworderlist',memberid:'1',page:'1',ordertype:'88'}").getJSONArray("orderlist");
		for (int i = 0; i < l.size(); i++) if (orderId.equals(l.getJSONObject(i).getString("ORDER_ID"))) return l.getJSONObject(i);
		return null;
	}

	/** The row the list's own adapter makes for this order, or null when the list does not hold it. */
	static View row(ListView lv, String orderId) {
		// Rows are built fresh with getView(i, null, lv) rather than taken from on-screen
		// children, so an order is found even when it is scrolled out of view.
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof Order && orderId.equals(((Order) a.getItem(i)).getOrderId())) return a.getView(i, null, lv);
		return null;
	}

	static int size(ListView lv) {
		// A ListView with headers or footers wraps its adapter, and the count includes them; for
		// example 17 entries with one header and one footer give 15 orders.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static boolean shown(View row, int id) {
		// INVISIBLE and GONE both count as hidden. The row must contain the id, because
		// findViewById is dereferenced directly.
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void untilStatus(ListView lv, String orderId, String status) throws Exception {
		// row is looked up again on every poll, because a refresh can replace the adapter and its
		// items between checks.
		until(() -> row(lv, orderId) != null && status.equals(text(row(lv, orderId), R.id.tv_order_status)));
	}

	/** Opens the orders tab (of the main screen, or OrderManagerActivity) at this index; returns that tab's list. */
	static ListView ordersTab(Activity main, int tab) {
		// Only the main screen needs the bottom-bar tap that brings up the orders page;
		// OrderManagerActivity already shows the pager.
		if (main instanceof MainActivity) ((ViewGroup) main.findViewById(R.id.main_bottom)).getChildAt(2).performClick();
		// Idling the main looper lets the page switch and fragment creation run before order_pager
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) main.findViewById(R.id.order_pager);
		pager.setCurrentItem(tab);
		// A second idle after setCurrentItem gives the chosen page's fragment its view, which the
		// next line reads.
		shadowOf(Looper.getMainLooper()).idle();
		// Relies on the adapter's getItem(tab) returning the fragment the pager shows, since that
		// fragment's view is read directly.
		return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.slv);
	}

	static OrderManagerActivity orderManager() {
		// setup() runs the activity through create, start and resume, so its lists begin loading
		// at once.
		return Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
	}

	@Test
	public void ordersTab_cancelConfirmRefundAndProgress() throws Exception {
		login();
		// Taken before the 500-point order, so the assertion after the cancel can show that the
		// points came back.
		long points = vb();
		// Three orders at seller 1: the unpaid one uses 500 points, and the other two are marked
		// paid next so they sit in the to-confirm state.
		String unpaid = order("1", "101", 500), toConfirm = order("1", "102", 0), toRefund = order("1", "104", 0);
		server.markPaid(toConfirm);
		server.markPaid(toRefund);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView all = ordersTab(main, 0);
		// Waiting on the unpaid row means the list has loaded, so the paid row can be read right
		// after without polling.
		untilStatus(all, unpaid, "待付款");
		assertEquals("待确认", text(row(all, toConfirm), R.id.tv_order_status));

		row(all, unpaid).findViewById(R.id.tv_btn_cancel).performClick();
		// Cancel asks for confirmation; the sure button of the latest dialog carries it out.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		untilStatus(all, unpaid, "已关闭");
		// The server records a cancelled order as state 4.
		assertEquals(4, serverOrder(unpaid).getIntValue("ORDER_STATE"));
		assertEquals(points, vb()); // the points used came back

		// The confirm button also goes through a confirmation dialog before the status becomes
		// 已完成.
		row(all, toConfirm).findViewById(R.id.tv_btn_pay_commit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		untilStatus(all, toConfirm, "已完成");

		row(all, toRefund).findViewById(R.id.tv_btn_tuikuan).performClick();
		// follow(main) gives the refund screen that the tap started.
		TuiKuanAcitvity tk = follow(main);
		((TextView) tk.findViewById(R.id.tuikuan_reason)).setText("不需要了");
		tk.findViewById(R.id.tuikuan_submit).performClick();
		// A successful submit finishes the refund screen, so the wait ends only once the server
		// accepted.
		until(tk::isFinishing);
		// An accepted refund puts the order in state 5 on the server.
		assertEquals(5, serverOrder(toRefund).getIntValue("ORDER_STATE"));
		untilStatus(all, toRefund, "已关闭"); // the list refreshes on the refund event
		View r = row(all, toRefund);
		// A refunding order swaps the refund button for the progress button.
		assertTrue(shown(r, R.id.tv_btn_tuikuan_jindu) && !shown(r, R.id.tv_btn_tuikuan));

		r.findViewById(R.id.tv_btn_tuikuan_jindu).performClick();
		// The progress screen lists one step per refund stage; a fresh refund has exactly one.
		ListView steps = (ListView) follow(main).findViewById(R.id.lv_tuikuan);
		until(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 1);
		// Only the prefix of the application time line is checked, because the time itself varies.
		assertTrue(text(steps.getAdapter().getView(0, null, steps), R.id.tv_tuikuan_time).startsWith("申请时间:20"));
	}

	static View first(ListView lv) {
		// Builds position 0 afresh, which for the kind lists is either an order row or the plain
		// TextView shown when a kind has no orders.
		return lv.getAdapter().getView(0, null, lv);
	}

	/** The list a DingdanOrderDialog shows once its kind's orders have come. */
	static ListView kindList(Dialog orders) throws Exception {
		FrameLayout container = (FrameLayout) orders.findViewById(R.id.dingdan_container);
		until(() -> container.getChildCount() > 0 && !(first((ListView) container.getChildAt(0)) instanceof TextView)); // not 暂无数据
		// The container's child is read again after the wait, since the list that holds data is
		// the one added once the orders arrive.
		return (ListView) container.getChildAt(0);
	}

	/** 我的订单: the six kinds with their counts, a kind's list, an order's detail with its QR code, and its refund. */
	@Test
	@SuppressWarnings("unchecked")
	public void personalCenterOrders_kindListDetailAndRefund() throws Exception {
		// Both orders are paid, and paid is placed second so it is the newer of the two.
		String other = order("1", "101", 0), paid = order("1", "102", 0);
		server.markPaid(other);
		server.markPaid(paid);
		MainActivity main = center();
		main.findViewById(R.id.personal_dingdan).performClick();
		// The tap opens the dialog asynchronously, so the latest dialog is polled until it is a
		// DingdanDialog.
		until(() -> ShadowDialog.getLatestDialog() instanceof DingdanDialog);
		ListView kinds = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dingdan_list);
		// The expected counts come from the server's imimyorder answer, so the test does not
		// hard-code how many orders each kind holds.
		JSONObject counts = call("{type:'imimyorder',memberid:'1'}");
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
			View row = kinds.getAdapter().getView(i, null, kinds);
			shown.add(text(row, R.id.dingdan_listitem_name) + text(row, R.id.dingdan_listitem_num));
		}
		// Each kind row shows its name followed by its count, in this fixed order of six kinds.
		assertEquals(Arrays.asList("积分兑换" + counts.get("vbmail"), "当面付" + counts.get("outline"), "线上付" + counts.get("online"),
				"退款订单" + counts.get("drawback"), "已完成" + counts.get("finish"), "油卡充值" + counts.get("oilcard")), shown);

		kinds.performItemClick(null, 2, 0); // 线上付
		// The item click opens a new dialog for the kind, which becomes the latest one.
		Dialog orders = ShadowDialog.getLatestDialog();
		ListView online = kindList(orders);
		assertEquals("精致洗车", text(first(online), R.id.dingdanorder_listitem_name)); // newest first
		// The backend's private orders list is reached by reflection, so the older order can be
		// removed behind the screen's back.
		Field f = server.backend().getClass().getDeclaredField("orders");
		f.setAccessible(true);
		List<JSONObject> rows = (List<JSONObject>) f.get(server.backend());
		JSONObject gone = rows.stream().filter(o -> other.equals(o.getString("ORDER_ID"))).findFirst().get();
		rows.remove(gone);
		// Position 1 is the older order, just removed, so its detail request finds nothing and the
		// screen must report that.
		online.performItemClick(null, 1, 0); // its detail is no longer there
		until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog is hidden again after the failed lookup.
		assertFalse(main.progressDialog.isShowing());
		// The same object goes back into the list, so later server lookups still see the order.
		rows.add(gone);
		orders.onBackPressed();
		online.performItemClick(null, 0, 0);
		// Position 0 is the newer paid order; its detail shows the order number as text next to
		// the QR image.
		until(() -> paid.equals(text(orders, R.id.binarycode_bitmap_dingdan)));
		assertEquals("已支付", text(orders, R.id.binarycode_bitmap_servicetype));
		assertNotNull("the order number as a QR code", ((ImageView) orders.findViewById(R.id.binarycode_bitmap_iv)).getDrawable());
		assertEquals(View.GONE, orders.findViewById(R.id.binarycode_bitmap_btn).getVisibility()); // rating only once served

		orders.findViewById(R.id.binary_code_tuikuan).performClick();
		Dialog tk = ShadowDialog.getLatestDialog();
		((TextView) tk.findViewById(R.id.shangping_bankNo)).setText("6222000011112222");
		((TextView) tk.findViewById(R.id.shangping_bankSonName)).setText("人民路支行");
		// The refund dialog sends the typed card number and branch with the refund request.
		tk.findViewById(R.id.btn_tuikuan).performClick();
		until(() -> "退款中".equals(text(orders, R.id.binarycode_bitmap_servicetype)));
		// The refund moves the order to state 5, as in the orders tab test.
		assertEquals(5, serverOrder(paid).getIntValue("ORDER_STATE"));
		// The refund detail is looked up by the order's internal ID, not its ORDER_ID.
		JSONObject back = call("{type:'imibackorderdetail',id:'" + serverOrder(paid).getString("ID") + "'}").getJSONObject("detail");
		// The bank name, which this test never types, is part of the stored card details it
		// expects.
		assertEquals("6222000011112222 中国银行 人民路支行", back.getString("BANK_CARD") + " " + back.getString("BANK_NAME") + " " + back.getString("BANK_OPEN"));
	}

	/** The expandable kinds: a finished order opens to its seller and number and takes a rating; a refund shows its state. */
	@Test
	public void personalCenterOrders_finishedRatingAndRefundState() throws Exception {
		// done is later set to state 2 and back is refunded, so one lands in the finished kind and
		// the other in the refund kind.
		String done = order("1", "101", 0), back = order("1", "102", 0);
		server.markPaid(done);
		server.markPaid(back);
		assertEquals("success", setState(done, "2"));
		assertEquals("success", refund(back));
		MainActivity main = center();
		main.findViewById(R.id.personal_dingdan).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof DingdanDialog);
		ListView kinds = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dingdan_list);

		kinds.performItemClick(null, 4, 0); // 已完成
		ExpandableListView finished = (ExpandableListView) kindList(ShadowDialog.getLatestDialog());
		// Clicking position 0 of an expandable list expands group 0 and does not open a screen.
		finished.performItemClick(null, 0, 0);
		assertTrue(finished.isGroupExpanded(0));
		pause(500); // the opening animation
		// The child view is built once; its texts fill in asynchronously, so the next wait polls
		// the same view.
		View child = finished.getExpandableListAdapter().getChildView(0, 0, true, null, finished);
		until(() -> ("订单号: " + done).equals(text(child, R.id.dingdan_finish_childitem_downtxt)));
		assertEquals("洁亮汽车美容中心", text(child, R.id.dingdan_finish_childitem_uptxt));
		child.findViewById(R.id.dingdan_finish_childitem_pingjia).performClick();
		// Choosing a rating sends it, and the server then moves the finished order to state 3.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_ll).performClick(); // 好评
		until(() -> serverOrder(done).getIntValue("ORDER_STATE") == 3);

		kinds.performItemClick(null, 3, 0); // 退款订单
		ExpandableListView refunds = (ExpandableListView) kindList(ShadowDialog.getLatestDialog());
		View group = first(refunds);
		// A refund group row shows the order number on the right and the refund's review state
		// above it.
		assertEquals(back, text(group, R.id.dingdan_youka_item_righttxt2));
		assertEquals("待审核", text(group, R.id.dingdan_youka_item_righttxt1));
		View progress = refunds.getExpandableListAdapter().getChildView(0, 0, true, null, refunds);
		// The child's button text changes later, once the refund progress has loaded.
		until(() -> "审核中".equals(text(progress, R.id.dingdan_tuikuan_childitem_btn)));
	}

	@Test
	public void tabsListOrdersByState_withTheButtonsOfThatState() throws Exception {
		login();
		// Five orders of the same good, which then differ only in state.
		String unpaid = order("1", "101", 0), paid = order("1", "101", 0), done = order("1", "101", 0), cancelled = order("1", "101", 0),
				refunded = order("1", "101", 0);
		// Paid first, then the states are set, because the server refuses to confirm or refund an
		// unpaid order.
		for (String o : Arrays.asList(paid, done, refunded)) server.markPaid(o);
		assertEquals("success", setState(done, "2"));
		assertEquals("success", setState(cancelled, "4"));
		assertEquals("success", refund(refunded));
		// Row 0 is the all tab; rows 1 to 4 hold what each later tab should list.
		String[][] expected = { { unpaid, paid, done, cancelled, refunded }, { unpaid }, { paid }, { done }, { cancelled, refunded } };
		OrderManagerActivity main = orderManager();
		for (int tab = 0; tab < 5; tab++) {
			ListView lv = ordersTab(main, tab);
			// Waits for a non-empty list, since every tab here should hold at least one order.
			until(() -> lv.getAdapter() != null && size(lv) > 0);
			List<String> listed = new ArrayList<>();
			// The list is built by walking expected[0], so the assertion checks which orders a tab
			// holds rather than the order they are shown in.
			for (String o : expected[0]) if (row(lv, o) != null) listed.add(o);
			assertEquals("tab " + tab, Arrays.asList(expected[tab]), listed);
		}
		ListView all = ordersTab(main, 0);
		View u = row(all, unpaid), p = row(all, paid), d = row(all, done), r = row(all, refunded);
		assertTrue(shown(u, R.id.tv_btn_pay) && shown(u, R.id.tv_btn_cancel) && !shown(u, R.id.tv_btn_tuikuan) && !shown(u, R.id.tv_btn_pay_commit));
		// A paid order offers refund and confirm but no longer pay or cancel.
		assertTrue(!shown(p, R.id.tv_btn_pay) && !shown(p, R.id.tv_btn_cancel) && shown(p, R.id.tv_btn_tuikuan) && shown(p, R.id.tv_btn_pay_commit));
		// A finished order hides the whole button bar.
		assertFalse(shown(d, R.id.rl_btn));
		assertTrue(shown(r, R.id.tv_btn_tuikuan_jindu) && !shown(r, R.id.tv_btn_tuikuan));
	}

	@Test
	public void rowActions_payCallAndGoToShop() throws Exception {
		login();
		// daiban comes from seller 4, whose service name opens the shop detail at the end of this
		// test.
		String unpaid = order("1", "101", 0), daiban = order("4", "401", 0);
		// iminopriceorder creates an order for a reference-price good, whose amount is only set
		// when paying.
		String refPrice = call("{type:'iminopriceorder',member_id:'1',goodids:['201']}").getJSONArray("orderlist").getJSONObject(0).getString("ORDER_ID");
		OrderManagerActivity main = orderManager();
		ListView unpaidTab = ordersTab(main, 1);
		// refPrice is created last, so its row appearing shows that the unpaid tab has loaded all
		// three orders.
		untilStatus(unpaidTab, refPrice, "待付款");

		row(unpaidTab, unpaid).findViewById(R.id.tv_btn_pay).performClick();
		// Robolectric records started intents, so the pay screen is checked through its intent
		// instead of being run.
		Intent pay = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid, pay.getBundleExtra("paymentPackage").getString("orderNO"));
		// The amount is handed over as a two-decimal string.
		assertEquals("25.00", pay.getBundleExtra("paymentPackage").getString("totalMoney"));

		row(unpaidTab, refPrice).findViewById(R.id.tv_btn_pay).performClick(); // reference price: the amount is typed at payment
		Intent counter = shadowOf(main).getNextStartedActivity();
		assertEquals(PaymentDangMianfuFukuan.class.getName(), counter.getComponent().getClassName());
		// The counter-payment screen receives the whole Order as a serializable extra instead of a
		// bundle.
		assertEquals(refPrice, ((Order) counter.getSerializableExtra("orderbean")).getOrderId());

		row(unpaidTab, unpaid).findViewById(R.id.tv_com_phone).performClick();
		// The phone button opens a popup window that lists the shop's numbers.
		View phones = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		// Taking the second number leads to a dial intent with that number.
		phones.findViewById(R.id.tv_phone2).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13907910001", dial.getDataString());

		assertFalse(row(unpaidTab, unpaid).findViewById(R.id.ser_name_layout).hasOnClickListeners()); // a plain service leads nowhere
		row(unpaidTab, daiban).findViewById(R.id.ser_name_layout).performClick();
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(AgentServDetailActivity.class.getName(), shop.getComponent().getClassName());
		// The shop detail is opened by good id, here the 401 ordered from seller 4.
		assertEquals("401", shop.getStringExtra("goodId"));
	}

	@Test
	public void list_loadsMorePages_andPullToRefreshShowsNewOrders() throws Exception {
		login();
		List<String> made = new ArrayList<>();
		// Sixteen orders, one more than the 15 rows of the first page.
		for (int i = 0; i < 16; i++) made.add(order("1", "101", 0));
		AutoListView all = (AutoListView) ordersTab(orderManager(), 0);
		// Waiting on the newest order; the oldest is left for the second page.
		untilStatus(all, made.get(15), "待付款");
		assertEquals(15, size(all));
		assertNull(row(all, made.get(0)));

		// Jumping near the end and then scrolling further brings the footer into view.
		all.setSelection(all.getAdapter().getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 20; i++) all.scrollListBy(200); // to the end: the footer shows
		// Load-more starts when scrolling stops, so the idle scroll state is sent by hand.
		all.onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		untilStatus(all, made.get(0), "待付款");

		String fresh = order("1", "101", 0);
		// The list must be at its top for the drag below to count as a pull.
		for (int i = 0; i < 100; i++) all.scrollListBy(-200); // back to the top, then pull down
		long t = SystemClock.uptimeMillis();
		// A synthetic drag from y 10 down to 900, then release, at x 50, which the list takes as
		// pull-to-refresh.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 30 }, { MotionEvent.ACTION_MOVE, 900 },
				{ MotionEvent.ACTION_UP, 900 } })
			all.onTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		untilStatus(all, fresh, "待付款");
		// The refresh reloads only the first page, so the list holds 15 again instead of 17.
		assertEquals(15, size(all));
	}

	@Test
	public void refundScreen_refusesLongReasons_andShowsTheServerRefusal() throws Exception {
		login();
		String paid = order("1", "101", 0);
		server.markPaid(paid);
		OrderManagerActivity main = orderManager();
		ListView tab = ordersTab(main, 2);
		untilStatus(tab, paid, "待确认");
		row(tab, paid).findViewById(R.id.tv_btn_tuikuan).performClick();
		TuiKuanAcitvity tk = follow(main);
		// 81 characters, one more than the limit the toast names.
		char[] reason = new char[81];
		Arrays.fill(reason, '慢');
		((TextView) tk.findViewById(R.id.tuikuan_reason)).setText(new String(reason));
		tk.findViewById(R.id.tuikuan_submit).performClick();
		assertEquals("退款原因最多输入 80 个字！", ShadowToast.getTextOfLatestToast());

		assertEquals("success", setState(paid, "2")); // confirmed elsewhere meanwhile
		((TextView) tk.findViewById(R.id.tuikuan_reason)).setText("不要了");
		tk.findViewById(R.id.tuikuan_submit).performClick();
		// The server refuses the now-confirmed order and the screen shows that refusal as a toast.
		until(() -> "只有已付款待确认的订单可以退款".equals(ShadowToast.getTextOfLatestToast()));
		// A refused refund leaves the screen open so the member can read the message.
		assertFalse(tk.isFinishing());
		assertEquals(2, serverOrder(paid).getIntValue("ORDER_STATE"));
	}

	@Test
	public void serverRules_onlyUnpaidCancel_onlyPaidConfirmOrRefund() {
		long points = vb();
		String unpaid = order("1", "101", 300), paid = order("1", "102", 200);
		server.markPaid(paid);
		// Both orders deducted their points at once: 300 plus 200 makes 500, whether paid or not.
		assertEquals(points - 500, vb());
		assertEquals("fail", setState(unpaid, "2")); // not paid: no confirm
		assertEquals("fail", refund(unpaid)); // nor refund
		assertEquals("fail", setState(paid, "4")); // paid: no cancel
		assertEquals("fail", setState(paid, "3")); // nor any other state
		assertEquals("success", refund(paid));
		// Only the 200 points of the refunded order return: points minus 500 plus 200 gives points
		// minus 300.
		assertEquals(points - 300, vb()); // the refund returns the points used
		JSONObject detail = call("{type:'imibackorderdetail',id:'" + serverOrder(paid).getString("ID") + "'}").getJSONObject("detail");
		// A new refund starts at REFUND_STATE 1.
		assertEquals("1", detail.getString("REFUND_STATE"));
		// The whole paid amount is refunded.
		assertEquals(serverOrder(paid).getString("PAY_MONEY"), detail.getString("REFUND_REALITY_MONEY"));
		assertEquals("fail", refund(paid)); // once only
		assertEquals("fail", setState(paid, "2")); // refunding: no confirm
		assertEquals("success", setState(unpaid, "4"));
		// Cancelling returns the unpaid order's 300 points, which restores the starting value.
		assertEquals(points, vb());
		assertEquals("fail", setState(unpaid, "4")); // once only
	}
}
