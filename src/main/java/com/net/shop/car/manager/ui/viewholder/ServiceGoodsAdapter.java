/*
 * Backs a list view of Goods rows: the constructor records a false flag for every item, and
 * getView inflates the service row layout only for a new row, stores a GoodViewHolder in its tag
 * and rebinds it with the item at that position and its flag. The listener and pay flag reach each
 * holder when it is created.
 */
package com.net.shop.car.manager.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Goods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务的adapter
 *
 */
public class ServiceGoodsAdapter extends BaseAdapter{

	private BaseActivity activity;
	private List<Goods> goods;
	private OnGoodsAddedShopCarListener listener;
	private boolean isPay;

	/**
	 * Keyed by Goods, so items equal under equals and hashCode share one flag.
	 */
	private Map<Goods, Boolean> goodsInShop = new HashMap<Goods, Boolean>();

	public ServiceGoodsAdapter(List<Goods> goods,boolean isPay,BaseActivity activity,OnGoodsAddedShopCarListener listener) {
		this.activity = activity;
		this.goods = goods;
		this.listener = listener;
		this.isPay = isPay;
		for(Goods good : goods){
			goodsInShop.put(good, false);
		}
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View curentView = convertView;
		Goods good = goods.get(position);
		// A recycled row already carries its holder in the tag, so only a null convertView is
		// inflated.
		if(curentView == null){
			curentView = activity.inflater.inflate(R.layout.item_service_layout, parent, false);
			curentView.setTag(new GoodViewHolder(curentView,listener,isPay));
		}
		GoodViewHolder goodViewHolder = (GoodViewHolder) curentView.getTag();
		goodViewHolder.setGood(good,goodsInShop.get(good));
		return curentView;
	}
}
