/*
 * Holds one weather index entry as four strings, title, zs, tipt and des; WeatherInfo stores
 * entries of this type by key through putTitle and getTitle.
 */
package com.net.shop.car.manager.api.model;

/**
 * 天气指数
 */
public class Title {
	private String title;
	private String zs;
	private String tipt;
	private String des;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getZs() {
		return zs;
	}

	public void setZs(String zs) {
		this.zs = zs;
	}

	public String getTipt() {
		return tipt;
	}

	public void setTipt(String tipt) {
		this.tipt = tipt;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

}
