/*
 * Tests the voucher mall and the member's vouchers against the test server, mixing UI steps with
 * direct API calls through call(). Helpers build voucher state without the UI: boughtVoucher
 * places a points-free order and settles it with server.markPaid, buy spends a voucher on a
 * seller's service, and myVouchers and myVoucher read the member's list back. Points (vb()) and
 * list sizes are read before each step, so the tests compare against their own baseline rather
 * than fixed start values.
 */
package com.net.shop.car.manager.ui.mall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Voucher;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.html.WebViewActivity;
import com.net.shop.car.manager.ui.payment.SelectPayTypeActivity;
import com.net.shop.car.manager.ui.payment.TakeVoucherOrderActivity;
import com.net.shop.car.manager.ui.shops.ShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Mall (buy a voucher) and my vouchers (note, usage records, sellers, convert to points); one server per class. */
public class MallTest extends AppTestBase {

	static JSONArray myVouchers() {
		// Only page 1 is read; the tests rely on the newest voucher being first there.
		return call("{type:'voumyvouchers',member_id:'1',page:1}").getJSONArray("vouchers");
	}

	static JSONObject myVoucher(String id) {
		JSONArray l = myVouchers();
		// Linear scan by ID; null means the voucher has left the list, used to check spent or
		// converted vouchers.
		for (int i = 0; i < l.size(); i++) if (id.equals(l.getJSONObject(i).getString("ID"))) return l.getJSONObject(i);
		return null;
	}

	/** Buys a mall voucher through the server's API (no points) and has the gateway pay it; returns the member's voucher id. */
	static String boughtVoucher(String productId) {
		// Nothing is paid and no points are used; the order only exists until markPaid settles it.
		JSONObject o = call("{type:'vouchercreateorder',member_id:'1',order:{use_point:'0',good_id:'" + productId + "',price:'',worth:'',pay_money:'0'}}");
		// Asserting the result catches an order id the server does not know.
		assertTrue(server.markPaid(o.getString("order_id")));
		return myVouchers().getJSONObject(0).getString("ID"); // newest first
	}

	static JSONObject buy(String goodId, String voucherId, String voucherMoney) {
		// One order line: voucher_money is how much to take from the voucher, and no points are
		// used.
		return call("{type:'monbuyserver',seller_id:'1',member_id:'1',orders:[{good_id:'" + goodId + "',voucher_id:'" + voucherId
				+ "',voucher_money:'" + voucherMoney + "',activity_id:'',use_point:'0'}]}");
	}

	static View item(ListView lv, int i) {
		// The position is shifted by the header count so i = 0 is the first data row; the view is
		// built fresh and is not attached to the list.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	static Callable<Boolean> items(ListView lv, int n) {
		// Counts only data rows, with headers and footers removed; false while the adapter is
		// still null.
		return () -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= n;
	}

