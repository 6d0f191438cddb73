package com.net.shop.car.manager.ui.mall;

import java.io.Serializable;

/**
 * 使用记录
 */
public class VouUsageRecord implements Serializable{

	/**序列化UID*/
	private static final long serialVersionUID = 1L;
	public String CREATE_DATE; // 日期
	public String DEPICT;
	public String MONEY; // 金额
	public String SELLER_ID;
	public String SHOP_NAME; // 洗车点名称
	public int USE_TYPE; //4:洗车抵扣 5:退款 6:取消订单
}
