/*
 * Holds one voucher's id, name, price, face value, description, image links, detail page address,
 * balance and yearState, and converts the interface's list of maps into Voucher objects. from
 * creates each instance and fills every field through its setter; the other members are plain
 * accessors. Amounts stay strings, so no parsing or validation happens here.
 */
package com.net.shop.car.manager.api.model;

import com.net.shop.car.manager.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 代金券
 */
public class Voucher implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;// 名称
	private String price;// 售价
	private String worth;// 面值
	private String describe;// 描述
	private String iconUrl;
	private String imageUrl;
	private String detailUrl;// 详情页地址
	private String balance;// 余额
	private String yearState;// 可否转积分 yes/no

	/**
	 * 由接口返回的列表生成代金券
	 */
	public static List<Voucher> from(List<Map<String, Object>> list) {
		// The list is created before the null check so that a null input still returns an empty
		// list, never null.
		List<Voucher> vouchers = new ArrayList<Voucher>();
		if (list == null) {
			return vouchers;
		}
		// One Voucher per map, in the same order; duplicate maps give duplicate vouchers, since
		// nothing is filtered or merged.
		for (Map<String, Object> map : list) {
			Voucher voucher = new Voucher();
			// Each field reads an upper-case key through Utils.getMapKeyVal, for example PRICE
			// into price and WORTH into worth, so a renamed key in the response must be changed
			// here too.
			voucher.setId(Utils.getMapKeyVal(map, "ID"));
			voucher.setName(Utils.getMapKeyVal(map, "VOUCHER_NAME"));
			voucher.setPrice(Utils.getMapKeyVal(map, "PRICE"));
			voucher.setWorth(Utils.getMapKeyVal(map, "WORTH"));
			voucher.setDescribe(Utils.getMapKeyVal(map, "DESCRIBE"));
			voucher.setIconUrl(Utils.getMapKeyVal(map, "ICON_URL"));
			voucher.setImageUrl(Utils.getMapKeyVal(map, "IMAGE_URL"));
			voucher.setDetailUrl(Utils.getMapKeyVal(map, "DETAIL_URL"));
			voucher.setBalance(Utils.getMapKeyVal(map, "BALANCE"));
			voucher.setYearState(Utils.getMapKeyVal(map, "YEAR_STATE"));
			vouchers.add(voucher);
		}
		return vouchers;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getWorth() {
		return worth;
	}

	public void setWorth(String worth) {
		this.worth = worth;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getYearState() {
		return yearState;
	}

	public void setYearState(String yearState) {
		this.yearState = yearState;
	}

}
