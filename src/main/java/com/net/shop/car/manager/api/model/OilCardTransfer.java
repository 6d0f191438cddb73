/*
 * Bean for oil card claim information, holding a BigDecimal amount, a date and a type as strings,
 * and a list of OilCardDetail batches. The setter stores the given list itself, so later changes
 * to that list show through getDetail.
 */
package com.net.shop.car.manager.api.model;

import java.math.BigDecimal;
import java.util.List;

//领取油卡信息
public class OilCardTransfer {
	// 代金券面额
	private BigDecimal setMoney;
	// 充值日期
	private String daoKuanDate;
	// type 油卡领取方式
	private String type;
	// detail 油卡批次信息列表
	private List<OilCardDetail> detail;

	/**
	 * times is kept as a string and is not parsed or counted here.
	 */
	private String times;

	public BigDecimal getSetMoney() {
		return setMoney;
	}

	public void setSetMoney(BigDecimal setMoney) {
		this.setMoney = setMoney;
	}

	public String getDaoKuanDate() {
		return daoKuanDate;
	}

	public void setDaoKuanDate(String daoKuanDate) {
		this.daoKuanDate = daoKuanDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<OilCardDetail> getDetail() {
		return detail;
	}

	public void setDetail(List<OilCardDetail> detail) {
		this.detail = detail;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

}
