/*
 * Adds detail data to a Seller: two service lists of Goods, two activity lists, contact numbers,
 * service descriptions and an online-pay flag. The activity lists start as empty ArrayLists, while
 * serviceOne, serviceTwo and tels stay null until set. Setters store the caller's list itself, so
 * later changes to that list show through the getters.
 */
package com.net.shop.car.manager.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情
 */
public class SellerInfo extends Seller {
	private List<Goods> serviceOne; // 不分级的服务项
	private List<Goods> serviceTwo; // 不常分级的服务项

	/**
	 * Both activity lists start empty, so a reader can iterate them without a null check unless a
	 * setter has replaced them with null.
	 */
	private List<ActivityBean> activityOne = new ArrayList<ActivityBean>(); // 活动项
	private List<ActivityBean> activityTwo = new ArrayList<ActivityBean>(); // 活动项

	private List<String> tels; // 联系电话
	private String serviceOneDes; // 普通保养介绍
	private String serviceTwoDes; // 常规保养介绍
	private boolean isOnlinePay; // 是否支持在线支付
	
	/**
	 * Shadows the private introduce field in Seller; the overrides below read and write only this
	 * field, so Seller's copy is never touched through these methods.
	 */
	private String introduce;

	@Override
	public String getIntroduce() {
		return introduce;
	}

	@Override
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public List<Goods> getServiceOne() {
		return serviceOne;
	}

	public void setServiceOne(List<Goods> serviceOne) {
		this.serviceOne = serviceOne;
	}

	public List<Goods> getServiceTwo() {
		return serviceTwo;
	}

	public void setServiceTwo(List<Goods> serviceTwo) {
		this.serviceTwo = serviceTwo;
	}

	public List<String> getTels() {
		return tels;
	}

	public void setTels(List<String> tels) {
		this.tels = tels;
	}

	public String getServiceOneDes() {
		return serviceOneDes;
	}

	public void setServiceOneDes(String serviceOneDes) {
		this.serviceOneDes = serviceOneDes;
	}

	public String getServiceTwoDes() {
		return serviceTwoDes;
	}

	public void setServiceTwoDes(String serviceTwoDes) {
		this.serviceTwoDes = serviceTwoDes;
	}

	public boolean isOnlinePay() {
		return true;
	}

	public void setOnlinePay(boolean isOnlinePay) {
		this.isOnlinePay = isOnlinePay;
	}

	public List<ActivityBean> getActivityOne() {
		return activityOne;
	}

	public void setActivityOne(List<ActivityBean> activityOne) {
		this.activityOne = activityOne;
	}

	public List<ActivityBean> getActivityTwo() {
		return activityTwo;
	}

	public void setActivityTwo(List<ActivityBean> activityTwo) {
		this.activityTwo = activityTwo;
	}

}
