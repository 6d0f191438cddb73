/*
 * Robolectric tests that follow a member from a shop's service list through TakeOrderActivity, the
 * counter screen PaymentDangMianfuFukuan or PayToFaceActivity into SelectPayTypeActivity, then
 * check both the screens and the orders the server recorded. placeOrder drives the real tap that
 * orders a service, latestOrder reads the result back, and choose and clickSuccessDialog work the
 * pay-channel list and the success dialog. After a tap, the pay SDK classes APPayAssistEx, PayTask
 * and WXAPIFactory are read through their static fields to see what the app handed each channel.
 * Point and voucher cases compare vb() before and after, with the numbers worked out from the
 * prices the screens show.
 */
package com.net.shop.car.manager.ui.payment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.allinpay.appayassistex.APPayAssistEx;
import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.dialog.PaymentSuccessDialog;
import com.net.shop.car.manager.ui.order.OrderManagerActivity;
import com.net.shop.car.manager.ui.shops.ShopInfoActivity;
import com.net.shop.car.manager.ui.shops.ShopsTest;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

/** Placing an order (vouchers, points), the pay channels, counter and face-to-face payment. */
public class PaymentTest extends AppTestBase {

	/** The member's newest order of this good, as the order list gives it. */
	static JSONObject latestOrder(String goodId) {
		// Only page 1 of the ordertype '88' list is searched, and the first match counts as the
		// newest, so it depends on that list being newest first.
		JSONArray l = call("{type:'imineworderlist',memberid:'1',page:'1',ordertype:'88'}").getJSONArray("orderlist");
		for (int i = 0; i < l.size(); i++) if (goodId.equals(l.getJSONObject(i).getString("GOOD_ID"))) return l.getJSONObject(i);
		return null;
	}

	/** Opens the seller's service tab and presses 下单 on the named service, as a member does. */
	static Activity placeOrder(String sellerId, String serviceType, String goodName) throws Exception {
		ShopInfoActivity info = ShopsTest.start(ShopInfoActivity.class, sellerId, serviceType);
		// Waits for the service's name to appear in the seller's tab, since the list loads
		// asynchronously.
		View row = ShopsTest.waitText(info, goodName);
		while (row.findViewById(R.id.place_order_bt) == null) row = (View) row.getParent();
		row.findViewById(R.id.place_order_bt).performClick();
		// Returns whatever screen the tap started: the order screen, the counter-payment screen
		// for a reference-price service, or LoginActivity when no one is logged in.
		return follow(info);
	}

	/** Taps a pay channel row once the list shows the last choice (as the screen redraws it). */
	static void choose(ListView ways, int row) throws Exception {
		pause(200);
		// getChildAt uses the on-screen child index, which equals the list position only while the
		// list sits at its top.
		ways.getChildAt(row).performClick();
	}

