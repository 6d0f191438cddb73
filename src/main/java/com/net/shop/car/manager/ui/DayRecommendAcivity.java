/*
 * Shows today's recommended shops as a paged list. initView requests page 1, and each successful
 * response appends its sellerlist entries, records totalpages and advances pageIndex; scrolling to
 * the last row while idle requests the next page. getShopListFlag switches the adapter between
 * real rows and a single placeholder row once a response leaves the list empty. The loading flag
 * keeps scroll events from starting a second request while one is pending. Tapping a shop opens
 * ShopIntroduceActivity with that Shop as the "shop" extra.
 */
package com.net.shop.car.manager.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.ui.shops.Shop;
import com.net.shop.car.manager.ui.shops.ShopIntroduceActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DayRecommendAcivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private RecomSellersListAdapter recomShopsListAdapter;

	private List<Shop> recomShopsList = new ArrayList<Shop>();// 推荐商家列表信息
	private int totalPages = 1;// 总页数
	private int pageIndex = 1;// 当前页码
	private int getShopListFlag = 1;// 是1取店铺列表 ，是-1取不到店铺列表
	private ListView recomShopsListView;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	private boolean loading = false; // 是否正在加载

	@Override
	public int bindView() {
		return R.layout.activity_recommend;
	}

	@Override
	public void initView() {
		setTitle("今日推荐");
		recomShopsListAdapter = new RecomSellersListAdapter();
		recomShopsListView = (ListView) findViewById(R.id.recommend_lv);
		recomShopsListView.setOnItemClickListener(this);
		recomShopsListView.setOnScrollListener(this);
		recomShopsListView.setAdapter(recomShopsListAdapter);
		getRecomSellersList();
	}

	private void getRecomSellersList() {
		loading = true;
		dispatchNetWork(JxcarRequestUtils.getReocmSellersList(pageIndex), new NetWorkCallBack() {

			@Override
			public void onSuccess(Response response) {
				loading = false;
				List<Map<String, Object>> list = response.getList("sellerlist");
				totalPages = response.getInt("totalpages");
				for (Map<String, Object> obj : list) {
					Shop shop = Shop.parseToShop(new JSONObject(obj));
					Log.i("recomseller",shop.toString());
					recomShopsList.add(shop);
				}
				// Checked after appending, so the placeholder is used only when no page so far has
				// returned any shop.
				if (recomShopsList.isEmpty()) {
					getShopListFlag = -1;
				} else {
					pageIndex += 1;
					recomShopsListAdapter.notifyDataSetChanged();
					// pageIndex is 2 right after the first page, which jumps to the top. Later
					// pages restore the previous first visible row: visibleLastIndex 15 and
					// visibleItemCount 6 give 15 - 6 + 1 = 10.
					if (pageIndex == 2) {
						recomShopsListView.setSelection(0);
					} else {
						recomShopsListView.setSelection(visibleLastIndex - visibleItemCount + 1);
					}	
				}
			}

			@Override
			public void onFail(int code, String errorDes) {
				// Only the loading flag is cleared, so the same page is requested again on the
				// next idle scroll to the end.
				loading = false;
			}
		});
	}

	private class RecomSellersListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns the real size while the flag is 1, even when that size is 0. After the flag
			// turns -1 with an empty list, it returns 1 for the placeholder row.
			return getShopListFlag == 1 || recomShopsList != null && recomShopsList.size() != 0 ? recomShopsList.size() : 1;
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
			View currentView;
			if (getShopListFlag != 1) {
				currentView = getTextView("今日暂无推荐，敬请期待", parent);
			} else {
				currentView = convertView;
				Shop shop = recomShopsList.get(position);
				// A placeholder TextView carries no holder tag, so it is not reused for a shop
				// row; a fresh item layout is inflated instead.
				if (currentView == null || currentView instanceof TextView) {
					currentView = getLayoutInflater().inflate(R.layout.item_recommend_listview, parent, false);
					currentView.setTag(new RecomShopsHolder((ImageView) currentView.findViewById(R.id.recommend_pic), 
							(TextView) currentView.findViewById(R.id.recommend_shop_name),
							(TextView) currentView.findViewById(R.id.recommend_address),
							(TextView) currentView.findViewById(R.id.description_tv)));
				}
				RecomShopsHolder recomShopsItemHolder = (RecomShopsHolder) currentView.getTag();
				initRecomShopsHolderData(shop, recomShopsItemHolder);
			}
			return currentView;
		}
	}

	private TextView getTextView(String txt, ViewGroup viewGroup) {
		TextView textView = (TextView) getLayoutInflater().inflate(R.layout.listitem_txt, viewGroup, false);
		textView.setText(txt);
		textView.setClickable(true);
		return textView;
	}

	private void initRecomShopsHolderData(Shop shop, RecomShopsHolder recomHolder) {
		recomHolder.shopAddr.setText(shop.getShopAddres());
		recomHolder.recomShopName.setText(shop.getName());
		recomHolder.shopIntro.setText(shop.getDes());
		// Resets to the default image first, so a recycled row does not keep the previous shop's
		// logo when both URLs are empty. shopLogo takes precedence over smallLogo.
		recomHolder.shopLogo.setImageResource(R.drawable.morentu);
		if (!TextUtils.isEmpty(shop.getShopLogo())) {
			ImageLoader.getInstance().displayImage(shop.getShopLogo(), recomHolder.shopLogo);
		} else if (!TextUtils.isEmpty(shop.getSmallLogo())) {
			ImageLoader.getInstance().displayImage(shop.getSmallLogo(), recomHolder.shopLogo);
		}
	}

	private class RecomShopsHolder {
		final ImageView shopLogo;
		final TextView recomShopName;
		final TextView shopAddr;
		final TextView shopIntro;

		public RecomShopsHolder(ImageView shopLogo, TextView recomShopName, TextView shopAddr, TextView shopIntro) {
			this.shopLogo = shopLogo;
			this.recomShopName = recomShopName;
			this.shopAddr = shopAddr;
			this.shopIntro = shopIntro;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getShopListFlag == 1) {
			Shop recomShop = recomShopsList.get(position);
			Intent recomShopIn = new Intent(this, ShopIntroduceActivity.class);
			recomShopIn.putExtra("shop", recomShop);
			startActivity(recomShopIn);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Index of the last visible row, e.g. first row 10 with 6 visible gives 15;
		// onScrollStateChanged compares it with the adapter's last index.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (getShopListFlag == 1) {
			int itemsLastIndex = recomShopsListAdapter.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex;
			// pageIndex already names the next page to fetch, so totalPages >= pageIndex means a
			// page remains. With 3 total pages, pageIndex is 4 after page 3 and no more requests
			// are made.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex && totalPages >= pageIndex && !loading) {
				getRecomSellersList();// 加载更多
			}
		}

	}
}
