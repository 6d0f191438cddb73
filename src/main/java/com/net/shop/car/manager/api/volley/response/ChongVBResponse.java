/*
 * Holds the order id and top-up amount from a two-tag response; parseContent picks the field by
 * index, where 0 matches "order_id" and 1 matches "topup_money".
 */
package com.net.shop.car.manager.api.volley.response;

import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.utils.StringUtils;

import java.math.BigDecimal;

public class ChongVBResponse extends Response {

	private BigDecimal topupMoney;
	private String orderId;

	public ChongVBResponse() {
		super("imipayforvb");
	}

	@Override
	public String[] getContentTags() {
		return new String[] { "order_id", "topup_money" };
	}

	@Override
	public void parseContent(String content, int index) {
		if (index == 0) {
			orderId = StringUtils.filterNull(content);
		} else if (index == 1) {
			// The amount goes through filterMoneyNull into a BigDecimal; any other index is
			// ignored, and both getters return null until their tag is parsed.
			topupMoney = StringUtils.filterMoneyNull(content);
		}
	}

	public String getOrderId() {
		return orderId;
	}

	public BigDecimal getTopupMoney() {
		return topupMoney;
	}

}
