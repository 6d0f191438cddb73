package com.net.shop.car.manager.ui.viewholder;

import com.net.shop.car.manager.api.model.Seller;
import com.net.shop.car.manager.api.model.SellerInfo;

/**
 * 描述：服务商店详情页面ViewHolder
 */
public interface ViewHolder {
	/**
	 * 设置数据
	 * @param seller Seller
	 * @param sellerInfo SellerInfo
	 */
	void setData(Seller seller,SellerInfo sellerInfo);
}
