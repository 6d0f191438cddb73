/*
 * Drives a two-tab paged list of JifenGood items. Selecting index 0 or 1 on the text switch shows
 * that tab's ListView, and the first time it creates the tab's list and page counter and requests
 * page 1, using the index as the type. Each response appends goods, records the total page count,
 * and either refreshes the existing adapter or installs a JifenGoodsAdapter that also takes item
 * clicks. While pages remain, the adapter adds a trailing row whose click fetches the next page
 * into the same list. Item clicks go, with the tab type, to the registered
 * OnJifenGoodSelectedListener.
 */
package com.net.shop.car.manager.ui.personalcenter.jifen;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.JifenGood;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.jifen.JifenExchangeList;
import com.net.shop.car.manager.api.volley.response.jifen.JifenExchangeListResponse;
import com.net.shop.car.manager.ui.view.SwitchWidget;

import java.util.ArrayList;
import java.util.List;

public class JifenListView implements SwitchWidget.OnSwitchedListener{

	private BaseActivity activity;
	/**
	 * textSwitch receives the user's taps; lineSwitch only mirrors the selected index, which
	 * onItemSelected pushes to it.
	 */
	private SwitchWidget textSwitch, lineSwitch;
	private ListView xianshangList, xianxiaList;
	
	/**
	 * Per-tab page state and item lists stay null until that tab is first selected; onItemSelected
	 * checks for null so each tab loads its first page only once.
	 */
	private PageIndictor pagesXianshang, pagesXianxia;
	private List<JifenGood> xianshangGoods, xianxiaGoods;
	
	private OnJifenGoodSelectedListener onJifenGoodSelectedListener;
	
	public JifenListView(BaseActivity activity, View root) {
		this.activity = activity;
		textSwitch = (SwitchWidget) root.findViewById(R.id.jifen_list_txt_switch);
		lineSwitch = (SwitchWidget) root.findViewById(R.id.jifen_list_line_switch);
		xianshangList = (ListView) root.findViewById(R.id.jifen_list_xianshang);
		xianxiaList = (ListView) root.findViewById(R.id.jifen_list_xianxia);
		
		// The listener is attached inside a runnable posted with a 20 ms delay, so this object
		// receives switch callbacks only after that runnable has run.
		textSwitch.postDelayed(new Runnable() {
			@Override
			public void run() {
				textSwitch.setOnSwitchedListener(JifenListView.this);
			}
		}, 20);
		
	}

	@Override
	public void onItemSelected(int index) {
		lineSwitch.setItemSelected(index);
		// Indices other than 0 and 1 update lineSwitch and nothing else.
		if (index == 0) {
			xianxiaList.setVisibility(View.GONE);
			xianshangList.setVisibility(View.VISIBLE);
			// Reselecting a tab only swaps visibility, because its list already exists.
			if (xianshangGoods == null) {
				xianshangGoods = new ArrayList<JifenGood>();
				// Page numbering starts at 1; totalPages stays 0 until the first response sets it.
				pagesXianshang = new PageIndictor(1);
				getJifenGoods(pagesXianshang, 0, xianshangGoods, xianshangList);
			}
		}
		else if (index == 1) {
			xianshangList.setVisibility(View.GONE);
			xianxiaList.setVisibility(View.VISIBLE);
			if (xianxiaGoods == null) {
				xianxiaGoods = new ArrayList<JifenGood>();
				pagesXianxia = new PageIndictor(1);
				getJifenGoods(pagesXianxia, 1, xianxiaGoods, xianxiaList);
			}
		}
	}

	/**
	 * Requests one page for the type and appends it to goods. It captures the same page, goods and
	 * listView objects, so later load-more clicks continue the same tab's state.
	 */
	private void getJifenGoods(final PageIndictor page, final int type, final List<JifenGood> goods, final ListView listView) {
		// pageIndex is read and then incremented, so it always holds the next page to fetch; after
		// requesting page 1 it holds 2.
		VolleyCenter.getVolley().addGetRequest(new JifenExchangeList(type, page.pageIndex++),
				new VolleyListenerImpl<JifenExchangeListResponse>(new JifenExchangeListResponse()){

					@Override
					public void deleveryResponse(JifenExchangeListResponse response) {
						goods.addAll(response.getJifenGoods());
						// Example: if page 1 reports 3 pages, then pageIndex 2 > 3 is false and a
						// load-more row shows; after page 3 arrives pageIndex is 4 and isPageEnd
						// becomes true.
						page.totalPages = response.getTotalPage();
						// The first response creates the adapter. Later responses only notify it,
						// and it sees the appended items because it holds this same goods list.
						if (listView.getAdapter() != null) {
							BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
							adapter.notifyDataSetChanged();
						}else {
							JifenGoodsAdapter jifenGoodsAdapter = new JifenGoodsAdapter(type, page, goods, listView);
							listView.setAdapter(jifenGoodsAdapter);
							listView.setOnItemClickListener(jifenGoodsAdapter);
						}
					}
		});
	}

