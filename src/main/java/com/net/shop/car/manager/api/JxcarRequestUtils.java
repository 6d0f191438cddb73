/*
 * Builds Request objects for a single backend address. Every public static method first calls
 * generateRequest with an endpoint name, which creates a GET request on the Volley base URL and
 * adds that name as the "type" parameter. The method then adds its own parameters and returns the
 * request without sending it. The class keeps no state, so calls can come in any order and each
 * returns a new Request. Most parameters are strings or numbers, but a few methods pass nested
 * lists or maps, and the Request class decides how to encode them.
 */
package com.net.shop.car.manager.api;

import android.text.TextUtils;

import com.net.shop.car.manager.base.Request;
import com.net.shop.car.manager.ui.payment.PaymentGood;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JxcarRequestUtils {

	// 所有接口共用同一地址，通过 type 参数区分
	private static Request generateRequest(String type) {
		// Every request is GET and reads the base URL from the shared Volley instance on each
		// call, so a changed base URL only affects requests built afterwards.
		Request request = new Request(Request.Type.GET, com.net.shop.car.manager.api.volley.VolleyCenter.getVolley().getBaseUrl());
		// The type value is the only thing that tells endpoints apart, so each builder's endpoint
		// string must match the server's name exactly.
		request.addParameter("type", type);
		return request;
	}
	
	// 1.查询客户余额和积分
	public static Request getVB(String memberId) {
		Request request = generateRequest("imigetvb");
		request.addParameter("memberid", memberId);
		return request;

	}

	// 模糊搜索服务
	public static Request searchshop(String keyword, String lon, String lat,
			String page) {
		Request request = generateRequest("imiselseller");
		request.addParameter("keyword", keyword);
		request.addParameter("lon", lon);
		request.addParameter("lat", lat);
		request.addParameter("page", page);
		return request;

	}

	// 订单支付
	public static Request payForOrderGoods(String sellerId, String memberId, List<PaymentGood> goods) {
		Request request = generateRequest("imipayfororder");
		request.addParameter("member_id", memberId);
		request.addParameter("seller_id", sellerId);

		// Each good becomes one map with use_point, good_id and order_id. For two goods the order
		// parameter is a list of two maps, and an empty goods list sends an empty list.
		List<Map<String, String>> order = new ArrayList<>();
		for (PaymentGood good : goods) {
			Map<String, String> gMap = new HashMap<>();
			// userPoint is converted with String.valueOf so every value in the map is a string.
			gMap.put("use_point", String.valueOf(good.userPoint));
			gMap.put("good_id", good.goodId);
			gMap.put("order_id", good.orderId);
			order.add(gMap);
		}

		request.addParameter("order", order);
		return request;
	}

	// 推荐商家

	public static Request getReocmSellersList(int page) {
		Request request = generateRequest("imipushseller");

		// page is added as an int here, while searchshop passes page as a String under the same
		// parameter name.
		request.addParameter("page", page);
		return request;

	}

	// 1.维修保养服务信息列表
	// imisellerlist
	public static Request getFixServiceRequest(double lon, double lat) {
		Request request = generateRequest("imisellerlist");

		// dic_type is fixed, so this builder only ever queries one category of the seller list;
		// lon and lat are added as doubles.
		request.addParameter("dic_type", "weixiu");
		request.addParameter("lon", lon);
		request.addParameter("lat", lat);
		return request;

	}

	// 2.商户详细信息
	// imiselsellerdetail
	public static Request getSellerDetail(String sellserid) {
		Request request = generateRequest("imiselsellerdetail");

		request.addParameter("sellerid", sellserid);
		return request;
	}

	// 3.维修保养和保险服务条目及内容
	// imisellergoods
	public static Request getServiceRequest(String sellerId, String serviceType,
			int pageIndex) {
		Request request = generateRequest("imisellergoods");

		request.addParameter("sellerid", sellerId);
		request.addParameter("service_type", serviceType);
		request.addParameter("page", pageIndex);
		return request;

	}

	// 4.充值
	public static Request rechargeVB(String memberId, String money, String lon, String lat) {
		Request request = generateRequest("imipayforvb");

		request.addParameter("member_id", memberId);
		request.addParameter("topup_money", money);
		request.addParameter("lon", lon);
		request.addParameter("lat", lat);
		return request;

	}

	// 5.查询是否设置密码以及虚拟币充值规则
	public static Request getVbRulesRequest(String memberId) {
		Request request = generateRequest("imipayvb");

		request.addParameter("memberid", memberId);
		return request;
	}

	// 6.虚拟币充值活动列表
	public static Request getVbActivityListRequest() {
		Request request = generateRequest("imiselvbactivity");

		return request;

	}

	/**
	 * Pages through a member's card orders, with memberid and page sent unchanged as strings.
	 */
	public static Request getcardorderlist(String memberid, String page) {
		Request request = generateRequest("imicardorderlist");

		request.addParameter("memberid", memberid);
		request.addParameter("page", page);
		return request;
	}

	// 绑定油卡
	public static Request bindOilCard(String memberid, String cardNum, String holderName) {
		Request request = generateRequest("imicardbind");

		request.addParameter("member_id", memberid);
		request.addParameter("card_number", cardNum);
		request.addParameter("holder_name", holderName);
		return request;
	}

	// 查询个人油卡列表
	public static Request getOilCardList(String memberId) {
		Request request = generateRequest("imicardlist");

		request.addParameter("member_id", memberId);
		return request;
	}

	// 删除个人油卡
	public static Request deleteOilCard(String memberId, String cardNum) {
		Request request = generateRequest("imicarddelete");

		request.addParameter("member_id", memberId);
		request.addParameter("card_number", cardNum);
		return request;
	}

	// VB购买油卡
	public static Request chargeOilCard(String memberId, String cardNum, String holderName, String vb) {
		Request request = generateRequest("imivbtocard");

		// This endpoint takes memberid without an underscore, while bindOilCard and deleteOilCard
		// use member_id, so the keys differ between these calls.
		request.addParameter("memberid", memberId);
		request.addParameter("card_number", cardNum);
		request.addParameter("holder_name", holderName);
		request.addParameter("vb", vb);
		return request;
	}

	// 领取油卡充值通知
	public static Request getOilCardTransferHistory(String cardNum) {
		Request request = generateRequest("imicarddetail");

		request.addParameter("card_number", cardNum);
		return request;
	}



	// 按代办类型 daiban_type 查询代办服务
	public static Request getDaiBanType(String daiban_type) {
		Request request = generateRequest("imiseldaiban");

		request.addParameter("daiban_type", daiban_type);
		return request;
	}

	// 搜索代办的商家
	public static Request getdaiDanSeller(String keyword, String lon, String lat, String page) {
		Request request = generateRequest("imiseldaibanseller");

		request.addParameter("keyword", keyword);
		request.addParameter("lon", lon);
		request.addParameter("lat", lat);
		request.addParameter("page", page);

		return request;
	}


	/**
	 * 检查代办(备件)商品是否支持当面付
	 */
	public static Request payListdangmian(String member_id, ArrayList<String> goodids) {
		Request request = generateRequest("iminopriceorder");

		request.addParameter("member_id", member_id);
		// The whole goodids list is handed to the request as one parameter value, not as one
		// parameter per id.
		request.addParameter("goodids", goodids);
		return request;
	}

	/**
	 * 获取代金券
	 */
	public static Request getDaiJinJuan(String member_id, String seller_id,String service_type) {
		Request request = generateRequest("vouselvouchers");

		request.addParameter("member_id", member_id);
		request.addParameter("seller_id", seller_id);
		request.addParameter("service_type", service_type);

		return request;
	}

	/**
	 * 代金券使用记录
	 */
	public static Request loadVouUsageRecord(String memberId, String vouId, int page) {
		Request request = generateRequest("voumyvoucherdetail");

		request.addParameter("member_id", memberId);
		request.addParameter("voucher_id", vouId);
		request.addParameter("page", page);

		return request;
	}

	/**代办和备件当面付支付*/
	public static Request paydangmian(String order_price, String use_point,String member_id, String orderid) {
		Request request = generateRequest("iminopriceorderpay");

		request.addParameter("member_id", member_id);
		request.addParameter("orderid", orderid);
		request.addParameter("order_price", order_price);
		request.addParameter("use_point", use_point);

		return request;
	}


	/**代办详情列表*/
	public static Request getAgentServDetail(String goodId) {
		Request request = generateRequest("imidaibandetail");

		request.addParameter("good_id", goodId);

		return request;
	}

	/**
	 * Only a page number is sent; no member id is attached, unlike getVoucherList.
	 */
	public static Request getVoucherRequest(int page) {
		Request request = generateRequest("voucherlist");

		request.addParameter("page", page);

		return request;
	}
	
	/**
	 * Pages through one member's vouchers on the voumyvouchers endpoint, with page passed as an
	 * int.
	 */
	public static Request getVoucherList(String memberId,int page){
		Request request = generateRequest("voumyvouchers");

		request.addParameter("page", page);

		request.addParameter("member_id", memberId);

		return request;
	}
	
	/**
	 * Creates a voucher purchase order for one good; the long usePoint is turned into a string
	 * inside the order map.
	 */
	public static Request voucherCreateOrder(String memberId, String goodId, String price, String worth
			, String payMoney, long usePoint){
		Request request = generateRequest("vouchercreateorder");
		
		request.addParameter("member_id", memberId);
		
		// Here order is a single map, not a list of maps as in payForOrderGoods, so one request
		// carries exactly one good.
		Map<String, String> gMap = new HashMap<>();
		gMap.put("use_point", String.valueOf(usePoint));
		gMap.put("good_id", goodId);
		gMap.put("price", price);
		gMap.put("worth", worth);
		gMap.put("pay_money", payMoney);
		
		request.addParameter("order", gMap);
		
		return request;
	}

	/**代金券确认支付*/
	public static Request paylist(String seller_id,String member_id, String good_id, String voucher_id,
			String voucher_money, String activity_id, String use_point) {
		Request request = generateRequest("monbuyserver");

		request.addParameter("seller_id", seller_id);
		request.addParameter("member_id", member_id);
		// Builds a one-element list under the plural key orders, so the server receives a list
		// even though only one good is bought. All five values are put in unchanged, nulls
		// included.
		ArrayList<HashMap<String, String>> orders = new ArrayList<>();
		HashMap<String, String> order = new HashMap<>();
		order.put("good_id", good_id);
		order.put("voucher_id", voucher_id);
		order.put("voucher_money", voucher_money);
		order.put("activity_id", activity_id);
		order.put("use_point", use_point);
		orders.add(order);
		request.addParameter("orders", orders);
		return request;
     }

	/**
	 * Lists voucher sellers by position and page, with all three values given as strings.
	 */
	public static Request VoucherSeller(String lon,String lat,String page) {
		Request request = generateRequest("vouchersellerlist");

		request.addParameter("lon", lon);
		request.addParameter("lat", lat);
		request.addParameter("page", page);
		return request;
     }

	/**
	 * Only the seller id is sent to the minwaysave endpoint.
	 */
	public static Request getWaySaveServicesRequest(String sellerId) {
		Request request = generateRequest("minwaysave");

		request.addParameter("seller_id", sellerId);
		return request;
	}

	/**
	 * Pages a member's records from the mindaydayup endpoint, with page passed as an int.
	 */
	public static Request getCreditIncomeDetail(String memberId,int page) {
		Request request = generateRequest("mindaydayup");

		request.addParameter("member_id", memberId);
		request.addParameter("page", page);

		return request;
	}

	/**
	 * Face-to-face payment to a seller: the order price goes as a string, and the long useVb is
	 * sent under the key use_point.
	 */
	public static Request monFaceToFace(String sellerId,String memberId, String serviceType, String orderPrice, long useVb) {
		Request request = generateRequest("monfacetoface");

		request.addParameter("seller_id", sellerId);
		request.addParameter("member_id", memberId);
		request.addParameter("service_type", serviceType);
		request.addParameter("order_price", orderPrice);
		request.addParameter("use_point", useVb);

		return request;
	}

	/**退款*/
	public static Request monPayRefund(String memberId,String orderId,String refundDes) {
		Request request = generateRequest("monpayrefund");

		request.addParameter("member_id", memberId);
		request.addParameter("order_id", orderId);
		// A null or empty description becomes an empty string, so refund_desc is always present in
		// the request.
		if(!TextUtils.isEmpty(refundDes)){
			request.addParameter("refund_desc", refundDes);
		}else{
			request.addParameter("refund_desc", "");
		}
		return request;
	}

	/**退款详情*/
	public static Request monWhere(String orderId) {
		Request request = generateRequest("imibackorderdetail");

		// The order id is sent under the plain key id, not order_id as in monPayRefund.
		request.addParameter("id", orderId);
		return request;
	}

	/**
	 * Sends only the member id and voucher id to the vouchertovb endpoint; no amount is included.
	 */
	public static Request vcTovbRequest(String memberId, String vcId) {
		Request request = generateRequest("vouchertovb");

		request.addParameter("member_id", memberId);
		request.addParameter("voucher_id", vcId);

		return request;
	}

	/**
	 * Sends a member id and a referee phone number to minupdatereferee; neither value is checked
	 * before it is added.
	 */
	public static Request updatetell(String member_id, String referee_tel) {
		Request request = generateRequest("minupdatereferee");

		request.addParameter("member_id", member_id);
		request.addParameter("referee_tel", referee_tel);
		return request;
	}
}
