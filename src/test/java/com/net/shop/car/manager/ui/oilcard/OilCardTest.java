/*
 * Drives the oil card screens under Robolectric and checks them against the card and order lists
 * returned by the api calls. Static helpers open the card list the way the personal center does,
 * fill in and submit the bind screen, and set up a card already bound and charged through the API.
 * Each test clicks through activities, building each next screen from the Intent the previous one
 * started, so any extras it was given are kept. Counts are read from the server before a screen
 * opens, so lists are compared with the server at that moment and not with fixed numbers.
 */
package com.net.shop.car.manager.ui.oilcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.personalcenter.PointsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Oil cards (Job 9): bind, list, delete, charge with points, recharge history, transfer info, protocol page. */
public class OilCardTest extends PointsTestBase {

	/**
	 * Cards bound to the account as the server reports them, taken from the "card" array of the
	 * imicardlist reply.
	 */
	static JSONArray serverCards() {
		return api("imicardlist").getJSONArray("card");
	}

	/**
	 * Only the first page of charge orders is read; callers take index 0 as the order they just
	 * made.
	 */
	static JSONArray serverOrders() {
		return api("imicardorderlist", "page", "1").getJSONArray("orderlist");
	}

	/** The card list screen, opened as the personal center opens it. */
	static OilCardActivity cardScreen(MainActivity main) throws Exception {
		// The click only records a started Intent, and the activity is then built from it so it
		// receives the same extras as in the app.
		main.findViewById(R.id.personal_oil).performClick();
		return Robolectric.buildActivity(OilCardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Returns the card list once the check given to until sees exactly count rows, so the caller's
	 * row indexes refer to a loaded list.
	 */
	static ListView cards(Activity oil, int count) throws Exception {
		final ListView l = (ListView) oil.findViewById(R.id.oilcard_manager_list);
		until(() -> l.getAdapter().getCount() == count);
		return l;
	}

	/**
	 * Built without an Intent and submitted at once; callers decide success by whether the screen
	 * is finishing, since a refused bind leaves it open.
	 */
	static BindOilCardActivity bind(String number, String holder) {
		BindOilCardActivity b = Robolectric.buildActivity(BindOilCardActivity.class).setup().get();
		((TextView) b.findViewById(R.id.oilcard_bind_number)).setText(number);
		((TextView) b.findViewById(R.id.oilcard_bind_name)).setText(holder);
		b.findViewById(R.id.oilcard_bind_submit).performClick();
		return b;
	}

	/** A bound card charged with 3000 points (done at the oil company when done is true). */
	static void chargedCard(String number, boolean done) {
		// Tops up first only when the balance is below the 3000 points the charge below spends.
		if (vb() < 3000) paidTopUp("100");
		api("imicardbind", "card_number", number, "holder_name", "王五");
		// Spends 3000 points on the card, which the history test shows as "30.0", i.e. 100 points
		// per unit.
		api("imivbtocard", "card_number", number, "holder_name", "王五", "vb", "3000");
		// Index 0 of the first page is taken as the charge just made.
		if (done) server.finishOilCharge(serverOrders().getJSONObject(0).getString("ID"));
	}

	/**
	 * Opens the card screen from the home page's oil_card_ll, not from the personal center as
	 * cardScreen does.
	 */
	@Test
	public void bindFromTheHomePageAndSeeTheCardListed() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.oil_card_ll).performClick();
		ActivityController<OilCardActivity> c = Robolectric.buildActivity(OilCardActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// Count before binding, so the new card is expected at index n, after every card already
		// there.
		int n = serverCards().size();
		cards(c.get(), n);
		c.get().findViewById(R.id.oilcard_manager_bind).performClick();
		// The Intent of the started-for-result bind screen, needed later to route its result back
		// to the card screen.
		Intent bindIn = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		final BindOilCardActivity b = bind("1000200030004000", "张三");
		until(() -> b.isFinishing());
		// Delivers the bind screen's result code and Intent to the card screen, which is what
		// raises the success toast.
		shadowOf(c.get()).receiveResult(bindIn, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
		assertEquals("油卡绑定成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming runs the screen's resume path again, after which the list must hold
		// n + 1 rows.
		c.pause().resume();
		ListView l = cards(c.get(), n + 1);
		assertEquals("1000200030004000", text(row(l, n), R.id.oilcard_number));
		assertEquals("张三", text(row(l, n), R.id.oilcard_holdername));
	}

	@Test
	public void deleteACardAfterConfirming() throws Exception {
		// Binding through the API first guarantees the list is not empty, so row n - 1 exists.
		api("imicardbind", "card_number", "1000200030005000", "holder_name", "赵六");
		int n = serverCards().size();
		ListView l = cards(cardScreen(center()), n);
		row(l, n - 1).findViewById(R.id.oilcard_remove).performClick();
		// Removal happens only after the confirm dialog's sure button.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		until(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(n - 1, l.getAdapter().getCount());
		// Checks the server too, not just the adapter count, so a row dropped only on screen would
		// fail.
		assertFalse(serverCards().toJSONString().contains("1000200030005000"));
	}

	@Test
	public void chargeACardWithPointsAndTheBalanceFollows() throws Exception {
		api("imicardbind", "card_number", "1000200030006000", "holder_name", "孙七");
		final long before = vb();
		final MainActivity main = center();
		OilCardActivity oil = cardScreen(main);
		ListView l = cards(oil, serverCards().size());
		// The last row is the card bound just above, and its charge button must preselect that
		// card on the charge screen.
		row(l, l.getAdapter().getCount() - 1).findViewById(R.id.oilcard_charge).performClick();
		final ChargeOilCardActivity ch = follow(oil);
		final ListView cl = (ListView) ch.findViewById(R.id.charge_oilcard_list);
		// Waits until cards are listed and the shown total equals the balance read before, so the
		// screen has loaded its data.
		until(() -> cl.getAdapter().getCount() > 0 && text(ch, R.id.charge_oilcard_total).equals(String.valueOf(before)));
		assertTrue("the card charged from is preselected", ((CheckBox) row(cl, cl.getAdapter().getCount() - 1).findViewById(R.id.oilcard_check)).isChecked());
		((TextView) ch.findViewById(R.id.charge_oilcard_moneyinput)).setText("30");
		// Typing 30 shows 3000 as the points to spend: 30 × 100.
		assertEquals("3000", text(ch, R.id.charge_oilcard_xiaohao));
		// The agreement box must be ticked before pay, or pay is refused (see
		// chargeNeedsACardAnAmountTheBalanceAndTheAgreement).
		ch.findViewById(R.id.charge_oilcard_agree).performClick();
		ch.findViewById(R.id.charge_oilcard_pay).performClick();
		until(() -> ch.isFinishing());
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before - 3000, vb());
		assertEquals("1000200030006000", serverOrders().getJSONObject(0).getString("OIL_CARD_NUM"));
		// The personal center's points figure must catch up with the spend, formatted by balance.
		until(() -> text(main, R.id.frag_personalcenter_jifen_digital).equals(balance(before - 3000)));
	}

	@Test
	public void rechargeHistoryShowsEachChargeAndItsState() throws Exception {
		// Left unfinished so the first pass of the loop sees the charge still in progress.
		chargedCard("1000200030007000", false);
		OilCardActivity oil = cardScreen(center());
		// Pass one expects "充值中"; finishOilCharge at the end of the pass makes pass two expect
		// "充值成功" for the same order.
		for (String state : new String[] { "充值中", "充值成功" }) {
			oil.findViewById(R.id.oilcard_manager_history).performClick();
			final ListView l = (ListView) follow(oil).findViewById(R.id.liebiao);
			until(() -> l.getAdapter().getCount() > 1);
			// Row 0 is a month heading and row 1 the charge, so the history groups charges under
			// months.
			assertTrue(text(row(l, 0), R.id.group_list_item_text).endsWith("月"));
			assertEquals("中石化加油卡", text(row(l, 1), R.id.group_list_item_text));
			// Only the last four digits of 1000200030007000 are shown.
			assertEquals("(尾号)7000", text(row(l, 1), R.id.youkahao));
			// 3000 points shown as "30.0".
			assertEquals("30.0", text(row(l, 1), R.id.chongzhi));
			assertEquals(state, text(row(l, 1), R.id.zhuangtai));
			server.finishOilCharge(serverOrders().getJSONObject(0).getString("ID"));
		}
	}

	@Test
	public void transferInfoOfACard() throws Exception {
		// The charge is finished at the oil company first, so the detail screen has a finished
		// charge to show.
		chargedCard("1000200030008000", true);
		OilCardActivity oil = cardScreen(center());
		ListView l = cards(oil, serverCards().size());
		int i = l.getAdapter().getCount() - 1;
		assertEquals("1000200030008000", text(row(l, i), R.id.oilcard_number));
		// Item click on the last row, the card just charged, opens its detail screen.
		l.performItemClick(row(l, i), i, i);
		final ViewPager vp = (ViewPager) follow(oil).findViewById(R.id.viewpager);
		// Waits for one page and for its amount view, since the page's views come after the
		// adapter reports its count.
		until(() -> vp.getAdapter().getCount() == 1 && vp.findViewById(R.id.huabo_money) != null);
		assertEquals("30.00元", text(vp, R.id.huabo_money));
		assertEquals("积分充值", text(vp, R.id.huabo_times));
		ListView details = (ListView) vp.findViewById(R.id.huabo_list);
		assertEquals(1, details.getAdapter().getCount());
		assertEquals("30.00元", text(row(details, 0), R.id.io_detail_money));
	}

	@Test
	public void protocolPageOpensFromTheCardScreen() throws Exception {
		OilCardActivity oil = cardScreen(center());
		oil.findViewById(R.id.oilcard_manager_protocol).performClick();
		OilChargeProtocol p = follow(oil);
		assertEquals("账户支付服务协议", p.getTitle().toString());
		// Only the path end is checked, so the test holds whatever host the page is served from.
		assertTrue(shadowOf((WebView) p.findViewById(R.id.common_wv)).getLastLoadedUrl().endsWith("/app/treaty.html"));
	}

	// ---- rules

	@Test
	public void bindRefusesBadNumbersAndASecondBindingOfTheSameCard() throws Exception {
		login();
		int n = serverCards().size();
		// Rejected in turn: 15 digits, 17 digits, and 16 characters with a letter; the 16-digit
		// card in the first test and the 19-digit one below are accepted.
		for (String bad : new String[] { "100020003000400", "10002000300040001", "1000200030004a00" }) {
			BindOilCardActivity b = bind(bad, "张三");
			// Gives a bad bind time to go through before checking the screen is still open.
			pause(1500);
			assertFalse(bad, b.isFinishing());
		}
		// A valid number with an empty holder name is refused locally with its own toast.
		assertFalse(bind("1000200030009000", "").isFinishing());
		assertEquals("请输入持卡人名称", ShadowToast.getTextOfLatestToast());
		// None of the refused binds reached the server.
		assertEquals(n, serverCards().size());
		final BindOilCardActivity ok = bind("9000100020003000400", "张三");
		until(() -> ok.isFinishing());
		// Same number again: the screen must stay open and the server count rise only by the first
		// bind, n + 1.
		BindOilCardActivity again = bind("9000100020003000400", "张三");
		pause(1500);
		assertFalse(again.isFinishing());
		assertEquals(n + 1, serverCards().size());
	}

	@Test
	public void chargeNeedsACardAnAmountTheBalanceAndTheAgreement() throws Exception {
		api("imicardbind", "card_number", "1000200030001000", "holder_name", "周八");
		final long before = vb();
		final int orders = serverOrders().size();
		login();
		// Opened directly without an Intent, so no card is preselected and the first pay click
		// hits the card check.
		final ChargeOilCardActivity ch = Robolectric.buildActivity(ChargeOilCardActivity.class).setup().get();
		final ListView cl = (ListView) ch.findViewById(R.id.charge_oilcard_list);
		until(() -> cl.getAdapter().getCount() > 0);
		// The clicks below show the order of checks: card, then amount, then balance, then
		// agreement; each fix uncovers the next message.
		ch.findViewById(R.id.charge_oilcard_pay).performClick();
		assertEquals("请选择油卡", ShadowToast.getTextOfLatestToast());
		cl.performItemClick(row(cl, 0), 0, 0);
		ch.findViewById(R.id.charge_oilcard_pay).performClick();
		assertEquals("请选择积分或者输入积分", ShadowToast.getTextOfLatestToast());
		// The preset 1000 button is refused on balance, while typing 1 just below gets past that
		// check.
		ch.findViewById(R.id.charge_oilcard_money1000).performClick();
		ch.findViewById(R.id.charge_oilcard_pay).performClick();
		assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
		((TextView) ch.findViewById(R.id.charge_oilcard_moneyinput)).setText("1");
		ch.findViewById(R.id.charge_oilcard_pay).performClick();
		assertEquals("请先阅读并同意充值协议", ShadowToast.getTextOfLatestToast());
		// the amount typed and then deleted is not charged
		ch.findViewById(R.id.charge_oilcard_agree).performClick();
		((TextView) ch.findViewById(R.id.charge_oilcard_moneyinput)).setText("");
		// After a typed amount is cleared, pay falls back to the amount check even with the
		// agreement ticked.
		ch.findViewById(R.id.charge_oilcard_pay).performClick();
		assertEquals("请选择积分或者输入积分", ShadowToast.getTextOfLatestToast());
		pause(1500);
		assertFalse(ch.isFinishing());
		// Neither points nor orders changed during any refused attempt.
		assertEquals(before, vb());
		assertEquals(orders, serverOrders().size());
	}
}