	private class JifenGoodsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

		private int type;
		private PageIndictor pageIndictor;
		private List<JifenGood> goods;
		private ListView currentListView;
		
		public JifenGoodsAdapter(int type, PageIndictor pageIndictor, List<JifenGood> goods, ListView currentListView) {
			this.type = type;
			this.pageIndictor = pageIndictor;
			this.goods = goods;
			this.currentListView = currentListView;
		}

		@Override
		public int getCount() {
			// A null or empty list gives one text row; otherwise one extra row is added while
			// pages remain. Example: 10 goods, pageIndex 2 and totalPages 3 give 11 rows.
			return goods == null || goods.size() == 0? 1: !pageIndictor.isPageEnd()? goods.size() + 1: goods.size();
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
			if (goods == null || goods.size() == 0) {
				currentView = getTextView("暂无数据", parent);
			}else if (!pageIndictor.isPageEnd() && position == getCount() - 1) {
				TextView view = getTextView("加载更多", parent);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every click issues another request with the shared page state.
						getJifenGoods(pageIndictor, type, goods, currentListView);
					}
				});
				currentView = view;
			}else {
				currentView = convertView;
				// A recycled view that was a text row has no holder tag, so the item layout is
				// inflated and tagged instead.
				if (currentView == null || currentView instanceof TextView) {
					currentView = activity.inflater.inflate(R.layout.jifen_listitem, parent, false);
					currentView.setTag(new JifenListItemViewHolder(currentView));
				}
				JifenListItemViewHolder jifenListItemViewHolder = (JifenListItemViewHolder) currentView.getTag();
				jifenListItemViewHolder.setData(goods.get(position));
			}
			return currentView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (onJifenGoodSelectedListener != null) {
				// position indexes goods directly, because goods fill the first rows in getView.
				onJifenGoodSelectedListener.onJifenGoodSelected(goods.get(position), type);
			}
		}
		
	}

	private class JifenListItemViewHolder {

		private ImageView imageView;

		private TextView name;

		private TextView vb;

		public JifenListItemViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.jifen_listitem_iv);
			name = (TextView) view.findViewById(R.id.jifen_listitem_goodname);
			vb = (TextView) view.findViewById(R.id.jifen_listitem_vb);
		}
		
		public void setData(final JifenGood good) {
			// The first binding downloads the image and stores it on the good, so later bindings
			// reuse the bitmap. On error nothing is set.
			if (null == good.getGoodBitmap()) {
				VolleyCenter.getVolley().addImageRequest(good.getGoodLogo(), new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						good.setGoodBitmap(response);
						imageView.setImageBitmap(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
			} else {
				imageView.setImageBitmap(good.getGoodBitmap());
			}
			name.setText(good.getGoodName());
			// Concatenating with "" turns the value into its string form for setText.
			vb.setText(good.getPointsRequested() + "");
		}
	}

	public interface OnJifenGoodSelectedListener{
		public void onJifenGoodSelected(JifenGood good, int type);
	}
	
	/**
	 * Rows made here are clickable, so they handle their own taps and do not reach onItemClick.
	 */
	private TextView getTextView(String txt, ViewGroup viewGroup) {
		TextView textView = (TextView) activity.inflater.inflate(R.layout.listitem_txt, viewGroup, false);
    	textView.setText(txt);
    	textView.setClickable(true);
		return textView;
	}
	
	public void setOnJifenGoodSelectedListener(OnJifenGoodSelectedListener onJifenGoodSelectedListener) {
		this.onJifenGoodSelectedListener = onJifenGoodSelectedListener;
	}
	
	public class PageIndictor{
		public int totalPages;
		public int pageIndex;

		public PageIndictor(int pageIndex){
			this.pageIndex = pageIndex;
		}
		
		/**
		 * True once the next page to fetch is past the total. Before the first response totalPages
		 * is 0, so this is true then too.
		 */
		public boolean isPageEnd(){
			return pageIndex > totalPages;
		}
	}
}