	static void clickSuccessDialog(Activity a) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Both the dialog's type and its showing state are checked, so a stale or dismissed dialog
		// fails here.
		assertTrue("payment success dialog", d instanceof PaymentSuccessDialog && d.isShowing());
		d.findViewById(R.id.kanyixia).performClick();
		// The success dialog's button leads to the order list.
		assertEquals(OrderManagerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orderPaidWithPointsSkipsPayment() throws Exception {
		login();
		long before = vb();
		TakeOrderActivity take = (TakeOrderActivity) placeOrder("1", "jzxc", "普通洗车");
		// The amount is a double, so a value of 2500 appears as "25.0" yuan in the expected text.
		ShopsTest.waitText(take, "可用" + before + "积分抵用" + before / 100.00 + "元");
		pause(1000); // the balance (imigetvb) the points box uses
		((CheckBox) take.findViewById(R.id.jifen)).setChecked(true);
		// Ticking points brings the 25.00 price to 0.00, which uses 2500 points, as asserted
		// below.
		assertEquals("0.00", text(take, R.id.tv_total_money));
		take.findViewById(R.id.tv_pay).performClick();
		// With nothing left to pay, the order goes straight to the success dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertNull("nothing left to pay: no pay screen", shadowOf(take).getNextStartedActivity());
		clickSuccessDialog(take);
		JSONObject o = latestOrder("101");
		// The order is stored already paid, state 1, without any pay channel.
		assertEquals(1, o.getIntValue("ORDER_STATE"));
		assertEquals("2500", o.getString("USE_POINT"));
		assertEquals(before - 2500, vb());
	}

	@Test
	public void orderWithAmountGoesToPayChannelsThatAnswerUnpaid() throws Exception {
		login();
		TakeOrderActivity take = (TakeOrderActivity) placeOrder("1", "jzxc", "精致洗车");
		ShopsTest.waitText(take, "打折80％");
		take.findViewById(R.id.tv_pay).performClick();
		SelectPayTypeActivity pay = follow(take);
		// The pay screen shows the discounted total of 32.00.
		ShopsTest.waitText(pay, "￥32.00");
		String orderNo = pay.getIntent().getBundleExtra("paymentPackage").getString("orderNO");
		ListView ways = (ListView) pay.findViewById(R.id.payment_paytypes);

		pay.findViewById(R.id.payment_btn_sure).performClick(); // 通联支付 (selected at first)
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(orderNo, new org.json.JSONObject(APPayAssistEx.lastPayData).getString("orderNo"));
		// Channels get the amount in fen: 32.00 becomes "3200".
		assertEquals("3200", new org.json.JSONObject(APPayAssistEx.lastPayData).getString("orderAmount"));

		// Cleared so the next wait sees this channel's toast and not the previous one.
		ShadowToast.reset();
		choose(ways, 1); // 支付宝
		pay.findViewById(R.id.payment_btn_sure).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// The channel's order string carries the order number and the good's name as subject.
		assertTrue(PayTask.lastOrderInfo, PayTask.lastOrderInfo.contains("out_trade_no=\"" + orderNo + "\"&subject=\"精致洗车\""));

		choose(ways, 2); // 微信支付
		pay.findViewById(R.id.payment_btn_sure).performClick();
		// The WeChat path is asserted straight after the tap, with no wait.
		assertEquals("支付失败，请检查您的微信", ShadowToast.getTextOfLatestToast());
		assertEquals(orderNo, WXAPIFactory.lastReq.prepayId);
		// After three refusals the order is still unpaid, state 0.
		assertEquals("no channel paid", 0, latestOrder("102").getIntValue("ORDER_STATE"));

		PayTask.setNextResult(PayTask.RES_SUCCESS); // only the test makes a channel answer paid
		choose(ways, 1);
		pay.findViewById(R.id.payment_btn_sure).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentSuccessDialog);
		clickSuccessDialog(pay);
	}

