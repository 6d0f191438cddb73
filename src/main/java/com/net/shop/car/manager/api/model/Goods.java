/*
 * Holds one goods item's seller, activity and pricing fields, and builds one from a string-keyed
 * map through the static from factory. The factory reads each value with Utils.getMapKeyVal, turns
 * the IS_VB text into a boolean, and fills either a fixed price pair or a begin/end price range,
 * never both. Fields the factory does not touch stay null, or false for the flag, until their
 * setters are called.
 */
package com.net.shop.car.manager.api.model;

import android.text.TextUtils;

import com.net.shop.car.manager.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Implements Serializable, so any field added here must itself be serializable or marked
 * transient.
 */
public class Goods extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dayOrNight;
	private String goodId;
	private String goodName;
	private BigDecimal price;
	/**
	 * Set only together with price, and only when the source map has non-empty values for both.
	 */
	private BigDecimal cheapPrice;
	/**
	 * Range bounds are filled only when the fixed price pair is incomplete, so a goods item
	 * carries either price/cheapPrice or these bounds.
	 */
	private BigDecimal BEGIN_PRICE;
	private BigDecimal END_PRICE;
	/**
	 * True only when the map held exactly the lowercase text "yes"; any other value or a missing
	 * key gives false.
	 */
	private boolean isSupportVB;
	private String sellerId;
	private String orderId;
	private String sellername;
	private String goodDes;
	private String goodActivityNum;
	private String activityType;
	private String sellerCustGroup;
	private String sellerActivityId;
	private String agentType;
	private String specialServ;
	private String agentNotice;
	private String servZone;
	private String dealTime;
	private String needPaper;
	private String isOnsell;
	private String isDelete;

	public BigDecimal getBEGIN_PRICE() {
		return BEGIN_PRICE;
	}

	public void setBEGIN_PRICE(BigDecimal bEGIN_PRICE) {
		BEGIN_PRICE = bEGIN_PRICE;
	}

	public BigDecimal getEND_PRICE() {
		return END_PRICE;
	}

	public void setEND_PRICE(BigDecimal eND_PRICE) {
		END_PRICE = eND_PRICE;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSellername() {
		return sellername;
	}

	public void setSellername(String sellername) {
		this.sellername = sellername;
	}

	public void setDayOrNight(String dayOrNight) {
		this.dayOrNight = dayOrNight;
	}

	public String getDayOrNight() {
		return dayOrNight;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public BigDecimal getCheapPrice() {
		return cheapPrice;
	}

	public void setCheapPrice(BigDecimal cheapPrice) {
		this.cheapPrice = cheapPrice;
	}

	public boolean isSupportVB() {
		return isSupportVB;
	}

	public void setSupportVB(boolean supportVB) {
		isSupportVB = supportVB;
	}


	public String getGoodDes() {
		return goodDes;
	}

	public void setGoodDes(String goodDes) {
		this.goodDes = goodDes;
	}


	public void setAcrivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setGoodActivityNum(String goodActivityNum) {
		this.goodActivityNum = goodActivityNum;
	}

	public String getGoodActivityNum() {
		return goodActivityNum;
	}

	public void setSellerCustGroup(String sellerCustGroup) {
		this.sellerCustGroup = sellerCustGroup;
	}

	public String getSellerCustGroup() {
		return sellerCustGroup;
	}

	public void setSellerActivityId(String sellerActivityId) {
		this.sellerActivityId = sellerActivityId;
	}

	public String getSellerActivityId() {
		return sellerActivityId;
	}


	public void setAgentType(String agentType) {
		this.agentType = agentType;
	}

	public String getAgentType() {
		return agentType;
	}

	public void setSpecialServ(String specialServ) {
		this.specialServ = specialServ;
	}

	public String getSpecialServ() {
		return specialServ;
	}

	public void setServZone(String servZone) {
		this.servZone = servZone;
	}

	public String getServZone() {
		return servZone;
	}
	/**
	 * This setter writes agentNotice, which getAgentNotice reads back.
	 */
	public void setNotice(String agentNotice) {
		this.agentNotice = agentNotice;
	}

	public String getAgentNotice() {
		return agentNotice;
	}


	public void setNeedPaper(String needPaper) {
		this.needPaper = needPaper;
	}

	public String getNeedPaper() {
		return needPaper;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public String getDealTime() {
		return dealTime;
	}
	public void setIsOnsell(String isOnsell) {
		this.isOnsell = isOnsell;
	}

	public String getIsOnsell() {
		return isOnsell;
	}


	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getIsDelete() {
		return isDelete;
	}

	/**
	 * The seller name comes from the caller, not from the map; a null or empty name leaves
	 * sellername null.
	 */
	public static Goods from(Map<String, Object> map,String Sellername) {
		Goods goods = new Goods();
		
		if(!TextUtils.isEmpty(Sellername)){
			goods.setSellername(Sellername);
		}

		// Writing the comparison as "yes".equals(...) keeps a null lookup result from throwing.
		goods.setSupportVB("yes".equals(Utils.getMapKeyVal(map, "IS_VB")));

		goods.setDayOrNight(Utils.getMapKeyVal(map, "DAY_OR_NIGHT"));
		goods.setGoodId(Utils.getMapKeyVal(map, "ID"));
		goods.setGoodName(Utils.getMapKeyVal(map, "GOOD_NAME"));

		// Both keys must be non-empty to take this branch. With CHEAP_PRICE "80" and PRICE "100",
		// cheapPrice becomes 80 and price 100, and the range stays null. With CHEAP_PRICE "80" but
		// PRICE empty, the range branch runs and the 80 is not kept.
		if (!TextUtils.isEmpty(Utils.getMapKeyVal(map, "CHEAP_PRICE"))
				&& !TextUtils.isEmpty(Utils.getMapKeyVal(map, "PRICE"))) {
			// The BigDecimal constructor throws NumberFormatException on non-numeric text, and
			// nothing here catches it, so it leaves from.
			goods.setCheapPrice(new BigDecimal(Utils.getMapKeyVal(map, "CHEAP_PRICE")));
			goods.setPrice(new BigDecimal(Utils.getMapKeyVal(map, "PRICE")));
		} else {
			// Each bound is checked on its own. A map with only BEGIN_PRICE "50" gives a begin
			// price of 50 and a null end price.
			if (!TextUtils.isEmpty(Utils.getMapKeyVal(map, "BEGIN_PRICE"))) {
				goods.setBEGIN_PRICE(new BigDecimal(Utils.getMapKeyVal(map, "BEGIN_PRICE")));
			}
			if (!TextUtils.isEmpty(Utils.getMapKeyVal(map, "END_PRICE"))) {
				goods.setEND_PRICE(new BigDecimal(Utils.getMapKeyVal(map, "END_PRICE")));
			}
		}


		return goods;
	}
	
	
}
