// Stand-in for the app's backend: the state (in memory, seeded from /server/seed.json) and every `type` of
// /mobile/interface.do the app's code sends. Answers {"flag":"success",...} or
// {"flag":"fail","error":"..."}; scalars as strings except where the app needs numbers.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Backend {

	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	private static final BigDecimal HUNDRED = new BigDecimal(100);
	private static final long CODE_TTL = 10 * 60 * 1000L;

	final JSONObject seed;
	final List<JSONObject> members, sellers, goods, activities, banners, products, voucherProducts, messages;
	final List<JSONObject> cars = new ArrayList<>(), orders = new ArrayList<>(), refunds = new ArrayList<>(),
			ledger = new ArrayList<>(), oilCards = new ArrayList<>(), oilOrders = new ArrayList<>(),
			vouchers = new ArrayList<>(), voucherRecords = new ArrayList<>(), relations = new ArrayList<>(),
			pays = new ArrayList<>(), breakRequests = new ArrayList<>();
	private final Map<String, String[]> codes = new HashMap<>();
	private final Map<String, String> lastCode = new HashMap<>();
	private final Random rnd = new SecureRandom();
	private long seq = 1000;

	public Backend() {
		seed = JSON.parseObject(readSeed(), Feature.OrderedField);
		members = list("members");
		sellers = list("sellers");
		goods = list("goods");
		activities = list("activities");
		banners = list("banners");
		products = list("products");
		voucherProducts = list("vouchers");
		messages = list("messages");
		for (JSONObject m : members) m.put("VB", m.getLongValue("VB"));
		for (JSONObject msg : messages) {
			String id = id();
			msg.put("ID", id);
			msg.put("OID", id);
			msg.put("UUID", UUID.randomUUID().toString());
			msg.putIfAbsent("READ_STATE", "no");
			relation(msg.getString("MEMBER_ID"), msg.getString("SELLER_ID"));
		}
	}

	private static String readSeed() {
		try (InputStream in = Backend.class.getResourceAsStream("/server/seed.json")) {
			if (in != null) {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				in.transferTo(bo);
				return bo.toString(StandardCharsets.UTF_8);
			}
			return new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException("seed /server/seed.json not found", e);
		}
	}

	private List<JSONObject> list(String key) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = seed.getJSONArray(key);
		if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	// ================================================================ dispatcher

	public synchronized JSONObject handle(JSONObject p) {
		try {
			return dispatch(s(p, "type"), p);
		} catch (Fail f) {
			return failJson(f.getMessage());
		} catch (NumberFormatException e) {
			return failJson("参数格式错误");
		}
	}

	private JSONObject dispatch(String type, JSONObject p) {
		switch (type) {
		// ---- member
		case "imiregistermsg": {
			String mob = mobile(s(p, "mobile"));
			if (byMobile(mob) != null) throw new Fail("该手机号已注册");
			sendCode("register", mob);
			return ok();
		}
		case "imiregister": {
			String mob = mobile(s(p, "mobile")), pwd = password(s(p, "password"));
			if (byMobile(mob) != null) throw new Fail("该手机号已注册");
			checkCode("register", mob, s(p, "rand"));
			JSONObject m = obj("ID", id(), "MOBILE", mob, "PWD", pwd, "NAME", "", "EMAIL", "", "QQ", "", "AREA", "", "BIRTH", "",
					"ADDRESS", "", "HEAD_PIC", "", "REFEREE_TEL", s(p, "referee_tel"), "VB", 0L, "CREATE_DATE", now());
			members.add(m);
			return ok("mid", m.getString("ID"));
		}
		case "imiseachpwdmsg": {
			String mob = mobile(s(p, "mobile"));
			if (byMobile(mob) == null) throw new Fail("该手机号未注册");
			sendCode("reset", mob);
			return ok();
		}
		case "imiseachpwd": {
			JSONObject m = byMobile(mobile(s(p, "mobile")));
			if (m == null) throw new Fail("该手机号未注册");
			String pwd = password(s(p, "password"));
			checkCode("reset", m.getString("MOBILE"), s(p, "rand"));
			m.put("PWD", pwd);
			return ok("mid", m.getString("ID"), "memberid", m.getString("ID"));
		}
		case "imilogin": {
			JSONObject m = byMobile(s(p, "loginname"));
			if (m == null) throw new Fail("该用户不存在");
			if (!m.getString("PWD").equals(s(p, "pwd"))) throw new Fail("密码错误");
			m.put("ANDROID_USER_ID", s(p, "android_user_id"));
			m.put("ANDROID_CHANNEL_ID", s(p, "android_channel_id"));
			return ok("memberinfo", memberInfo(m, "ID", "NAME", "MOBILE", "VB", "HEAD_PIC", "REFEREE_TEL"));
		}
		case "imiupdatepwd": {
			JSONObject m = byMobile(s(p, "mobile"));
			if (m == null) throw new Fail("该用户不存在");
			if (!m.getString("PWD").equals(s(p, "oldpwd"))) throw new Fail("原密码错误");
			m.put("PWD", password(s(p, "newpwd")));
			return ok("imiregister", "success");
		}
		case "imimemberinfo":
			return ok("memberinfo", memberInfo(member(p), "ID", "NAME", "MOBILE", "AREA", "BIRTH", "QQ", "ADDRESS", "EMAIL", "HEAD_PIC"));
		case "imimembercenter":
			return ok("memberinfo", memberInfo(member(p), "NAME", "MOBILE", "ID", "VB", "HEAD_PIC", "REFEREE_TEL"));
		case "imiupdatemember": {
			JSONObject m = member(p);
			for (String k : new String[] { "email", "qq", "area", "name", "birth", "address" })
				if (p.containsKey(k)) m.put(k.toUpperCase(), s(p, k));
			return ok();
		}
		case "imiheadimg": {
			JSONObject m = member(p);
			if (s(p, "headimg").isEmpty()) throw new Fail("头像地址为空");
			m.put("HEAD_PIC", s(p, "headimg"));
			return ok();
		}
		case "imiupdatepwdmsg": {
			String mob = mobile(s(p, "mobile"));
			if (byMobile(mob) != null) throw new Fail("该手机号已被绑定");
			sendCode("mobile", mob);
			return ok();
		}
		case "imiupdatemembermobile": {
			JSONObject m = byMobile(s(p, "mobile"));
			if (m == null) throw new Fail("该用户不存在");
			String nm = mobile(s(p, "newmobile"));
			if (byMobile(nm) != null) throw new Fail("该手机号已被绑定");
			checkCode("mobile", nm, s(p, "rand"));
			m.put("MOBILE", nm);
			return ok();
		}
		case "minupdatereferee": {
			JSONObject m = member(p);
			String tel = s(p, "referee_tel");
			if (!tel.matches("1\\d{10}")) throw new Fail("请输入正确的推荐人手机号码");
			if (tel.equals(m.getString("MOBILE"))) throw new Fail("不能填写自己的手机号");
			m.put("REFEREE_TEL", tel);
			return ok();
		}
		// ---- cars / violations
		case "imicars": {
			String mid = member(p).getString("ID");
			return ok("carsinfo", views(filter(cars, c -> mid.equals(c.getString("MEMBER_ID"))), "ID", "CAR_NUM", "CAR_TYPE", "CAR_SN", "CAR_ZSH"));
		}
		case "imiaddcar": {
			String mid = member(p).getString("ID");
			String plate = s(p, "car_num", "carnum", "CAR_NUM", "plate", "hphm").toUpperCase();
			if (plate.isEmpty()) throw new Fail("请输入车牌号");
			if (find(cars, c -> mid.equals(c.getString("MEMBER_ID")) && plate.equals(c.getString("CAR_NUM"))) != null)
				throw new Fail("该车辆已绑定");
			cars.add(obj("ID", id(), "MEMBER_ID", mid, "CAR_NUM", plate, "CAR_TYPE", or(s(p, "car_type", "cartype", "CAR_TYPE", "hpzl"), "0"),
					"CAR_SN", s(p, "car_sn", "carsn", "CAR_SN", "clsbdh", "frame_no"), "CAR_ZSH", s(p, "car_zsh", "carzsh", "CAR_ZSH", "engine_no", "fdjh")));
			return ok();
		}
		case "imidelcar": {
			JSONObject c = need(cars, "ID", s(p, "carid"), "车辆不存在");
			cars.remove(c);
			return ok();
		}
		case "imibreakrual": {
			JSONObject m = member(p);
			if (s(p, "imgurl").isEmpty()) throw new Fail("违章信息为空");
			breakRequests.add(obj("ID", id(), "MEMBER_ID", m.getString("ID"), "IMG_URL", s(p, "imgurl"), "CREATE_DATE", now()));
			return ok("carsinfo", "");
		}
		// ---- areas
		case "imiprovince":
			return ok("province", views(list("provinces"), "ID", "NAME"));
		case "imicity": {
			JSONObject pr = find(list("provinces"), x -> x.getString("ID").equals(s(p, "provinceid")));
			return ok("city", pr == null ? new JSONArray() : views(arr(pr, "cities").toJavaList(JSONObject.class), "ID", "NAME"));
		}
		case "imicounty": {
			JSONObject c = find(cities(), x -> x.getString("ID").equals(s(p, "cityid")));
			return ok("county", c == null ? new JSONArray() : views(arr(c, "counties").toJavaList(JSONObject.class), "ID", "NAME"));
		}
		case "imicityandhot":
			return ok("hotcity", views(filter(cities(), c -> "yes".equals(c.getString("HOT"))), "NAME", "LAT", "LON"),
					"citylist", views(cities(), "NAME", "LAT", "LON"));
		// ---- home
		case "imiheadpicture": {
			JSONObject r = ok("version", seed.getJSONObject("version"), "picinfo", views(banners, "ID", "TITLE", "CONTENT", "LOGO_URL",
					"MIN_PRICE", "BEGIN_DATE", "END_DATE", "IS_APPLY", "APPLY_URL"));
			if (!banners.isEmpty()) r.putAll(view(banners.get(0), "CONTENT", "APPLY_URL", "MIN_PRICE", "END_DATE", "ID", "BEGIN_DATE", "IS_APPLY", "LOGO_URL", "TITLE"));
			return r;
		}
		case "iminewversion":
			return ok("version", seed.getJSONObject("version"));
		case "imiweather":
			return ok("weather", weather(s(p, "cityName")));
		case "imiservice":
			return ok("service_other", seed.getJSONArray("categories"));
		case "imipay":
			return ok("vb", vbOf(member(p)), "pay_way", seed.getJSONArray("pay_ways"));
		// ---- sellers, goods (Volley)
		case "imisellerlist": {
			String t = s(p, "dic_type");
			List<JSONObject> l = near(filter(sellers, x -> offers(x, t)), p);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject x : l) {
				JSONObject v = view(x, "ID", "SHOP_NAME", "SHOP_ADDR", "SHOP_LOGO", "LAT", "LON", "SFZ", "GOOD_NUM", "ERR_NUM", "CHECK_STATE", "SELLER_NUMBER");
				List<JSONObject> gl = goodsOf(x.getString("ID"), t);
				v.put("MINPRICE", m2(gl.stream().map(g -> money(or(g.getString("CHEAP_PRICE"), g.getString("PRICE")))).min(Comparator.naturalOrder()).orElse(BigDecimal.ZERO)));
				v.put("FIRSTPRICE", m2(gl.stream().map(g -> money(g.getString("PRICE"))).min(Comparator.naturalOrder()).orElse(BigDecimal.ZERO)));
				v.put("SERVICE_TYPE", t);
				out.add(v);
			}
			return ok("sellerlist", page(out, page(p), 10), "totalpages", pages(out.size(), 10));
		}
		case "imiseller": {
			JSONObject x = seller(s(p, "sellerid"));
			String t = s(p, "dic_type");
			List<JSONObject> one = filter(goodsOf(x.getString("ID"), t), g -> !"yes".equals(g.getString("OTHER")));
			List<JSONObject> two = filter(goodsOf(x.getString("ID"), t), g -> "yes".equals(g.getString("OTHER")));
			return ok("seller", sellerDetail(x), "serviceone", vgoods(one), "servicetwo", vgoods(page(two, page(p), 10)),
					"totalpages", pages(two.size(), 10), "activity", camelActs(one), "activitytwo", camelActs(two));
		}
		case "imisellerpage": {
			JSONObject x = seller(s(p, "sellerid"));
			List<JSONObject> two = filter(goodsOf(x.getString("ID"), s(p, "dic_type")), g -> "yes".equals(g.getString("OTHER")));
			return ok("servicetwo", vgoods(page(two, page(p), 10)), "totalpages", pages(two.size(), 10));
		}
		case "imisellertwo": {
			JSONObject x = seller(s(p, "sellerid"));
			List<JSONObject> gl = goodsOf(x.getString("ID"), s(p, "dic_type"));
			return ok("seller", sellerDetail(x), "serviceone", vgoods(gl), "activity", camelActs(gl));
		}
		case "imisave": {
			JSONObject x = seller(s(p, "sellerid"));
			List<JSONObject> gl = goodsOf(x.getString("ID"), "waysave");
			return ok("seller", sellerDetail(x),
					"service_day", obj("time", "白天(08:00--20:00)", "goods", vgoods(filter(gl, g -> !"night".equals(g.getString("DAY_OR_NIGHT"))))),
					"service_night", obj("time", "夜间(20:00--08:00)", "goods", vgoods(filter(gl, g -> "night".equals(g.getString("DAY_OR_NIGHT"))))),
					"activity", camelActs(gl));
		}
		// ---- sellers, goods (Jxcar)
		case "imiselseller": {
			String kw = s(p, "keyword").trim(), st = "";
			for (Map.Entry<String, Object> e : seed.getJSONObject("serviceNames").entrySet())
				if (!kw.isEmpty() && (kw.contains(e.getValue().toString()) || kw.equals(e.getKey()))) st = e.getKey();
			final String fst = st;
			List<JSONObject> l = near(filter(sellers, x -> kw.isEmpty() || (!fst.isEmpty() ? offers(x, fst) : matches(x, kw))), p);
			return ok("service_type", st, "totalpages", pages(l.size(), 10), "sellerlist", shops(page(l, page(p), 10), ""));
		}
		case "imipushseller": {
			List<JSONObject> l = near(filter(sellers, x -> "yes".equals(x.getString("RECOMMEND"))), p);
			return ok("sellerlist", shops(page(l, page(p), 10), ""), "totalpages", pages(l.size(), 10));
		}
		case "imiselsellerdetail":
			return ok("seller", sellerDetail(seller(s(p, "sellerid", "seller_id"))));
		case "imisellergoods": {
			JSONObject x = seller(s(p, "sellerid", "seller_id"));
			List<JSONObject> gl = goodsOf(x.getString("ID"), s(p, "service_type"));
			JSONArray out = new JSONArray();
			for (JSONObject g : page(gl, page(p), 10)) out.add(jgood(g));
			return ok("goods", out, "totalpages", pages(gl.size(), 10));
		}
		case "imidaibandetail": {
			JSONObject g = need(goods, "ID", s(p, "good_id"), "服务不存在");
			JSONObject d = jgood(g);
			d.putAll(view(g, "SPECIALSERVER", "INTRODUCE", "NOTICE", "PAPER", "REQUIREDTIME"));
			d.put("IS_MARKETABLE", "yes");
			d.put("ISDELETE", "no");
			return ok("detail", d);
		}
		case "imiseldaiban": {
			JSONArray out = new JSONArray();
			JSONArray dic = seed.getJSONObject("daibandic").getJSONArray(s(p, "daiban_type"));
			if (dic != null) for (Object v : dic) out.add(obj("dic_value", v));
			return ok("daibanlist", out);
		}
		case "imiseldaibanseller": {
			String kw = s(p, "keyword").trim();
			List<JSONObject> hits = filter(goods, g -> "daiban".equals(g.getString("SERVICE_TYPE")) && (kw.isEmpty() || g.getString("GOOD_NAME").contains(kw) || kw.contains(g.getString("GOOD_NAME"))));
			List<JSONObject> l = near(filter(sellers, x -> hits.stream().anyMatch(g -> g.getString("SELLER_ID").equals(x.getString("ID")))), p);
			JSONArray out = new JSONArray();
			for (JSONObject x : page(l, page(p), 10))
				out.add(shop(x, find(hits, g -> g.getString("SELLER_ID").equals(x.getString("ID"))).getString("ID")));
			return ok("sellerlist", out, "totalpages", pages(l.size(), 10));
		}
		case "minwaysave": {
			JSONObject x = seller(s(p, "seller_id", "sellerid"));
			List<JSONObject> gl = goodsOf(x.getString("ID"), or(s(p, "service_type"), "waysave"));
			int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			JSONArray day = new JSONArray(), night = new JSONArray();
			for (JSONObject g : gl) ("night".equals(g.getString("DAY_OR_NIGHT")) ? night : day).add(jgood(g));
			return ok("now", h >= 8 && h < 20 ? "day" : "night", "service_day", day, "service_night", night, "activity", upperActs(gl));
		}
		// ---- orders
		case "imiinsertorder":
			return insertOrder(p);
		case "imipayfororder":
			return payForOrder(p);
		case "iminopriceorder": {
			JSONObject m = member(p);
			List<String> ids = strings(p, "goodids");
			if (ids.isEmpty()) throw new Fail("请选择服务");
			String batch = id();
			JSONArray out = new JSONArray();
			for (String gid : ids) {
				JSONObject g = need(goods, "ID", gid, "服务不存在");
				if (or(g.getString("BEGIN_PRICE"), "").isEmpty()) throw new Fail("该服务不支持当面付");
				JSONObject o = newOrder(m, seller(g.getString("SELLER_ID")), g, "offline", null);
				o.put("PARENT", batch);
				out.add(obj("ID", o.getString("ID"), "GOOD_ID", gid, "GOOD_NAME", g.getString("GOOD_NAME"), "ORDER_ID", o.getString("ORDER_ID")));
			}
			return ok("order_id", batch, "orderlist", out);
		}
		case "monbuyserver":
			return buyServer(p);
		case "monfacetoface": {
			JSONObject m = member(p), x = seller(s(p, "seller_id"));
			BigDecimal price = money(s(p, "order_price"));
			if (price.signum() <= 0) throw new Fail("请输入正确的金额");
			JSONObject o = newOrder(m, x, null, "offline", null);
			o.put("SERVICE_TYPE", s(p, "service_type"));
			o.put("GOOD_NAME", "当面付");
			o.put("ORDER_PRICE", m2(price));
			o.put("DUE", m2(price));
			usePoints(m, o, l(p, "use_point"));
			settle(o);
			return ok("order_id", o.getString("ORDER_ID"), "money", o.getString("PAY_MONEY"));
		}
		case "iminopriceorderpay": {
			JSONObject m = member(p), o = need(orders, "ID", s(p, "orderid"), "订单不存在");
			if (!m.getString("ID").equals(o.getString("MEMBER_ID"))) throw new Fail("订单不存在");
			if (o.getIntValue("ORDER_STATE") != 0) throw new Fail("该订单已支付");
			BigDecimal price = money(s(p, "order_price"));
			if (price.signum() <= 0) throw new Fail("请输入正确的金额");
			refundPoints(m, o, "重新支付退还积分");
			o.put("ORDER_PRICE", m2(price));
			o.put("DUE", m2(price));
			usePoints(m, o, l(p, "use_point"));
			settle(o);
			return ok("money", money(o.getString("PAY_MONEY")).signum() == 0 ? "0" : o.getString("PAY_MONEY"));
		}
		case "imineworderlist": {
			String mid = member(p).getString("ID"), t = s(p, "ordertype");
			List<JSONObject> l = desc(filter(orders, o -> mid.equals(o.getString("MEMBER_ID")) && !"vbmail".equals(o.getString("PAY_WAY")) && newTab(t, o.getIntValue("ORDER_STATE"))));
			JSONArray out = new JSONArray();
			for (JSONObject o : page(l, page(p), 15)) out.add(orderView(o));
			return ok("totalpages", pages(l.size(), 15), "orderlist", out);
		}
		case "iminewupdateorder":
			return updateOrder(need(orders, "ORDER_ID", s(p, "order_id"), "订单不存在"), s(p, "order_state"));
		case "imigopayorder": {
			JSONObject o = need(orders, "ORDER_ID", s(p, "order_id"), "订单不存在");
			if (o.getIntValue("ORDER_STATE") != 0) throw new Fail("订单状态已改变");
			return ok();
		}
		case "imimyorder": {
			String mid = member(p).getString("ID");
			List<JSONObject> mine = filter(orders, o -> mid.equals(o.getString("MEMBER_ID")));
			return ok("vbmail", count(mine, o -> "vbmail".equals(o.getString("PAY_WAY"))),
					"outline", count(mine, o -> "offline".equals(o.getString("PAY_WAY"))),
					"online", count(mine, o -> "online".equals(o.getString("PAY_WAY")) && o.getIntValue("ORDER_STATE") == 1),
					"drawback", count(refunds, r -> mid.equals(r.getString("MEMBER_ID"))),
					"finish", count(mine, o -> o.getIntValue("ORDER_STATE") == 2 || o.getIntValue("ORDER_STATE") == 3),
					"oilcard", count(oilOrders, o -> mid.equals(o.getString("MEMBER_ID"))));
		}
		case "imimyorderlist": {
			String mid = member(p).getString("ID"), t = s(p, "ordertype");
			List<JSONObject> l = desc(filter(orders, o -> mid.equals(o.getString("MEMBER_ID")) && oldTab(t, o)));
			return ok("totalpages", pages(l.size(), 10), "orderlist", views(page(l, page(p), 10), "ID", "ORDER_ID", "ORDER_UUID", "GOOD_NAME", "ORDER_PRICE", "USE_POINT", "CREATE_DATE"));
		}
		case "imiorderdetail": {
			JSONObject o = need(orders, "ID", s(p, "id"), "订单不存在"), x = seller(o.getString("SELLER_ID"));
			JSONObject d = view(o, "ID", "ORDER_ID", "ORDER_UUID", "GOOD_NAME", "ORDER_PRICE", "CREATE_DATE", "SELLER_ID");
			d.put("SELLER_NAME", x.getString("SHOP_NAME"));
			d.put("ORDER_STATE", o.getString("ORDER_STATE"));
			d.put("SHOP_ADDR", x.getString("SHOP_ADDR"));
			d.put("TEL", x.getString("TEL"));
			return ok("detail", d);
		}
		case "imigoodorerr": {
			JSONObject o = need(orders, "ORDER_ID", s(p, "order_id"), "订单不存在");
			if (o.getIntValue("ORDER_STATE") != 2) throw new Fail("订单完成后才能评价");
			JSONObject x = seller(o.getString("SELLER_ID"));
			String k = "0".equals(s(p, "goodorno")) ? "ERR_NUM" : "GOOD_NUM";
			x.put(k, String.valueOf(Integer.parseInt(or(x.getString(k), "0")) + 1));
			o.put("ORDER_STATE", 3);
			return ok();
		}
		// ---- refunds
		case "monpayrefund":
		case "imipayrefund":
			return refund(p);
		case "imibackorderlist": {
			String mid = member(p).getString("ID");
			List<JSONObject> l = desc(filter(refunds, r -> mid.equals(r.getString("MEMBER_ID"))));
			return ok("totalpages", pages(l.size(), 10), "orderlist", views(page(l, page(p), 10), "ID", "ORDER_ID", "GOOD_NAME", "CREATE_DATE", "REFUND_DESC", "REFUND_STATE"));
		}
		case "imibackorderdetail": {
			JSONObject r = need(refunds, "ID", s(p, "id"), "退款记录不存在");
			return ok("detail", view(r, "ID", "CREATE_DATE", "GOOD_NAME", "SELLER_ID", "ORDER_ID", "REFUND_DESC", "REFUND_STATE", "BANK_CARD",
					"BANK_NAME", "BANK_OPEN", "ZFB", "REFUND_REALITY_MONEY", "ORDER_UUID", "USE_POINT"));
		}
		// ---- points
		case "imigetvb":
			return ok("vb", vbOf(member(p)));
		case "imipayvb":
			return ok("mvb", vbOf(member(p)), "exchange_rule_array", seed.getJSONArray("exchange_rules"));
		case "imipayforvb": {
			JSONObject m = member(p);
			BigDecimal money = money(s(p, "topup_money"));
			if (money.signum() <= 0) throw new Fail("请输入正确的充值金额");
			long vb = money.multiply(HUNDRED).longValue();
			for (JSONObject b : list("topup_bonus")) if (money.compareTo(money(b.getString("RMB"))) >= 0) vb += b.getLongValue("VB");
			JSONObject t = obj("ID", id(), "KIND", "topup", "MEMBER_ID", m.getString("ID"), "MONEY", m2(money), "VB", vb, "STATE", "0", "CREATE_DATE", now());
			pays.add(t);
			return ok("topup_money", m2(money), "order_id", t.getString("ID"));
		}
		case "imiselvbactivity":
			return ok("vbactivitylist", seed.getJSONArray("vbactivities"));
		case "imipoint": {
			List<JSONObject> l = filter(products, x -> x.getString("KIND").equals(or(s(p, "pointype"), "0")));
			return ok("pointype", views(page(l, page(p), 10), "ID", "PRODUCT_NAME", "PRODUCT_IMAGE", "PRODUCT_DESC", "SELLER_ID", "POINTS_REQUIRED"), "pagesize", pages(l.size(), 10));
		}
		case "imivbforcard":
		case "imivbforservice": {
			JSONObject m = member(p), x = need(products, "ID", s(p, "goodid"), "商品不存在");
			JSONObject v = view(x, "ID", "PRODUCT_NAME", "PRODUCT_IMAGE", "PRODUCT_DESC", "SELLER_ID", "POINTS_REQUIRED", "TEL");
			v.put("mvb", vbOf(m));
			return ok("imivbforcard".equals(type) ? "card_obj" : "service_obj", v);
		}
		case "imivbtocard": {
			JSONObject m = member(p);
			String card = cardNumber(s(p, "card_number"));
			if (s(p, "holder_name").isEmpty()) throw new Fail("请输入持卡人姓名");
			long vb = l(p, "vb");
			if (vb <= 0) throw new Fail("请选择充值金额");
			String cardName = seed.getJSONObject("oil_charge_names").getString(card.startsWith("9") ? "9" : "0");
			vb(m, -vb, 3, "积分充值油卡" + card);
			oilOrders.add(obj("ID", id(), "MEMBER_ID", m.getString("ID"), "CREATE_DATE", now(), "GOODNAME", cardName + "充值" + m2(yuan(vb)) + "元",
					"OIL_CARD_NAME", cardName, "OIL_CARD_NUM", card, "HOLDER_NAME", s(p, "holder_name"), "VB", String.valueOf(vb), "CHONGZHI_STATE", "0"));
			return ok();
		}
		case "imivbtoservice": {
			JSONObject m = member(p), x = need(products, "ID", s(p, "goodid"), "商品不存在");
			if (!"1".equals(x.getString("KIND"))) throw new Fail("商品不存在");
			long vb = x.getLongValue("POINTS_REQUIRED");
			vb(m, -vb, 4, "积分兑换" + x.getString("PRODUCT_NAME"));
			JSONObject o = newOrder(m, sellerOrNull(x.getString("SELLER_ID")), null, "vbmail", null);
			o.put("GOOD_ID", x.getString("ID"));
			o.put("GOOD_NAME", x.getString("PRODUCT_NAME"));
			o.put("ORDER_PRICE", m2(yuan(vb)));
			o.put("USE_POINT", String.valueOf(vb));
			o.put("PAY_MONEY", "0.00");
			o.put("ORDER_STATE", 1);
			return ok();
		}
		case "imimembervblist": {
			String mid = member(p).getString("ID");
			int size = Math.max(1, (int) l(p, "pagesize") == 0 ? 20 : (int) l(p, "pagesize"));
			List<JSONObject> l = desc(filter(ledger, r -> mid.equals(r.getString("MEMBER_ID"))));
			return ok("array", views(page(l, page(p), size), "DEPICT", "CREATE_DATE", "VB", "VB_TYPE"), "totalPages", pages(l.size(), size));
		}
		case "mindaydayup": {
			JSONObject m = member(p);
			List<JSONObject> l = desc(filter(ledger, r -> m.getString("ID").equals(r.getString("MEMBER_ID")) && r.getLongValue("VB") > 0));
			return ok("mvb", vbOf(m), "array", views(page(l, page(p), 20), "DEPICT", "CREATE_DATE", "VB", "VB_TYPE"), "totalpages", pages(l.size(), 20));
		}
		case "imishare":
			return ok("share", seed.getJSONArray("share"));
		case "imisharegetvb": {
			JSONObject m = member(p);
			JSONObject rule = find(list("share"), r -> r.getString("SHARE_TYPE").equals(s(p, "sharetype")));
			if (rule == null) throw new Fail("分享类型错误");
			String tag = "share:" + rule.getString("SHARE_TYPE") + ":" + now().substring(0, 10);
			if (find(ledger, r -> m.getString("ID").equals(r.getString("MEMBER_ID")) && tag.equals(r.getString("TAG"))) != null)
				throw new Fail("今天已获得过该分享积分");
			vb(m, rule.getLongValue("SHARE_VB"), 2, "分享到" + rule.getString("SHARE_NAME")).put("TAG", tag);
			return ok("vb", vbOf(m));
		}
		// ---- oil cards
		case "imicardbind": {
			JSONObject m = member(p);
			String card = cardNumber(s(p, "card_number")), holder = s(p, "holder_name").trim();
			if (holder.isEmpty()) throw new Fail("请输入持卡人姓名");
			if (find(oilCards, c -> card.equals(c.getString("CARD_NUMBER")) && m.getString("ID").equals(c.getString("MEMBER_ID"))) != null)
				throw new Fail("该油卡已绑定");
			oilCards.add(obj("CARD_ID", id(), "CARD_NUMBER", card, "CARDHOLDER", holder, "MEMBER_ID", m.getString("ID")));
			return ok();
		}
		case "imicardlist": {
			String mid = member(p).getString("ID");
			return ok("card", views(filter(oilCards, c -> mid.equals(c.getString("MEMBER_ID"))), "CARD_ID", "CARD_NUMBER", "CARDHOLDER"));
		}
		case "imicarddelete": {
			String mid = member(p).getString("ID");
			JSONObject c = find(oilCards, x -> mid.equals(x.getString("MEMBER_ID")) && x.getString("CARD_NUMBER").equals(s(p, "card_number")));
			if (c == null) throw new Fail("油卡不存在");
			oilCards.remove(c);
			return ok();
		}
		case "imicarddetail": {
			JSONArray info = new JSONArray();
			for (JSONObject o : desc(filter(oilOrders, x -> x.getString("OIL_CARD_NUM").equals(s(p, "card_number"))))) {
				JSONArray det = new JSONArray();
				if ("1".equals(o.getString("CHONGZHI_STATE")))
					det.add(obj("HUABO_DATE", o.getString("DONE_DATE"), "PI_CI", "1", "HUABO_MONEY", m2(yuan(o.getLongValue("VB")))));
				info.add(obj("card", obj("DAO_KUAN_DATE", o.getString("CREATE_DATE"), "SET_MONEY", m2(yuan(o.getLongValue("VB"))), "TYPE", "积分充值"), "detial", det));
			}
			return ok("info", info);
		}
		case "imicardorderlist": {
			String mid = member(p).getString("ID");
			List<JSONObject> l = desc(filter(oilOrders, o -> mid.equals(o.getString("MEMBER_ID"))));
			return ok("totalpages", pages(l.size(), 10), "orderlist", views(page(l, page(p), 10), "ID", "CREATE_DATE", "GOODNAME", "OIL_CARD_NAME", "OIL_CARD_NUM", "VB", "CHONGZHI_STATE"));
		}
		// ---- vouchers
		case "voucherlist":
			return ok("totalpages", pages(voucherProducts.size(), 10), "voucherList", vouchers(page(voucherProducts, page(p), 10)));
		case "voumyvouchers": {
			String mid = member(p).getString("ID");
			List<JSONObject> l = desc(filter(vouchers, v -> mid.equals(v.getString("MEMBER_ID")) && money(v.getString("BALANCE")).signum() > 0));
			return ok("totalpages", pages(l.size(), 10), "vouchers", vouchers(page(l, page(p), 10)));
		}
		case "vouchercreateorder":
			return voucherOrder(p);
		case "vouchertovb": {
			JSONObject m = member(p), v = need(vouchers, "ID", s(p, "voucher_id"), "代金券不存在");
			if (!m.getString("ID").equals(v.getString("MEMBER_ID"))) throw new Fail("代金券不存在");
			if (!"yes".equals(v.getString("YEAR_STATE"))) throw new Fail("该代金券不能转积分");
			BigDecimal bal = money(v.getString("BALANCE"));
			if (bal.signum() <= 0) throw new Fail("代金券余额不足");
			vb(m, bal.multiply(HUNDRED).longValue(), 5, v.getString("VOUCHER_NAME") + "转积分");
			v.put("BALANCE", "0.00");
			return ok("vb", vbOf(m));
		}
		case "voumyvoucherdetail": {
			String mid = member(p).getString("ID");
			List<JSONObject> l = desc(filter(voucherRecords, r -> mid.equals(r.getString("MEMBER_ID")) && r.getString("VOUCHER_ID").equals(s(p, "voucher_id"))));
			JSONArray out = views(page(l, page(p), 10), "CREATE_DATE", "DEPICT", "MONEY", "SELLER_ID", "SHOP_NAME");
			for (int i = 0; i < out.size(); i++) out.getJSONObject(i).put("USE_TYPE", l.get((page(p) - 1) * 10 + i).getIntValue("USE_TYPE"));
			return ok("totalpages", pages(l.size(), 10), "voudetails", out);
		}
		case "vouchersellerlist": {
			List<JSONObject> l = near(filter(sellers, x -> "yes".equals(x.getString("VOUCHER_FLAG"))), p);
			String st = voucherProducts.isEmpty() ? "" : voucherProducts.get(0).getString("SERVICE_TYPES").split(",")[0];
			return ok("service_type", st, "totalpages", pages(l.size(), 10), "sellerlist", shops(page(l, page(p), 10), ""));
		}
		case "vouselvouchers": {
			String mid = member(p).getString("ID"), st = s(p, "service_type");
			JSONObject x = seller(s(p, "seller_id"));
			List<JSONObject> l = filter(vouchers, v -> mid.equals(v.getString("MEMBER_ID")) && money(v.getString("BALANCE")).signum() > 0
					&& "yes".equals(x.getString("VOUCHER_FLAG")) && (st.isEmpty() || Arrays.asList(v.getString("SERVICE_TYPES").split(",")).contains(st)));
			return ok("myvouchers", views(l, "ID", "BALANCE", "VOUCHER_NAME"));
		}
		// ---- messages, my sellers
		case "imiselmcount": {
			String mid = member(p).getString("ID");
			return ok("count", String.valueOf(count(messages, x -> mid.equals(x.getString("MEMBER_ID")) && !"yes".equals(x.getString("DELETED")) && "no".equals(x.getString("READ_STATE")))));
		}
		case "imiselmessage": {
			String mid = member(p).getString("ID"), f = s(p, "flag");
			long oid = l(p, "oid");
			List<JSONObject> l = desc(filter(messages, x -> mid.equals(x.getString("MEMBER_ID")) && !"yes".equals(x.getString("DELETED"))
					&& ("up".equals(f) ? x.getLongValue("ID") > oid : !"down".equals(f) || x.getLongValue("ID") < oid)));
			if ("up".equals(f)) Collections.reverse(l); // "up": the 15 just above oid, oldest first (MyMessageEditDialog reverses them)
			JSONArray out = new JSONArray();
			for (JSONObject x : page(l, 1, 15)) { // page size 15: MyMessageEditDialog.PAGE_SIZE
				JSONObject v = view(x, "ID", "OID", "UUID", "TITLE", "CREATE_DATE", "READ_STATE");
				JSONObject sl = sellerOrNull(x.getString("SELLER_ID"));
				v.put("SHOP_NAME", sl == null ? "" : sl.getString("SHOP_NAME"));
				v.put("SMALL_LOGO", sl == null ? "" : sl.getString("SMALL_LOGO"));
				out.add(v);
			}
			return ok("msglist", out);
		}
		case "imimsg": {
			String mid = member(p).getString("ID");
			List<JSONObject> l = desc(filter(messages, x -> mid.equals(x.getString("MEMBER_ID")) && !"yes".equals(x.getString("DELETED"))));
			JSONArray out = new JSONArray();
			for (JSONObject x : page(l, page(p), 10)) out.add(obj("ID", x.getString("ID"), "CREATE_DATE", x.getString("CREATE_DATE"), "CONTENT", x.getString("CONTENT"), "MESSAGE_STATE", x.getString("READ_STATE")));
			return ok("totalpages", pages(l.size(), 10), "msglist", out);
		}
		case "imiselmsgdetail": {
			String mid = member(p).getString("ID");
			JSONObject x = find(messages, y -> mid.equals(y.getString("MEMBER_ID")) && y.getString("UUID").equals(s(p, "uuid")) && !"yes".equals(y.getString("DELETED")));
			if (x == null) throw new Fail("消息不存在");
			x.put("READ_STATE", "yes");
			String d = x.getString("CREATE_DATE");
			return ok("detail", obj("CREATE_DATE", d.length() == 19 ? d + ".000" : d, "CONTENT", x.getString("CONTENT"), "TITLE", x.getString("TITLE")));
		}
		case "imiupordelmsg": {
			String mid = member(p).getString("ID"), f = s(p, "flag");
			if (!"1".equals(f) && !"0".equals(f)) throw new Fail("操作类型错误");
			List<String> ids = strings(p, "messageids");
			List<JSONObject> l = filter(messages, x -> mid.equals(x.getString("MEMBER_ID")) && ids.contains(x.getString("ID")));
			if (l.isEmpty()) throw new Fail("请选择消息");
			for (JSONObject x : l) x.put("1".equals(f) ? "READ_STATE" : "DELETED", "yes");
			return ok();
		}
		case "imiupallmsg": {
			String mid = member(p).getString("ID");
			for (JSONObject x : filter(messages, y -> mid.equals(y.getString("MEMBER_ID")))) x.put("READ_STATE", "yes");
			return ok();
		}
		case "imimyseller": {
			String mid = member(p).getString("ID");
			List<JSONObject> l = filter(relations, r -> mid.equals(r.getString("MEMBER_ID")));
			JSONArray out = new JSONArray();
			for (JSONObject r : page(l, page(p), 15)) // MySellerDialog.PAGE_SIZE
				out.add(obj("SELLER_MEMBER_ID", r.getString("ID"), "SHOP_NAME", seller(r.getString("SELLER_ID")).getString("SHOP_NAME"), "MESSAGE_STATE", r.getString("MESSAGE_STATE")));
			return ok("sellerarray", out, "totalpages", pages(l.size(), 15));
		}
		case "imimask": {
			String st = s(p, "state");
			if (!Arrays.asList("yes", "no", "del").contains(st)) throw new Fail("操作类型错误");
			List<String> ids = strings(p, "seller_member_ids");
			List<JSONObject> l = filter(relations, r -> ids.contains(r.getString("ID")));
			if (l.isEmpty()) throw new Fail("请选择商家");
			for (JSONObject r : l) {
				if ("del".equals(st)) relations.remove(r);
				else r.put("MESSAGE_STATE", st);
			}
			return ok();
		}
		// ---- activity sign-up
		case "imisignup": {
			JSONObject m = member(p), b = need(banners, "ID", s(p, "activeid"), "活动不存在");
			if (!"yes".equals(b.getString("IS_APPLY"))) throw new Fail("该活动无需报名");
			if (s(p, "name").trim().isEmpty() || s(p, "phone").trim().isEmpty()) throw new Fail("请填写姓名和电话");
			long num = l(p, "num");
			if (num < 1) throw new Fail("报名人数至少为1");
			BigDecimal money = money(s(p, "pay_price")); // the amount the member set and pays
			JSONObject su = obj("ID", id(), "KIND", "signup", "MEMBER_ID", m.getString("ID"), "ACTIVE_ID", b.getString("ID"), "NAME", s(p, "name"),
					"PHONE", s(p, "phone"), "CAR_NUM", s(p, "car_num"), "NUM", num, "REMARK", s(p, "remark"), "MONEY", m2(money),
					"STATE", money.signum() == 0 ? "1" : "0", "CREATE_DATE", now());
			pays.add(su);
			return ok("order", su.getString("ID"), "money", m2(money));
		}
		default:
			throw new Fail(type.isEmpty() ? "缺少type参数" : "不支持的接口:" + type);
		}
	}

	// ================================================================ orders

	private JSONObject insertOrder(JSONObject p) {
		JSONObject m = member(p), x = seller(s(p, "seller_id"));
		List<String> ids = strings(p, "goodids");
		if (ids.isEmpty()) throw new Fail("请选择服务");
		String batch = id();
		BigDecimal total = BigDecimal.ZERO;
		JSONArray out = new JSONArray();
		for (String gid : ids) {
			JSONObject g = good(gid, x);
			JSONObject o = newOrder(m, x, g, "online", activityOf(g, ""));
			o.put("PARENT", batch);
			if (!"offline".equals(o.getString("PAY_WAY"))) o.put("PAY_MONEY", o.getString("DUE")); // reference-price goods: amount typed at payment
			total = total.add(money(o.getString("DUE")));
			out.add(obj("GOOD_ID", gid, "GOOD_NAME", g.getString("GOOD_NAME"), "ORDER_PRICE", o.getString("DUE"), "ORDER_ID", o.getString("ORDER_ID")));
		}
		return ok("order_id", batch, "money", m2(total), "orderlist", out);
	}

	private JSONObject payForOrder(JSONObject p) {
		JSONObject m = member(p);
		JSONArray items = arr(p, "order");
		if (items.isEmpty()) throw new Fail("订单不存在");
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			JSONObject it = items.getJSONObject(i);
			JSONObject o = find(orders, y -> y.getString("ORDER_ID").equals(s(it, "order_id")) || y.getString("ID").equals(s(it, "order_id")));
			if (o == null || !m.getString("ID").equals(o.getString("MEMBER_ID"))) throw new Fail("订单不存在");
			if (o.getIntValue("ORDER_STATE") != 0) throw new Fail("订单已支付或已关闭");
			if (o.getString("PAY_MONEY").isEmpty()) throw new Fail("参考价服务请使用当面付");
			rows.add(o);
		}
		long points = l(items.getJSONObject(0), "use_point"); // the app repeats the total on every item
		if (points > vbOf(m) + rows.stream().mapToLong(o -> o.getLongValue("USE_POINT")).sum()) throw new Fail("积分不足");
		for (JSONObject o : rows) refundPoints(m, o, "重新支付退还积分");
		BigDecimal money = BigDecimal.ZERO;
		for (JSONObject o : rows) {
			points -= usePoints(m, o, points);
			settle(o);
			money = money.add(money(o.getString("PAY_MONEY")));
		}
		boolean paid = rows.stream().allMatch(o -> o.getIntValue("ORDER_STATE") == 1);
		return ok("money", m2(money), "order_state", paid ? "1" : "0", "order_id", or(rows.get(0).getString("PARENT"), rows.get(0).getString("ORDER_ID")));
	}

	private JSONObject buyServer(JSONObject p) {
		JSONObject m = member(p), x = seller(s(p, "seller_id"));
		JSONArray items = arr(p, "orders");
		if (items.isEmpty()) throw new Fail("请选择服务");
		long wanted = 0;
		for (int i = 0; i < items.size(); i++) wanted += l(items.getJSONObject(i), "use_point");
		if (wanted > vbOf(m)) throw new Fail("积分不足");
		String batch = id();
		BigDecimal total = BigDecimal.ZERO;
		JSONArray out = new JSONArray();
		for (int i = 0; i < items.size(); i++) {
			JSONObject it = items.getJSONObject(i);
			JSONObject g = good(s(it, "good_id"), x);
			if (!or(g.getString("BEGIN_PRICE"), "").isEmpty() && money(g.getString("CHEAP_PRICE")).signum() == 0 && money(g.getString("PRICE")).signum() == 0)
				throw new Fail("该服务为参考价，请选择当面付");
			JSONObject o = newOrder(m, x, g, "online", activityOf(g, s(it, "activity_id")));
			o.put("PARENT", batch);
			if (!s(it, "voucher_id").isEmpty()) useVoucher(m, x, o, s(it, "voucher_id"), money(s(it, "voucher_money")));
			usePoints(m, o, l(it, "use_point"));
			settle(o);
			total = total.add(money(o.getString("PAY_MONEY")));
			out.add(obj("GOOD_NAME", g.getString("GOOD_NAME"), "ORDER_ID", o.getString("ORDER_ID"), "ORDER_UUID", o.getString("ORDER_UUID"), "ORDER_PRICE", o.getString("DUE")));
		}
		return ok("money", m2(total), "order_id", batch, "orderlist", out);
	}

	/** New order row (state 0); the amount due before points and voucher is DUE. */
	private JSONObject newOrder(JSONObject m, JSONObject x, JSONObject g, String payWay, JSONObject act) {
		JSONObject o = obj("ID", id(), "ORDER_ID", String.valueOf(880000000L + seq), "ORDER_UUID", UUID.randomUUID().toString().replace("-", ""),
				"PARENT", "", "MEMBER_ID", m.getString("ID"), "SELLER_ID", x == null ? "" : x.getString("ID"), "GOOD_ID", "", "GOOD_NAME", "",
				"SERVICE_TYPE", "", "DAIBAN_TYPE", "", "ORDER_STATE", 0, "ORDER_PRICE", "", "CHEAP_PRICE", "", "PAY_MONEY", "", "USE_POINT", "0",
				"VOUCHER_ID", "", "VOUCHER_MONEY", "0.00", "COUPON_NAME", "", "COUPON_DISCOUNT", "0.00", "COUPON_ISDEDUCTION", "no",
				"SELLER_ACTIVITY_TYPE", "", "DAY_OR_NIGHT", "", "BEGIN", "", "END", "", "BEGIN_PRICE", "", "END_PRICE", "", "CREATE_DATE", now(),
				"PAY_WAY", payWay, "DUE", "0.00", "RETURN_VB", 0L);
		if (g != null) {
			o.putAll(view(g, "SERVICE_TYPE", "DAIBAN_TYPE", "GOOD_NAME", "CHEAP_PRICE", "DAY_OR_NIGHT", "BEGIN_PRICE", "END_PRICE"));
			o.put("GOOD_ID", g.getString("ID"));
			o.put("BEGIN", or(g.getString("BEGIN_TIME"), ""));
			o.put("END", or(g.getString("END_TIME"), ""));
			o.put("ORDER_PRICE", or(g.getString("PRICE"), ""));
			boolean refPrice = money(g.getString("PRICE")).signum() == 0 && !or(g.getString("BEGIN_PRICE"), "").isEmpty();
			if (refPrice) o.put("PAY_WAY", "offline");
			BigDecimal base = money(or(g.getString("CHEAP_PRICE"), g.getString("PRICE"))), due = base;
			if (act != null) {
				o.put("SELLER_ACTIVITY_TYPE", act.getString("TYPE"));
				o.put("COUPON_NAME", act.getString("NAME"));
				if ("zhekou".equals(act.getString("TYPE"))) {
					due = base.multiply(money(act.getString("NUM"))).setScale(2, RoundingMode.HALF_UP);
					o.put("COUPON_DISCOUNT", m2(base.subtract(due)));
					o.put("COUPON_ISDEDUCTION", "yes");
				} else if ("return".equals(act.getString("TYPE"))) {
					o.put("COUPON_DISCOUNT", m2(yuan(act.getLongValue("NUM"))));
					o.put("RETURN_VB", act.getLongValue("NUM"));
				}
			}
			o.put("DUE", m2(due));
		}
		orders.add(o);
		if (x != null) relation(m.getString("ID"), x.getString("ID"));
		return o;
	}

	private JSONObject activityOf(JSONObject g, String activityId) {
		JSONObject a = activityId.isEmpty() ? null : find(activities, y -> y.getString("ID").equals(activityId) && y.getString("GOOD_ID").equals(g.getString("ID")));
		return a != null ? a : find(activities, y -> y.getString("GOOD_ID").equals(g.getString("ID")));
	}

	/** Deducts up to `points` (capped to what is still due; only IS_VB goods); returns the points used. */
	private long usePoints(JSONObject m, JSONObject o, long points) {
		if (points <= 0) return 0;
		if (points > vbOf(m)) throw new Fail("积分不足");
		JSONObject g = find(goods, y -> y.getString("ID").equals(o.getString("GOOD_ID")));
		if (g != null && !"yes".equals(g.getString("IS_VB"))) return 0;
		BigDecimal left = money(o.getString("DUE")).subtract(money(o.getString("VOUCHER_MONEY")));
		long use = Math.min(points, left.multiply(HUNDRED).longValue());
		if (use <= 0) return 0;
		vb(m, -use, 4, "购物抵扣:" + o.getString("GOOD_NAME"));
		o.put("USE_POINT", String.valueOf(o.getLongValue("USE_POINT") + use));
		return use;
	}

	private void refundPoints(JSONObject m, JSONObject o, String depict) {
		long used = o.getLongValue("USE_POINT");
		if (used > 0) vb(m, used, 5, depict + ":" + o.getString("GOOD_NAME"));
		o.put("USE_POINT", "0");
	}

	private void useVoucher(JSONObject m, JSONObject x, JSONObject o, String vid, BigDecimal wanted) {
		JSONObject v = find(vouchers, y -> y.getString("ID").equals(vid) && m.getString("ID").equals(y.getString("MEMBER_ID")));
		if (v == null) throw new Fail("代金券不存在");
		if (!"yes".equals(x.getString("VOUCHER_FLAG")) || !Arrays.asList(v.getString("SERVICE_TYPES").split(",")).contains(o.getString("SERVICE_TYPE")))
			throw new Fail("该代金券不能用于此服务");
		BigDecimal bal = money(v.getString("BALANCE"));
		if (bal.signum() <= 0 || wanted.compareTo(bal) > 0) throw new Fail("代金券余额不足");
		BigDecimal use = (wanted.signum() > 0 ? wanted : bal).min(money(o.getString("DUE")));
		v.put("BALANCE", m2(bal.subtract(use)));
		o.put("VOUCHER_ID", vid);
		o.put("VOUCHER_MONEY", m2(use));
		voucherRecord(v, 4, seed.getJSONObject("serviceNames").getString(o.getString("SERVICE_TYPE")) + "抵扣", use.negate(), x); // spent: negative (VouUsageRecordAdapter shows the sign)
	}

	/** PAY_MONEY = due − voucher − points; nothing left to pay → paid at once (state 1). */
	private void settle(JSONObject o) {
		BigDecimal pay = money(o.getString("DUE")).subtract(money(o.getString("VOUCHER_MONEY"))).subtract(yuan(o.getLongValue("USE_POINT")));
		o.put("PAY_MONEY", m2(pay.max(BigDecimal.ZERO)));
		if (pay.signum() <= 0) o.put("ORDER_STATE", 1);
	}

	private JSONObject updateOrder(JSONObject o, String state) {
		JSONObject m = byId(o.getString("MEMBER_ID"));
		int cur = o.getIntValue("ORDER_STATE");
		if ("4".equals(state)) {
			if (cur != 0) throw new Fail("只有待付款的订单可以取消");
			o.put("ORDER_STATE", 4);
			refundPoints(m, o, "取消订单退还积分");
			returnVoucher(o, 6, "取消订单");
		} else if ("2".equals(state)) {
			if (cur != 1) throw new Fail("只有待确认的订单可以确认");
			o.put("ORDER_STATE", 2);
			if (o.getLongValue("RETURN_VB") > 0) vb(m, o.getLongValue("RETURN_VB"), 2, "消费返积分:" + o.getString("GOOD_NAME"));
		} else {
			throw new Fail("订单状态错误");
		}
		return ok();
	}

	private void returnVoucher(JSONObject o, int useType, String depict) {
		BigDecimal vm = money(o.getString("VOUCHER_MONEY"));
		JSONObject v = find(vouchers, y -> y.getString("ID").equals(o.getString("VOUCHER_ID")));
		if (v == null || vm.signum() <= 0) return;
		v.put("BALANCE", m2(money(v.getString("BALANCE")).add(vm)));
		voucherRecord(v, useType, depict, vm, sellerOrNull(o.getString("SELLER_ID")));
		o.put("VOUCHER_MONEY", "0.00");
	}

	private JSONObject refund(JSONObject p) {
		JSONObject m = member(p), o = need(orders, "ORDER_ID", s(p, "order_id"), "订单不存在");
		if (!m.getString("ID").equals(o.getString("MEMBER_ID"))) throw new Fail("订单不存在");
		if (o.getIntValue("ORDER_STATE") != 1) throw new Fail("只有已付款待确认的订单可以退款");
		String desc = s(p, "refund_desc");
		if (desc.length() > 80) throw new Fail("退款原因不能超过80个字");
		o.put("ORDER_STATE", 5);
		JSONObject r = obj("ID", o.getString("ID"), "MEMBER_ID", m.getString("ID"), "ORDER_ID", o.getString("ORDER_ID"), "ORDER_UUID", o.getString("ORDER_UUID"),
				"GOOD_NAME", o.getString("GOOD_NAME"), "SELLER_ID", o.getString("SELLER_ID"), "REFUND_DESC", desc, "REFUND_STATE", "1",
				"REFUND_REALITY_MONEY", or(o.getString("PAY_MONEY"), "0.00"), "USE_POINT", o.getString("USE_POINT"), "ZFB", s(p, "zfb"),
				"BANK_OPEN", s(p, "bank_open"), "BANK_CARD", s(p, "bank_card"), "BANK_NAME", s(p, "bank_name"), "CREATE_DATE", now());
		refunds.add(r);
		long used = o.getLongValue("USE_POINT");
		if (used > 0) vb(m, used, 5, "退款退还积分:" + o.getString("GOOD_NAME"));
		returnVoucher(o, 5, "退款");
		return ok();
	}

	private JSONObject voucherOrder(JSONObject p) {
		JSONObject m = member(p), it = objOf(p.get("order"));
		JSONObject v = need(voucherProducts, "ID", s(it, "good_id"), "代金券不存在");
		BigDecimal price = money(v.getString("PRICE"));
		long pts = l(it, "use_point");
		if (pts > vbOf(m)) throw new Fail("积分不足");
		pts = Math.min(pts, price.multiply(HUNDRED).longValue());
		if (pts > 0) vb(m, -pts, 4, "购买" + v.getString("VOUCHER_NAME") + "抵扣");
		BigDecimal money = price.subtract(yuan(pts)).max(BigDecimal.ZERO);
		JSONObject po = obj("ID", id(), "KIND", "voucher", "MEMBER_ID", m.getString("ID"), "PRODUCT_ID", v.getString("ID"), "MONEY", m2(money),
				"USE_POINT", pts, "STATE", "0", "CREATE_DATE", now());
		pays.add(po);
		if (money.signum() == 0) paid(po);
		return ok("order_id", po.getString("ID"), "good_id", v.getString("ID"), "money", m2(money), "good_name", v.getString("VOUCHER_NAME"));
	}

	private void paid(JSONObject pay) {
		pay.put("STATE", "1");
		JSONObject m = byId(pay.getString("MEMBER_ID"));
		if ("topup".equals(pay.getString("KIND"))) {
			vb(m, pay.getLongValue("VB"), 1, "现金充值" + pay.getString("MONEY") + "元");
		} else if ("voucher".equals(pay.getString("KIND"))) {
			JSONObject v = need(voucherProducts, "ID", pay.getString("PRODUCT_ID"), "代金券不存在");
			JSONObject mv = view(v, "VOUCHER_NAME", "PRICE", "WORTH", "DESCRIBE", "ICON_URL", "IMAGE_URL", "DETAIL_URL", "YEAR_STATE", "SERVICE_TYPES");
			mv.put("ID", id());
			mv.put("PRODUCT_ID", v.getString("ID"));
			mv.put("MEMBER_ID", m.getString("ID"));
			mv.put("BALANCE", v.getString("WORTH"));
			mv.put("CREATE_DATE", now());
			vouchers.add(mv);
		}
	}

	private boolean newTab(String t, int st) {
		switch (t) {
		case "0": return st == 0;
		case "1": return st == 1;
		case "2": return st == 2 || st == 3;
		case "4": return st == 4 || st == 5;
		default: return true;
		}
	}

	private boolean oldTab(String t, JSONObject o) {
		int st = o.getIntValue("ORDER_STATE");
		switch (t) {
		case "2": return st == 2 || st == 3;
		case "4": return "vbmail".equals(o.getString("PAY_WAY"));
		case "5": return "online".equals(o.getString("PAY_WAY")) && st == 1;
		case "6": return "offline".equals(o.getString("PAY_WAY"));
		default: return true;
		}
	}

	private JSONObject orderView(JSONObject o) {
		JSONObject v = new JSONObject(true);
		v.putAll(o);
		for (String k : new String[] { "PARENT", "MEMBER_ID", "PAY_WAY", "DUE", "RETURN_VB" }) v.remove(k);
		JSONObject x = sellerOrNull(o.getString("SELLER_ID"));
		String[] tel = x == null ? new String[0] : x.getString("TEL").split(",");
		v.put("SHOP_NAME", x == null ? "" : x.getString("SHOP_NAME"));
		v.put("SHOP_ADDR", x == null ? "" : x.getString("SHOP_ADDR"));
		v.put("TELONE", tel.length > 0 ? tel[0] : "");
		v.put("TELTWO", tel.length > 1 ? tel[1] : "");
		v.put("TELTHREE", tel.length > 2 ? tel[2] : "");
		return v;
	}

	// ================================================================ hooks (StubServer)

	synchronized String smsCodeFor(String mobile) {
		return lastCode.get(mobile);
	}

	synchronized boolean markPaid(String id) {
		boolean done = false;
		for (JSONObject o : orders) {
			if (o.getIntValue("ORDER_STATE") == 0 && (id.equals(o.getString("PARENT")) || id.equals(o.getString("ORDER_ID")) || id.equals(o.getString("ID")))) {
				o.put("ORDER_STATE", 1);
				done = true;
			}
		}
		JSONObject pay = find(pays, y -> id.equals(y.getString("ID")) && "0".equals(y.getString("STATE")));
		if (pay != null) {
			paid(pay);
			done = true;
		}
		return done;
	}

	synchronized boolean setRefundState(String id, int state) {
		JSONObject r = find(refunds, y -> id.equals(y.getString("ID")));
		if (r == null || state < 1 || state > 5) return false;
		r.put("REFUND_STATE", String.valueOf(state));
		return true;
	}

	synchronized boolean finishOilCharge(String id) {
		JSONObject o = find(oilOrders, y -> id.equals(y.getString("ID")) && "0".equals(y.getString("CHONGZHI_STATE")));
		if (o == null) return false;
		o.put("CHONGZHI_STATE", "1");
		o.put("DONE_DATE", now());
		return true;
	}

	synchronized int sellerMessage(String sellerId, String title, String content) {
		int n = 0;
		for (JSONObject r : filter(relations, y -> sellerId.equals(y.getString("SELLER_ID")) && "yes".equals(y.getString("MESSAGE_STATE")))) {
			String id = id();
			messages.add(obj("ID", id, "OID", id, "UUID", UUID.randomUUID().toString(), "MEMBER_ID", r.getString("MEMBER_ID"), "SELLER_ID", sellerId,
					"TITLE", title, "CONTENT", content, "READ_STATE", "no", "CREATE_DATE", now()));
			n++;
		}
		return n;
	}

	synchronized JSONObject memberCopy(String mobile) {
		JSONObject m = byMobile(mobile);
		return m == null ? null : m.clone();
	}

	synchronized JSONObject uploaded(Map<String, String> fields, String url) {
		String mid = or(fields.get("memberid"), or(fields.get("member_id"), ""));
		JSONObject m = byId(mid);
		if (m != null) m.put("HEAD_PIC", url);
		return ok("url", url, "HEAD_PIC", url);
	}

	/** Hybrid shell's update check: {"app":{version,url,md5},"web":{version,url,md5,deleteFileName}}. */
	synchronized JSONObject webUpdate(String apkMd5, String webMd5) {
		JSONObject v = seed.getJSONObject("version"), w = seed.getJSONObject("web");
		return obj("flag", "success", "app", obj("version", v.getString("VERSION_CODE"), "url", v.getString("VERSION_URL"), "md5", apkMd5),
				"web", obj("version", w.getString("version"), "url", w.getString("url"), "md5", webMd5, "deleteFileName", w.getString("deleteFileName")));
	}

	/** Plain HTML page for a path the data names (seed "pages", banner pages, voucher pages) or any other path. */
	synchronized String page(String path) {
		String title = "车联", body = path;
		String known = seed.getJSONObject("pages").getString(path);
		if (known != null) {
			title = known.split("\\|")[0];
			body = known.substring(known.indexOf('|') + 1);
		}
		for (JSONObject b : banners) if (path.equals(b.getString("CONTENT"))) title = body = b.getString("TITLE");
		for (JSONObject v : voucherProducts) if (path.equals(v.getString("DETAIL_URL"))) {
			title = v.getString("VOUCHER_NAME");
			body = v.getString("DESCRIBE");
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
	}

	/** Stand-in for the Jiangxi traffic police query /info/carWf.do (hpno, hpzl, hphm, clsbdh): the page lines the app scrapes. */
	synchronized String jxViolations(Map<String, String> f) {
		String hphm = or(f.get("hphm"), "").trim().toUpperCase(), hpzl = or(f.get("hpzl"), "");
		JSONObject car = find(list("jx_violations"), x -> x.getString("HPHM").equals(hphm));
		String line = hphm.isEmpty() ? "<label id=\"msg\">请输入号牌号码</label>"
				: car == null ? "<p>该车辆暂无违法信息</p>"
				: !car.getString("HPZL").equals(hpzl) ? "<label id=\"msg\">号牌种类与号牌号码不符</label>"
				: "<img src=\"" + car.getString("IMG") + "\" />";
		return "<html><body>\n" + line + "\n</body></html>";
	}

	// ================================================================ members, codes, points

	private JSONObject byMobile(String mob) {
		return find(members, m -> m.getString("MOBILE").equals(mob));
	}

	private JSONObject byId(String id) {
		return find(members, m -> m.getString("ID").equals(id));
	}

	private JSONObject member(JSONObject p) {
		JSONObject m = byId(s(p, "memberid", "member_id", "memberId"));
		if (m == null) throw new Fail("用户不存在，请重新登录");
		return m;
	}

	private JSONObject memberInfo(JSONObject m, String... keys) {
		JSONObject v = view(m, keys);
		if (v.containsKey("VB")) v.put("VB", m.getLongValue("VB"));
		return v;
	}

	private static String mobile(String mob) {
		if (!mob.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
		return mob;
	}

	private static String password(String pwd) {
		if (pwd.length() < 6 || pwd.length() > 16) throw new Fail("密码长度应为6-16位");
		return pwd;
	}

	private void sendCode(String purpose, String mobile) {
		String code = String.format("%06d", rnd.nextInt(1000000));
		codes.put(purpose + ":" + mobile, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		lastCode.put(mobile, code);
	}

	private void checkCode(String purpose, String mobile, String rand) {
		String[] c = codes.get(purpose + ":" + mobile);
		if (c == null || !c[0].equals(rand)) throw new Fail("验证码错误");
		if (System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_TTL) throw new Fail("验证码已过期，请重新获取");
		codes.remove(purpose + ":" + mobile);
	}

	private long vbOf(JSONObject m) {
		return m.getLongValue("VB");
	}

	/** Points ledger: balance never below zero. */
	private JSONObject vb(JSONObject m, long delta, int type, String depict) {
		long bal = vbOf(m) + delta;
		if (bal < 0) throw new Fail("积分不足");
		m.put("VB", bal);
		JSONObject r = obj("ID", id(), "MEMBER_ID", m.getString("ID"), "VB", String.valueOf(delta), "VB_TYPE", String.valueOf(type), "DEPICT", depict, "CREATE_DATE", now());
		ledger.add(r);
		return r;
	}

	private void voucherRecord(JSONObject v, int useType, String depict, BigDecimal money, JSONObject x) {
		voucherRecords.add(obj("ID", id(), "MEMBER_ID", v.getString("MEMBER_ID"), "VOUCHER_ID", v.getString("ID"), "USE_TYPE", useType, "DEPICT", depict,
				"MONEY", m2(money), "SELLER_ID", x == null ? "" : x.getString("ID"), "SHOP_NAME", x == null ? "" : x.getString("SHOP_NAME"), "CREATE_DATE", now()));
	}

	private void relation(String memberId, String sellerId) {
		if (find(relations, r -> memberId.equals(r.getString("MEMBER_ID")) && sellerId.equals(r.getString("SELLER_ID"))) == null)
			relations.add(obj("ID", id(), "MEMBER_ID", memberId, "SELLER_ID", sellerId, "MESSAGE_STATE", "yes"));
	}

	private static String cardNumber(String c) {
		if (!c.matches("\\d{16}|\\d{19}")) throw new Fail("请输入16位或19位油卡卡号");
		return c;
	}

	// ================================================================ sellers, goods

	private JSONObject seller(String id) {
		return need(sellers, "ID", id, "商家不存在");
	}

	private JSONObject sellerOrNull(String id) {
		return find(sellers, x -> x.getString("ID").equals(id));
	}

	private JSONObject good(String id, JSONObject x) {
		JSONObject g = need(goods, "ID", id, "服务不存在");
		if (!g.getString("SELLER_ID").equals(x.getString("ID"))) throw new Fail("服务不属于该商家");
		return g;
	}

	private static boolean offers(JSONObject x, String type) {
		return Arrays.asList(x.getString("SERVICE_TYPE").split(",")).contains(type);
	}

	private boolean matches(JSONObject x, String kw) {
		return (x.getString("SHOP_NAME") + x.getString("SHOP_ADDR") + x.getString("INTRODUCE")).contains(kw)
				|| goodsOf(x.getString("ID"), null).stream().anyMatch(g -> g.getString("GOOD_NAME").contains(kw));
	}

	private List<JSONObject> goodsOf(String sellerId, String type) {
		return filter(goods, g -> g.getString("SELLER_ID").equals(sellerId) && (type == null || type.isEmpty() || type.equals(g.getString("SERVICE_TYPE"))));
	}

	/** Sorted by distance from the request's lat/lon; SFZ = metres (0 without a location). */
	private List<JSONObject> near(List<JSONObject> l, JSONObject p) {
		double lat = money(s(p, "lat")).doubleValue(), lon = money(s(p, "lon")).doubleValue();
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject x : l) {
			JSONObject c = new JSONObject(true);
			c.putAll(x);
			c.put("SFZ", lat == 0 && lon == 0 ? 0 : distance(lat, lon, x.getDoubleValue("LAT"), x.getDoubleValue("LON")));
			out.add(c);
		}
		out.sort(Comparator.comparingInt(x -> x.getIntValue("SFZ")));
		return out;
	}

	private static int distance(double lat1, double lon1, double lat2, double lon2) {
		double r = Math.toRadians(1), a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
	}

	private JSONObject sellerDetail(JSONObject x) {
		return view(x, "ID", "SHOP_NAME", "SHOP_ADDR", "SHOP_LOGO", "SMALL_LOGO", "INTRODUCE", "TEL", "GOOD_NUM", "ERR_NUM", "IS_PAY", "SERVICE_TYPE", "LAT", "LON", "VOUCHER_FLAG");
	}

	private JSONArray shops(List<JSONObject> l, String goodId) {
		JSONArray a = new JSONArray();
		for (JSONObject x : l) a.add(shop(x, goodId));
		return a;
	}

	private JSONObject shop(JSONObject x, String goodId) {
		JSONObject v = view(x, "ID", "SHOP_NAME", "SHOP_ADDR", "LAT", "LON", "SFZ", "SERVICE_TYPE", "VOUCHER_FLAG", "SHOP_LOGO", "SMALL_LOGO", "INTRODUCE");
		v.put("SFZ", x.getIntValue("SFZ"));
		v.put("GOOD_ID", goodId);
		v.put("ACTIVITY_TYPE", goodsOf(x.getString("ID"), null).stream().map(g -> activityOf(g, "")).filter(a -> a != null)
				.map(a -> a.getString("TYPE")).distinct().collect(Collectors.joining(",")));
		return v;
	}

	private JSONArray vgoods(List<JSONObject> l) {
		return views(l, "ID", "GOOD_NAME", "PRICE", "CHEAP_PRICE", "IS_VB", "DAY_OR_NIGHT", "SEO_DESCRIPTION");
	}

	private JSONObject jgood(JSONObject g) {
		JSONObject v = view(g, "ID", "GOOD_NAME", "PRICE", "CHEAP_PRICE", "BEGIN_PRICE", "END_PRICE", "BEGIN_TIME", "END_TIME", "IS_VB",
				"DAY_OR_NIGHT", "DAIBAN_TYPE", "GETRANGE", "SERVICE_TYPE", "SEO_DESCRIPTION");
		JSONObject a = activityOf(g, "");
		v.put("ACTIVITY", a == null ? "" : a.getString("TYPE"));
		v.put("SELLER_ACTIVITY_NUM", a == null ? "" : a.getString("NUM"));
		v.put("SELLER_ACTIVITY_ID", a == null ? "" : a.getString("ID"));
		v.put("SELLER_ACTIVITY_NAME", a == null ? "" : a.getString("NAME"));
		v.put("SELLER_CUST_GROUP", a == null ? "" : a.getString("CUST_GROUP"));
		return v;
	}

	/** Activities for Gson's ActivityBean (camelCase field names). */
	private JSONArray camelActs(List<JSONObject> gl) {
		JSONArray out = new JSONArray();
		for (JSONObject g : gl) {
			JSONObject a = activityOf(g, "");
			if (a != null) out.add(obj("sellerCustGroup", a.getString("CUST_GROUP"), "sellerActivityName", a.getString("NAME"), "sellerActivityId", a.getString("ID"),
					"sellerActivityType", a.getString("TYPE"), "goodId", g.getString("ID"), "sellerActivityNum", a.getString("NUM")));
		}
		return out;
	}

	private JSONArray upperActs(List<JSONObject> gl) {
		JSONArray out = new JSONArray();
		for (JSONObject g : gl) {
			JSONObject a = activityOf(g, "");
			if (a != null) out.add(obj("SELLER_CUST_GROUP", a.getString("CUST_GROUP"), "SELLER_ACTIVITY_NAME", a.getString("NAME"), "SELLER_ACTIVITY_ID", a.getString("ID"),
					"GOOD_ID", g.getString("ID"), "SELLER_ACTIVITY_TYPE", a.getString("TYPE"), "SELLER_ACTIVITY_NUM", a.getString("NUM")));
		}
		return out;
	}

	private JSONArray vouchers(List<JSONObject> l) {
		JSONArray out = new JSONArray();
		for (JSONObject v : l) {
			JSONObject o = view(v, "ID", "VOUCHER_NAME", "PRICE", "WORTH", "DESCRIBE", "ICON_URL", "IMAGE_URL", "DETAIL_URL", "YEAR_STATE", "SERVICE_TYPES");
			o.put("NAME", v.getString("VOUCHER_NAME"));
			o.put("BALANCE", or(v.getString("BALANCE"), v.getString("WORTH")));
			out.add(o);
		}
		return out;
	}

	private List<JSONObject> cities() {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject pr : list("provinces")) l.addAll(arr(pr, "cities").toJavaList(JSONObject.class));
		return l;
	}

	private JSONObject weather(String city) {
		JSONObject w = seed.getJSONObject("weather");
		String[] wd = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar c = Calendar.getInstance();
		JSONArray days = new JSONArray();
		JSONArray src = w.getJSONArray("days");
		for (int i = 0; i < src.size(); i++) {
			JSONObject d = src.getJSONObject(i);
			String date = wd[c.get(Calendar.DAY_OF_WEEK) - 1];
			if (i == 0) date += " " + new SimpleDateFormat("MM月dd日").format(c.getTime()) + " (实时：" + d.getString("now") + "℃)";
			days.add(obj("date", date, "dayPictureUrl", "/img/weather_day_" + d.getString("icon") + ".png", "nightPictureUrl", "/img/weather_night_" + d.getString("icon") + ".png",
					"weather", d.getString("weather"), "wind", d.getString("wind"), "temperature", d.getString("temperature")));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return obj("error", 0, "status", "success", "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "results",
				new JSONArray(List.of(obj("currentCity", or(city, "南昌市"), "pm25", w.getString("pm25"), "index", w.getJSONArray("index"), "weather_data", days))));
	}

	// ================================================================ small helpers

	static JSONObject failJson(String msg) {
		return obj("flag", "fail", "error", msg);
	}

	private static JSONObject ok(Object... kv) {
		JSONObject o = obj("flag", "success");
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return o;
	}

	/** Only the named keys, missing ones as "". */
	private static JSONObject view(JSONObject src, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) o.put(k, src.get(k) == null ? "" : src.get(k));
		return o;
	}

	private static JSONArray views(List<JSONObject> l, String... keys) {
		JSONArray a = new JSONArray();
		for (JSONObject x : l) a.add(view(x, keys));
		return a;
	}

	/** A parameter as text, whatever JSON type it came as; the first key present wins. */
	static String s(JSONObject p, String... keys) {
		for (String k : keys) {
			Object v = p.get(k);
			if (v == null) continue;
			return v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
		}
		return "";
	}

	private static long l(JSONObject p, String k) {
		return money(s(p, k)).longValue();
	}

	private static int page(JSONObject p) {
		return (int) Math.max(1, l(p, "page"));
	}

	private static BigDecimal money(String v) {
		try {
			return v == null || v.trim().isEmpty() || "null".equals(v) ? BigDecimal.ZERO : new BigDecimal(v.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static BigDecimal yuan(long vb) {
		return new BigDecimal(vb).divide(HUNDRED, 2, RoundingMode.HALF_UP);
	}

	private static String m2(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String or(String v, String def) {
		return v == null || v.isEmpty() ? def : v;
	}

	/** A list parameter sent as a JSON array, as the text of one, or as "a,b". */
	private static JSONArray arr(JSONObject p, String k) {
		Object v = p.get(k);
		if (v instanceof JSONArray) return (JSONArray) v;
		if (v instanceof List) return new JSONArray(new ArrayList<Object>((List<?>) v));
		String t = v == null ? "" : v.toString().trim();
		if (t.startsWith("[")) return JSON.parseArray(t);
		JSONArray a = new JSONArray();
		for (String x : t.split(",")) if (!x.trim().isEmpty()) a.add(x.trim());
		return a;
	}

	private static List<String> strings(JSONObject p, String k) {
		List<String> l = new ArrayList<>();
		for (Object o : arr(p, k)) l.add(o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : String.valueOf(o));
		return l;
	}

	private static JSONObject objOf(Object v) {
		if (v instanceof JSONObject) return (JSONObject) v;
		if (v instanceof JSONArray && !((JSONArray) v).isEmpty()) return ((JSONArray) v).getJSONObject(0);
		if (v instanceof String && ((String) v).trim().startsWith("{")) return JSON.parseObject((String) v);
		if (v instanceof String && ((String) v).trim().startsWith("[")) return objOf(JSON.parseArray((String) v));
		throw new Fail("订单参数错误");
	}

	private static <T> List<T> filter(List<T> l, Predicate<T> f) {
		return l.stream().filter(f).collect(Collectors.toList());
	}

	private static <T> T find(List<T> l, Predicate<T> f) {
		return l.stream().filter(f).findFirst().orElse(null);
	}

	private static <T> int count(List<T> l, Predicate<T> f) {
		return (int) l.stream().filter(f).count();
	}

	private static JSONObject need(List<JSONObject> l, String k, String v, String msg) {
		JSONObject x = find(l, y -> v.equals(y.getString(k)));
		if (x == null) throw new Fail(msg);
		return x;
	}

	private static List<JSONObject> desc(List<JSONObject> l) {
		l.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("ID")).reversed());
		return l;
	}

	private static <T> List<T> page(List<T> l, int page, int size) {
		int from = Math.min(l.size(), (page - 1) * size);
		return l.subList(from, Math.min(l.size(), from + size));
	}

	private static int pages(int n, int size) {
		return (n + size - 1) / size;
	}

	private String id() {
		return String.valueOf(++seq);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