	static Callable<Boolean> dialogShown() {
		// True only once the newest dialog exists and is showing.
		return () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	/** Opens the order screen for a mall voucher as MallAdapter does (a Voucher made from the server's voucherlist). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static TakeVoucherOrderActivity takeOrder(int index) throws Exception {
		// fastjson's JSONObject implements Map, so the raw cast lets the array be read as maps for
		// Voucher.from.
		List<Map<String, Object>> list = (List) call("{type:'voucherlist',page:1}").getJSONArray("voucherList");
		Voucher v = Voucher.from(list).get(index);
		TakeVoucherOrderActivity a = Robolectric.buildActivity(TakeVoucherOrderActivity.class,
				new Intent(App.i(), TakeVoucherOrderActivity.class).putExtra("voucher", v)).setup().get();
		// The label gives 100 points per yuan, e.g. 4500 points → 45.0 yuan; once it matches, the
		// screen has fetched the points.
		until(() -> text(a.getWindow().getDecorView(), R.id.jifencanpay).equals("可用" + vb() + "积分抵用" + vb() / 100.0 + "元")); // imigetvb
		return a;
	}

	@Test
	public void mall_buyVoucher_staysUnpaidUntilTheGatewayPays() throws Exception {
		login();
		long points = vb();
		int before = myVouchers().size();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.jifen_shop_iv).performClick();
		MallActivity mall = follow(main);
		ListView lv = (ListView) mall.findViewById(R.id.refresh_listview);
		// The mall lists at least two vouchers; the first sells for 45.00.
		until(items(lv, 2));
		View first = item(lv, 0);
		assertEquals("50元洗车代金券", text(first, R.id.tv_voucher_name));
		assertEquals("45.00", text(first, R.id.tv_price));
		first.findViewById(R.id.ll_voucher_content).performClick();
		VoucherDetailActivity detail = follow(mall);
		// The detail shows the worth, 50.00, which is more than the 45.00 price.
		assertEquals("50.00元", text(detail.getWindow().getDecorView(), R.id.tv_worth));
		detail.findViewById(R.id.btn_place_order).performClick();
		TakeVoucherOrderActivity take = follow(detail);
		assertEquals("50元洗车代金券", text(take.getWindow().getDecorView(), R.id.tv_name));
		take.findViewById(R.id.tv_pay).performClick();
		SelectPayTypeActivity pay = follow(take);
		Bundle b = pay.getIntent().getBundleExtra("paymentPackage");
		// The payment bundle carries the price and the voucher flag.
		assertEquals("45.00", b.getString("totalMoney"));
		assertTrue(b.getBoolean("daijinQuan"));
		// No voucher exists yet because the order is unpaid.
		assertEquals(before, myVouchers().size()); // not paid yet: no voucher
		// Once the gateway pays, a voucher with the full 50.00 worth appears first; points do not
		// change, since none were used.
		assertTrue(server.markPaid(b.getString("orderNO")));
		assertEquals("50.00", myVouchers().getJSONObject(0).getString("BALANCE"));
		assertEquals(points, vb());
	}

	@Test
	public void myVouchers_noteRecordsSellersAndConvertToPoints() throws Exception {
		login();
		// A location is set before the seller list below opens.
		LocationClient.setTestLocation(28.68, 115.86, "南昌市");
		String vid = boughtVoucher("701");
		// Spending 10 of the 50.00 balance leaves 40.00, shown as ￥40.00 in the list.
		assertEquals("success", buy("101", vid, "10").getString("flag"));
		long points = vb();
		MainActivity main = personalCenter().get();
		main.findViewById(R.id.frag_personalcenter_voucher).performClick();
		VoucherActivity va = follow(main);
		ListView lv = (ListView) va.findViewById(R.id.list_view);
		until(items(lv, 1));
		View row = item(lv, 0);
		assertEquals("￥40.00", text(row, R.id.balance_tv));

		row.findViewById(R.id.describe_tv).performClick(); // usage note page
		Intent note = shadowOf(va).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), note.getComponent().getClassName());
		// The note page URL is built from the voucher's product id, 701.
		assertTrue(note.getStringExtra("url").endsWith("/html/voucher701.html"));

		row.findViewById(R.id.check_record_tv).performClick();
		VouUsageRecordActivity records = follow(va);
		ListView rl = (ListView) records.findViewById(R.id.refresh_listview);
		until(items(rl, 1));
		View rec = item(rl, 0);
		// The usage record shows the 10.00 spent on the wash at the seller.
		assertEquals("-￥10.00", text(rec, R.id.yur_money));
		assertEquals("洗车抵扣", text(rec, R.id.yur_servicetype));
		assertEquals("洁亮汽车美容中心", text(rec, R.id.yur_shopname));

		row.findViewById(R.id.use_now_btn).performClick();
		VoucherSellerList sellers = follow(va);
		ListView sl = (ListView) sellers.findViewById(R.id.searchlist);
		until(items(sl, 1));
		shadowOf(sl).performItemClick(0);
		Intent shop = shadowOf(sellers).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
		// Opening a seller from the voucher's list starts the shop with the voucher's service
		// type, jzxc.
		assertEquals("jzxc", shop.getStringExtra("serviceType"));

		row.findViewById(R.id.voucher_to_vb).performClick();
		until(dialogShown());
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content).contains("转换积分成功"));
		// Converting the 40.00 balance gives 4000 points at 100 per yuan, and the voucher leaves
		// the list.
		assertEquals(points + 4000, vb());
		assertNull(myVoucher(vid));
	}

	@Test
	public void takeVoucherOrder_pointsOnlyPaysAtTheServer_partialPointsGoToTheGateway() throws Exception {
		login();
		long points = vb();
		int before = myVouchers().size();
		TakeVoucherOrderActivity take = takeOrder(0); // 45.00: points cover it
		((CheckBox) take.findViewById(R.id.jifen)).setChecked(true);
		// With points covering the 45.00 price, the label shows 4500 points.
		assertEquals("用4500积分抵用45.00元", text(take.getWindow().getDecorView(), R.id.jifencanpay));
		take.findViewById(R.id.tv_pay).performClick();
		until(dialogShown());
		Dialog ok = ShadowDialog.getLatestDialog();
		assertTrue(text(ok.getWindow().getDecorView(), R.id.content).contains("您已成功购买了[50元洗车代金券]"));
		// Paying fully with points completes at the server: a success dialog shows and no payment
		// screen starts.
		assertNull(shadowOf(take).getNextStartedActivity());
		// 4500 points are taken and one voucher is added.
		assertEquals(points - 4500, vb());
		assertEquals(before + 1, myVouchers().size());

		long left = vb();
		take = takeOrder(1); // 90.00: more than the points left
		((CheckBox) take.findViewById(R.id.jifen)).setChecked(true);
		take.findViewById(R.id.tv_pay).performClick();
		SelectPayTypeActivity pay = follow(take);
		// Points cover only part of the 90.00, so the gateway total is 90.00 minus the points left
		// / 100, e.g. 3000 points left → 60.00.
		assertEquals(new BigDecimal("90.00").subtract(new BigDecimal(left).movePointLeft(2)).setScale(2).toString(),
				pay.getIntent().getBundleExtra("paymentPackage").getString("totalMoney"));
		// All remaining points are used, and no voucher is added until the gateway pays.
		assertEquals(0, vb());
		assertEquals(before + 1, myVouchers().size());
	}

	@Test
	public void voucherBalanceRules() {
		String wash = boughtVoucher("701"), upkeep = boughtVoucher("702"); // 50.00 jzxc (converts), 100.00 jzxc+upkeep (doesn't)
		JSONArray usable = call("{type:'vouselvouchers',member_id:'1',seller_id:'1',service_type:'upkeep'}").getJSONArray("myvouchers");
		// Only 702 can be used for upkeep at seller 1.
		assertTrue(usable.toString().contains(upkeep) && !usable.toString().contains(wash));
		// Seller 2 accepts none of the member's vouchers.
		assertEquals(0, call("{type:'vouselvouchers',member_id:'1',seller_id:'2',service_type:'jzxc'}").getJSONArray("myvouchers").size());

		// Asking for 60 from a 50.00 balance is refused.
		assertEquals("代金券余额不足", buy("101", wash, "60").getString("error"));
		assertEquals("fail", buy("104", wash, "10").getString("flag")); // an upkeep service: not for a wash voucher
		JSONObject o = buy("101", wash, "10"); // 25.00 − 10.00
		// The 25.00 wash minus the 10.00 from the voucher leaves 15.00 to pay, and the voucher
		// drops to 40.00.
		assertEquals("15.00", o.getString("money"));
		assertEquals("40.00", myVoucher(wash).getString("BALANCE"));
		String orderId = o.getJSONArray("orderlist").getJSONObject(0).getString("ORDER_ID");
		// Setting order state 4 puts the 10.00 back on the voucher.
		assertEquals("success", call("{type:'iminewupdateorder',order_id:'" + orderId + "',order_state:'4'}").getString("flag"));
		assertEquals("50.00", myVoucher(wash).getString("BALANCE")); // the cancel gives it back
		JSONObject back = call("{type:'voumyvoucherdetail',member_id:'1',voucher_id:'" + wash + "',page:1}").getJSONArray("voudetails").getJSONObject(0);
		// The newest detail record is the refund, use type 6, for 10.00.
		assertEquals(6, back.getIntValue("USE_TYPE"));
		assertEquals("10.00", back.getString("MONEY"));

		// Voucher 702 cannot be converted to points.
		assertEquals("fail", call("{type:'vouchertovb',member_id:'1',voucher_id:'" + upkeep + "'}").getString("flag"));
		// An empty voucher_money here takes the whole 100.00 balance, leaving 160.00 to pay, and
		// the empty voucher is removed.
		assertEquals("160.00", buy("104", upkeep, "").getString("money")); // 260.00 − the whole 100.00
		assertNull(myVoucher(upkeep)); // spent vouchers leave the list
		long points = vb();
		// Converting the full 50.00 balance gives 5000 points.
		assertEquals("success", call("{type:'vouchertovb',member_id:'1',voucher_id:'" + wash + "'}").getString("flag"));
		assertEquals(points + 5000, vb());
		// A second conversion fails because the voucher is already gone.
		assertEquals("fail", call("{type:'vouchertovb',member_id:'1',voucher_id:'" + wash + "'}").getString("flag"));
	}
}
