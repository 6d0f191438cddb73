/*
 * Reuses every Seller field as a separate type for sellers drawn on the map.
 */
package com.net.shop.car.manager.api.model;

/**
 * 地图上显示的商家（字段同 Seller）
 */
public class BaiduMapSeller extends Seller {
	private static final long serialVersionUID = 1L;

}
