/*
 * Robolectric tests for the points screens opened from the personal center (balance, exchange
 * dialog, history, rules page, top-up and daily income) and for the ledger rules checked directly
 * through api(...). They rely on helpers from PointsTestBase and use paidTopUp to raise the
 * starting value first, which at 10 yuan per call adds 1000 points in these tests. Each test
 * compares vb() with what the screens show or with the newest ledger row. The exchange helpers
 * chain: exchange opens the dialog, detail picks a tab and a product, card fills the oil-card
 * fields, and pay taps and waits for the expected toast.
 */
package com.net.shop.car.manager.ui.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.event.Event;
import com.net.shop.car.manager.event.EventConstant;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.html.WebViewActivity;
import com.net.shop.car.manager.ui.payment.NOjifenPaymentAcitvity;
import com.net.shop.car.manager.utils.payment.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** Points (Job 8): balance, exchange, history, rules page, top-up, daily income, and the ledger rules under them. */
public class PointsTest extends PointsTestBase {

	static JSONObject lastLedgerRow() {
		// Takes the first row of page 1 as the newest ledger entry, the one the tests compare
		// before and after a request.
		return api("imimembervblist", "page", "1", "pagesize", "20").getJSONArray("array").getJSONObject(0);
	}

	/** Shows the detail of a product of the exchange dialog's tab (0 oil card, 1 service). */
	static Dialog detail(final Dialog d, int tab, int item) throws Exception {
		((ViewGroup) d.findViewById(R.id.jifen_list_txt_switch)).getChildAt(tab).performClick();
		// Each exchange tab has its own list.
		final ListView l = (ListView) d.findViewById(tab == 0 ? R.id.jifen_list_xianshang : R.id.jifen_list_xianxia);
		until(() -> l.getAdapter() != null);
		// The row view, position and id are passed together, as a real tap would.
		l.performItemClick(row(l, item), item, item);
		// The detail counts as shown once its current-balance field has text.
		until(() -> d.findViewById(R.id.jifen_jiesuan_dangqian) != null && text(d, R.id.jifen_jiesuan_dangqian).length() > 0);
		return d;
	}

	static Dialog exchange(MainActivity main, int tab, int item) throws Exception {
		main.findViewById(R.id.personal_jifen).performClick();
		// The latest dialog is the exchange dialog the points button opened.
		return detail(ShadowDialog.getLatestDialog(), tab, item);
	}

