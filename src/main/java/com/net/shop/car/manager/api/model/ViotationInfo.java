/*
 * Holds one vehicle record as five strings, filled by one of three constructors that take two,
 * four or all five of them. Fields a constructor does not take stay null until their setter is
 * called. Unlike the other models it does not extend BaseBean.
 */
package com.net.shop.car.manager.api.model;

/**
 *违章bean
 *
 */
public class ViotationInfo{
	
	private String car;//车型
	
	private String car_id;//车牌号
	
	private String car_type;//车类型
	private String car_cjh;//车架号
	private String car_zsh;	//证书号
	
	/**
	 * Sets only car and car_id; car_type, car_cjh and car_zsh stay null.
	 */
	public ViotationInfo(String car,String car_id){
		this.car = car;
		this.car_id = car_id;
	}
	
	public ViotationInfo(String car,String car_id,String car_type,String car_cjh){
		this.car = car;
		this.car_id = car_id;
		this.car_type = car_type;
		this.car_cjh = car_cjh;
	}
	
	public ViotationInfo(String car,String car_id,String car_type,String car_cjh,String car_zsh){
		this.car=car;
		this.car_id= car_id;
		this.car_type = car_type;
		this.car_cjh = car_cjh;
		this.car_zsh = car_zsh;
	}

	public String getCar_id() {
		return car_id;
	}
	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}
	public String getCar() {
		return car;
	}
	public void setCar(String car) {
		this.car = car;
	}

	public String getCar_type() {
		return car_type;
	}
	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
	public String getCar_cjh() {
		return car_cjh;
	}
	public void setCar_cjh(String car_cjh) {
		this.car_cjh = car_cjh;
	}
	public String getCar_zsh() {
		return car_zsh;
	}
	public void setCar_zsh(String car_zsh) {
		this.car_zsh = car_zsh;
	}
	@Override
	public String toString() {
		// Prints only car and car_id, so two records differing in the other three fields look the
		// same in logs.
		return "ViotationInfo [car=" + car + ", car_id=" + car_id + "]";
	}

	


}
