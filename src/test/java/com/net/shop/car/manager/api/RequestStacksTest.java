package com.net.shop.car.manager.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.AppTestBase;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.ui.shops.ShopListActivity;
import com.net.shop.car.manager.utils.RestUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Each of the app's three request stacks reaches the stand-in server and comes back parsed. */
public class RequestStacksTest extends AppTestBase {

	/**
	 * The refused login comes first so it can be checked that nothing was logged in before the
	 * seeded member logs in successfully.
	 */
	@Test
	public void volleyLoginIsDesEncryptedAndRefusesAWrongPassword() throws Exception {
		final String[] error = new String[1];
		App.i().login(MOBILE, "wrong", "", "", true, new App.OnLoginListener() {
			public void onLogged() {
				error[0] = "logged in";
			}

			public void onLoggFailed(String errorMsg) {
				error[0] = errorMsg;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return error[0] != null;
			}
		});
		assertEquals("密码错误", error[0]);
		assertNull(App.i().user);

		login();
		assertEquals("1", App.i().getUser_2().getMemberId());
		// Member id "1" and 5000 points are the seeded member's values in the server's data.
		assertEquals(5000, App.i().getUser_2().getVb());
	}

	@Test
	public void jxcarRequestThroughDispatchNetWorkPagesSellers() throws Exception {
		ShopListActivity activity = Robolectric.buildActivity(ShopListActivity.class).setup().get();
		final Response[] answer = new Response[1];
		final String[] failure = new String[1];
		NetWorkCallBack<Response> callBack = new NetWorkCallBack<Response>() {
			public void onSuccess(Response response) {
				answer[0] = response;
			}

			public void onFail(int code, String errorDes) {
				failure[0] = errorDes;
			}
		};
		// "1" is the page number. The answer must carry a non-empty seller list and at least one
		// page.
		activity.dispatchNetWork(JxcarRequestUtils.searchshop("", "115.858198", "28.682892", "1"), callBack);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null || failure[0] != null;
			}
		});
		assertNull(failure[0]);
		List<Map<String, Object>> sellers = answer[0].getList("sellerlist");
		assertTrue(sellers.size() > 0);
		assertTrue(answer[0].getInt("totalpages") >= 1);

		// Only answer is reset. failure is already null, because the first call must not have
		// failed.
		answer[0] = null;
		activity.dispatchNetWork(JxcarRequestUtils.getVB("no-such-member"), callBack);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null || failure[0] != null;
			}
		});
		// The text must be the server's refusal, not the generic network-failure message, which
		// shows the error came back through the request stack.
		assertTrue(failure[0] != null && failure[0].length() > 0 && !failure[0].equals("网络连接失败"));
	}

	@Test
	public void restUtilReadsTheUnreadCountAndSendsDesTypes() throws Exception {
		Map<String, Object> count = new HashMap<String, Object>();
		count.put("type", "imiselmcount");
		count.put("memberid", "1");
		Map<?, ?> reply = JSON.parseObject(RestUtil.post(count));
		assertEquals("success", reply.get("flag"));
		// String.valueOf lets the check pass whether the count arrives as a number or a string.
		assertEquals("2", String.valueOf(reply.get("count")));

		// Marking all messages read changes the server's data, so the unread count drops from 2 to
		// 0 for the rest of this class.
		Map<String, Object> readAll = new HashMap<String, Object>();
		readAll.put("type", "imiupallmsg");
		readAll.put("memberid", "1");
		assertEquals("success", JSON.parseObject(RestUtil.post(readAll)).get("flag"));
		assertEquals("0", String.valueOf(JSON.parseObject(RestUtil.post(count)).get("count")));
	}
}
