/*
 * Callback pair that receives a Goods item when added or removed.
 */
package com.net.shop.car.manager.ui.viewholder;

import com.net.shop.car.manager.api.model.Goods;

public interface OnGoodsAddedShopCarListener {
	public void onGoodsAdded(Goods goods);
	public void onGoodsRemoved(Goods goods);
}
