/*
 * Pairs each user-facing error case with a fixed numeric code, read through getValue, such as 1001
 * or 1002.
 */
package com.net.shop.car.manager.BASE;

/**
 * 提示给用户的错误代码
 */
public enum ErrorCode {
	/** assets 中没有 unZip.zip */
	ASSETS_ZIP_NOT_EXIST(1001),
	/** 更新信息解析失败 */
	UPDATA_JSON_PARSE_EXCEPTION(1002);

	private final int value;

	private ErrorCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
