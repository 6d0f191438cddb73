/*
 * Holds one points-redemption record: a description, a date string, the points used and a type
 * code.
 */
package com.net.shop.car.manager.api.model;

/**
 * 积分兑换记录
 */
public class DuiHuanHistoryItem {
	private String content;
	private String date;
	private long usedJifen;// 使用的积分
	/**
	 * An int code stored as given; this class attaches no meaning to its values.
	 */
	private int vbType;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getUsedJifen() {
		return usedJifen;
	}

	public void setUsedJifen(long usedJifen) {
		this.usedJifen = usedJifen;
	}

	public int getVbType() {
		return vbType;
	}

	public void setVbType(int vbType) {
		this.vbType = vbType;
	}

}