	static void pay(Dialog d, String expectedToast) throws Exception {
		// Cleared so an earlier toast with the same text cannot end the wait.
		ShadowToast.reset();
		d.findViewById(R.id.jifen_jiesuan_pay_btn).performClick();
		until(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void card(Dialog d, String holder, String number) {
		((TextView) d.findViewById(R.id.jifen_detail_input_account)).setText(holder);
		((TextView) d.findViewById(R.id.jifen_detail_input_oilnum)).setText(number);
	}

	@Test
	public void balanceIsShownAndRefreshedByItsEvent_rulesPageOpens() throws Exception {
		MainActivity main = center();
		final long before = vb();
		until(() -> balance(before).equals(text(main, R.id.frag_personalcenter_jifen_digital)));
		pause(1000); // the screen's own balance requests land first: a late one would show the old balance again
		paidTopUp("10");
		// The balance refreshes only when this event is posted, which the test does by hand.
		EventBus.getDefault().post(new Event(EventConstant.FRESH_VB));
		until(() -> balance(before + 1000).equals(text(main, R.id.frag_personalcenter_jifen_digital)));

		main.findViewById(R.id.shuomin).performClick();
		// The started intent is built into a real activity so its title and page can be read.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("积分规则说明", web.getTitle().toString());
		// The rules page is a local HTML path, checked only by its ending.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.common_wv)).getLastLoadedUrl().endsWith("/htmldetail/vb.html"));
	}

	@Test
	public void exchangeForAServiceAndRefusedPastTheBalance() throws Exception {
		while (vb() < 2500) paidTopUp("10");
		while (vb() >= 20000) api("imivbtoservice", "goodid", "611");
		final long before = vb();
		MainActivity main = center();
		Dialog d = exchange(main, 0, 1);
		assertEquals("20000", text(d, R.id.jifen_jiesuan_kouchu));
		card(d, "张三", "1000111122223333");
		pay(d, "积分不足");
		assertEquals(before, vb());

		// Back returns from the product detail to the list, so detail can pick the service tab.
		d.onBackPressed();
		detail(d, 1, 0);
		assertEquals("免费普通洗车一次", text(d, R.id.jifen_detail_goodname));
		// The detail shows the current balance exactly as the value of vb().
		assertEquals(String.valueOf(before), text(d, R.id.jifen_jiesuan_dangqian));
		pay(d, "积分兑换服务成功！");
		assertEquals(before - 2500, vb());
		assertNull("back on the product list", d.findViewById(R.id.jifen_detail_goodname));
		d.dismiss();
		until(() -> balance(before - 2500).equals(text(main, R.id.frag_personalcenter_jifen_digital)));
	}

	@Test
	public void historyListsTheLedgerNewestFirst() throws Exception {
		paidTopUp("10");
		center().findViewById(R.id.personal_jifen).performClick();
		// The right title button opens the history list.
		ShadowDialog.getLatestDialog().findViewById(R.id.title_rightbtn1).performClick();
		final ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.duihuan_list);
		// Waits until the first row has its views, meaning the ledger has loaded.
		until(() -> row(l, 0).findViewById(R.id.item_lefttxt1) != null);
		assertEquals("现金充值", text(row(l, 0), R.id.item_lefttxt1));
		assertEquals("1000积分", text(row(l, 0), R.id.item_righttxt1));
		// The newest row is the top-up just made.
		assertEquals("现金充值10.00元", text(row(l, 0), R.id.item_righttxt2));
	}

	@Test
	public void topUpGoesToPaymentWhichStaysUnpaid() throws Exception {
		final long before = vb();
		MainActivity main = center();
		main.findViewById(R.id.frag_personalcenter_chongzhi).performClick();
		final VBRechargeActivity r = follow(main);
		// Ready once the three amounts and the rule text have loaded.
		until(() -> ((ListView) r.findViewById(R.id.money_listview)).getAdapter().getCount() == 3
				&& text(r, R.id.action_rule_tv).contains("充值100元送1000积分"));
		assertEquals(String.valueOf(before), text(r, R.id.my_jifen));
		((TextView) r.findViewById(R.id.chongzhi_money)).setText(".");
		// A lone decimal point counts as 0 points.
		assertEquals("0", text(r, R.id.jiesuan_jifen));
		((TextView) r.findViewById(R.id.chongzhi_money)).setText("100");
		// 100 yuan show as 10000 points; the 1000 bonus in the rule text is not part of this
		// figure.
		assertEquals("10000", text(r, R.id.jiesuan_jifen));
		ListView ways = (ListView) r.findViewById(R.id.chongzhi_payway);
		row(ways, 1).performClick(); // 支付宝
		r.findViewById(R.id.jiesuan_pay_btn).performClick();
		NOjifenPaymentAcitvity pay = follow(r);
		// The channel chosen on the top-up screen arrives already ticked on the pay screen.
		assertTrue(((CheckBox) row((ListView) pay.findViewById(R.id.payment_paytypes), 1).findViewById(R.id.paytype_check)).isChecked());
		assertEquals("¥100.00", text(pay, R.id.payment_totalprice));
		pay.findViewById(R.id.payment_btn_sure).performClick();
		until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		// A failed payment credits nothing.
		assertEquals(before, vb());
		// the top-up order waits at the server for the gateway
		assertTrue(server.markPaid(((Product) pay.getIntent().getSerializableExtra("product")).getOrder()));
	}

	@Test
	public void dailyIncomeListsEarnedPoints() throws Exception {
		paidTopUp("10");
		MainActivity main = center();
		main.findViewById(R.id.personal_day_day_up).performClick();
		final DayDayUpActivity dd = follow(main);
		final ListView l = (ListView) dd.findViewById(R.id.daydayup_list);
		until(() -> l.getAdapter().getCount() > 0);
		// The total line shows the same value as vb().
		assertEquals("当前积分：" + vb(), text(dd, R.id.daydayup_total));
		assertEquals(View.GONE, dd.findViewById(R.id.daydayup_empty).getVisibility());
		assertEquals("+1000积分", text(row(l, 0), R.id.daydayup_item_vb));
		assertEquals("现金充值10.00元", text(row(l, 0), R.id.daydayup_item_depict));
	}

	// ---- rules

	@Test
	public void balanceNeverGoesBelowZero() throws Exception {
		while (vb() < 2500) paidTopUp("10");
		long bal = vb();
		// The top ledger row is kept as text so the next check can prove that no row was added.
		String top = lastLedgerRow().toJSONString();
		JSONObject r = api("imivbtocard", "card_number", "1000111122223333", "holder_name", "张三", "vb", String.valueOf(bal + 1));
		assertEquals("积分不足", r.getString("error"));
		assertEquals(bal, vb());
		assertEquals("no ledger row for a refused spend", top, lastLedgerRow().toJSONString());
		// Spending exactly the balance is allowed and leaves 0.
		assertEquals("success", api("imivbtocard", "card_number", "1000111122223333", "holder_name", "张三", "vb", String.valueOf(bal)).getString("flag"));
		assertEquals(0, vb());
		// The service exchange is refused at 0 as well.
		assertEquals("积分不足", api("imivbtoservice", "goodid", "611").getString("error"));
		assertEquals(0, vb());
	}

	@Test
	public void oilCardExchangeChecksTheNumberAndBooksOneEntry() throws Exception {
		while (vb() < 10000) paidTopUp("100");
		final long before = vb();
		Dialog d = exchange(center(), 0, 0);
		// With nothing typed, the holder name is checked first.
		pay(d, "请输入持卡人姓名！");
		// A 15-digit card number is refused as malformed.
		card(d, "李四", "900011112222333");
		pay(d, "油卡号格式不正确！");
		assertEquals(before, vb());
		// A 19-digit number is accepted.
		card(d, "李四", "9000111122223333444");
		pay(d, "油卡充值成功！");
		assertEquals(before - 10000, vb());
		// The exchange books one ledger row of -10000.
		assertEquals("-10000", lastLedgerRow().getString("VB"));
		assertEquals("3", lastLedgerRow().getString("VB_TYPE"));
		JSONObject order = api("imicardorderlist", "page", "1").getJSONArray("orderlist").getJSONObject(0);
		assertEquals("9000111122223333444", order.getString("OIL_CARD_NUM"));
		assertEquals("中石油加油卡", order.getString("OIL_CARD_NAME"));
		// The oil-card order starts with CHONGZHI_STATE "0".
		assertEquals("0", order.getString("CHONGZHI_STATE"));
	}

	@Test
	public void topUpIsCreditedOnceAndOnlyWhenPaid() throws Exception {
		// A zero amount is refused before any order is made.
		assertEquals("请输入正确的充值金额", api("imipayforvb", "topup_money", "0").getString("error"));
		long before = vb();
		JSONObject r = api("imipayforvb", "topup_money", "100");
		// Creating the top-up order credits nothing yet.
		assertEquals(before, vb());
		assertTrue(server.markPaid(r.getString("order_id")));
		assertEquals("100 yuan at 100 points each plus the 1000 bonus", before + 11000, vb());
		assertEquals("1", lastLedgerRow().getString("VB_TYPE"));
		// A second markPaid of the same order returns false and credits nothing more.
		assertFalse(server.markPaid(r.getString("order_id")));
		assertEquals(before + 11000, vb());
	}
}
