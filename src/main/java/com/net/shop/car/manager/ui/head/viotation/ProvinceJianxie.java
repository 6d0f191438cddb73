/*
 * Holds one province name paired with its jianxie string as a mutable value; SetProvinceActivity
 * builds a list of these, and ProvinceJianxieAdapter shows each pair as one row.
 */
package com.net.shop.car.manager.ui.head.viotation;

public class ProvinceJianxie {
	private String province;
	private String jianxie;

	public ProvinceJianxie(String province, String jianxie) {
		super();
		this.province = province;
		this.jianxie = jianxie;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getJianxie() {
		return jianxie;
	}
	public void setJianxie(String jianxie) {
		this.jianxie = jianxie;
	}
	@Override
	public String toString() {
		return "ProvinceJianxie [province=" + province + ", jianxie=" + jianxie
				+ "]";
	}

}