	@Test
	public void counterPaymentOfReferencePriceServiceWithPointsOnly() throws Exception {
		login();
		long before = vb();
		PaymentDangMianfuFukuan counter = (PaymentDangMianfuFukuan) placeOrder("2", "weixiu", "钣金喷漆");
		((EditText) counter.findViewById(R.id.goodsprice)).setText(".");
		((EditText) counter.findViewById(R.id.goodsprice)).setText("10");
		assertTrue("使用积分 can be ticked", counter.findViewById(R.id.showjifen).isShown());
		((CheckBox) counter.findViewById(R.id.showjifen)).setChecked(true);
		((EditText) counter.findViewById(R.id.payjifen)).setText("1000");
		// 1000 points make 10 yuan, so the 10 yuan price leaves 0 to pay.
		assertEquals("0", ((TextView) counter.findViewById(R.id.total_mony)).getText().toString());
		counter.findViewById(R.id.pay_btn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("支付成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
		JSONObject o = latestOrder("201");
		assertEquals("paid by the server", 1, o.getIntValue("ORDER_STATE"));
		// The price typed at the counter becomes the order price, with two decimals.
		assertEquals("10.00", o.getString("ORDER_PRICE"));
		assertEquals(before - 1000, vb());
	}

	@Test
	public void faceToFacePaymentGoesToPayChannels() throws Exception {
		login();
		// The extras the face-to-face screen needs: seller, service type, amount and seller id.
		Intent in = new Intent().putExtra("sellerName", "洁亮汽车美容中心").putExtra("goodType", "jzxc").putExtra("payPrice", "88").putExtra("sellerId", "1");
		PayToFaceActivity face = Robolectric.buildActivity(PayToFaceActivity.class, in).setup().get();
		ShopsTest.waitText(face, "洗车");
		face.findViewById(R.id.tv_pay).performClick();
		SelectPayTypeActivity pay = follow(face);
		ShopsTest.waitText(pay, "￥88.00");
		// The face-to-face order appears first in the ordertype '0' list.
		JSONObject o = call("{type:'imineworderlist',memberid:'1',page:'1',ordertype:'0'}").getJSONArray("orderlist").getJSONObject(0);
		assertEquals("当面付", o.getString("GOOD_NAME"));
		assertEquals(o.getString("ORDER_ID"), pay.getIntent().getBundleExtra("paymentPackage").getString("orderNO"));
		// The typed "88" is stored as "88.00".
		assertEquals("88.00", o.getString("PAY_MONEY"));
	}

	@Test
	public void pointsAreLimitedByBalance() throws Exception {
		login();
		long balance = vb();
		TakeOrderActivity take = (TakeOrderActivity) placeOrder("2", "upkeep", "大保养");
		ShopsTest.waitText(take, "可用" + balance + "积分抵用" + balance / 100.00 + "元");
		pause(1000);
		((CheckBox) take.findViewById(R.id.jifen)).setChecked(true);
		// BigDecimal keeps the exact yuan value, so 2345 points give 23.45 and 2500 give 25,
		// unlike the double text checked above.
		BigDecimal yuan = new BigDecimal(balance).divide(new BigDecimal(100));
		assertEquals("用" + balance + "积分抵用" + yuan + "元", ((TextView) take.findViewById(R.id.jifencanpay)).getText().toString());

		// Asking for one point more than the balance is refused, and nothing is deducted.
		JSONObject r = call("{type:'monbuyserver',seller_id:'2',member_id:'1',orders:[{good_id:'203',voucher_id:'',voucher_money:'',activity_id:'',use_point:'"
				+ (balance + 1) + "'}]}");
		assertEquals("积分不足", r.getString("error"));
		assertEquals(balance, vb());

		PaymentDangMianfuFukuan counter = (PaymentDangMianfuFukuan) placeOrder("2", "weixiu", "钣金喷漆");
		((EditText) counter.findViewById(R.id.goodsprice)).setText("800");
		((CheckBox) counter.findViewById(R.id.showjifen)).setChecked(true);
		((EditText) counter.findViewById(R.id.payjifen)).setText(String.valueOf(balance + 100));
		counter.findViewById(R.id.pay_btn).performClick();
		// The counter screen refuses at once with a toast.
		assertEquals("您的积分不够", ShadowToast.getTextOfLatestToast());
		// Fixed-price goods cannot be ordered as reference-price counter orders.
		assertEquals("fixed-price services have no counter payment", "该服务不支持当面付",
				call("{type:'iminopriceorder',member_id:'1',goodids:['202']}").getString("error"));
	}

	@Test
	public void pointsTickedAfterAWholeVoucherStayWithinTheBalance() throws Exception {
		login();
		// Buys a voucher of good 701, worth 50.00 for 45.00, and marks it paid so it can be
		// chosen.
		String vo = call("{type:'vouchercreateorder',member_id:'1',order:{use_point:'0',good_id:'701',price:'45.00',worth:'50.00',pay_money:'45.00'}}").getString("order_id");
		assertTrue(server.markPaid(vo));
		long before = vb();
		// Spends all but 1000 points on another order, leaving 1000 to use.
		String spent = call("{type:'monbuyserver',seller_id:'2',member_id:'1',orders:[{good_id:'203',voucher_id:'',voucher_money:'',activity_id:'',use_point:'"
				+ (before - 1000) + "'}]}").getJSONArray("orderlist").getJSONObject(0).getString("ORDER_ID");
		TakeOrderActivity take = (TakeOrderActivity) placeOrder("1", "jzxc", "普通洗车");
		final Spinner vouchers = (Spinner) take.findViewById(R.id.daijinjuan);
		until(() -> vouchers.getAdapter().getCount() > 0); // each covers the 25.00 price
		pause(1000);
		((CheckBox) take.findViewById(R.id.chosedaijinjuan)).setChecked(true);
		((CheckBox) take.findViewById(R.id.jifen)).setChecked(true);
		take.findViewById(R.id.tv_pay).performClick();
		assertTrue(follow(take) instanceof SelectPayTypeActivity);
		JSONObject o = latestOrder("101");
		// Only the 1000 remaining points are used.
		assertEquals("1000", o.getString("USE_POINT"));
		// The 25.00 price less 1000 points, or 10 yuan, leaves 15.00 to pay.
		assertEquals("15.00", o.getString("PAY_MONEY"));
		// cancelling both orders gives the points back
		call("{type:'iminewupdateorder',order_id:'" + o.getString("ORDER_ID") + "',order_state:'4'}");
		call("{type:'iminewupdateorder',order_id:'" + spent + "',order_state:'4'}");
		// Both cancellations together restore the value taken before the two orders.
		assertEquals(before, vb());
	}

	@Test
	public void voucherIsDeducted() throws Exception {
		login();
		String vo = call("{type:'vouchercreateorder',member_id:'1',order:{use_point:'0',good_id:'701',price:'45.00',worth:'50.00',pay_money:'45.00'}}").getString("order_id");
		assertTrue(server.markPaid(vo));
		TakeOrderActivity take = (TakeOrderActivity) placeOrder("1", "jzxc", "普通洗车");
		// The voucher offer text shows the full 50.00 it can cover.
		ShopsTest.waitText(take, "50元洗车代金券可抵50.00元");
		pause(500);
		((CheckBox) take.findViewById(R.id.chosedaijinjuan)).setChecked(true);
		assertEquals("0.00", text(take, R.id.tv_total_money));
		take.findViewById(R.id.tv_pay).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		clickSuccessDialog(take);
		JSONObject o = latestOrder("101");
		// Only the 25.00 price is taken from the voucher, so nothing is left to pay.
		assertEquals("25.00", o.getString("VOUCHER_MONEY"));
		assertEquals("0.00", o.getString("PAY_MONEY"));
		// The voucher's balance drops from 50.00 to 25.00.
		assertEquals("25.00", call("{type:'vouselvouchers',member_id:'1',seller_id:'1',service_type:'jzxc'}").getJSONArray("myvouchers").getJSONObject(0).getString("BALANCE"));
	}

	@Test
	public void withoutLoginOrderingGoesToLogin() throws Exception {
		// Without login, ordering leads to LoginActivity instead of the order screen.
		assertTrue(placeOrder("1", "jzxc", "普通洗车") instanceof LoginActivity);
		Bundle b = new Bundle();
		b.putString("totalMoney", "25.00");
		b.putSerializable("paymentGoods", new ArrayList<PaymentGood>(Arrays.asList(new PaymentGood("101"))));
		// The pay screen is built by hand with a minimal paymentPackage, so the login check on its
		// confirm button can be reached.
		SelectPayTypeActivity pay = Robolectric.buildActivity(SelectPayTypeActivity.class, new Intent().putExtra("paymentPackage", b)).setup().get();
		pay.findViewById(R.id.payment_btn_sure).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}
}
