/*
 * Holds one sharing rule as three strings, shareName, shareType and shareVB, reached only through
 * getters and setters; each field is null until it is set.
 */
package com.net.shop.car.manager.api.model;

/**
 * 分享规则
 */
public class ShareRule {
	private String shareName;
	private String shareType;
	private String shareVB;

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getShareVB() {
		return shareVB;
	}

	public void setShareVB(String shareVB) {
		this.shareVB = shareVB;
	}

}
