/*
 * Shows a full-screen list of sellers for one service type and loads it page by page through
 * Volley. When a row is tapped, the list is swapped for a detail view that matches the type. init
 * picks the title and sends the first getSellerList call. Each successful page is appended to
 * sellers and advances pageIndex, and the adapter builds its rows from sellers, pageIndex and
 * totalPages, including a trailing load-more row. doGetDetail builds the detail view and its
 * holder, fills it through getSellInfo from the sellerInfos cache or a request, and puts it in
 * container in place of sellerListView; onBackPressed reverses that swap.
 */
package com.net.shop.car.manager.ui.chezhoubian;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.BaiduMapSeller;
import com.net.shop.car.manager.api.model.Seller;
import com.net.shop.car.manager.api.model.SellerInfo;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.GetSellerInfo;
import com.net.shop.car.manager.api.volley.request.GetSellerList;
import com.net.shop.car.manager.api.volley.request.GetSellersTWO;
import com.net.shop.car.manager.api.volley.request.GetWaySaveInfo;
import com.net.shop.car.manager.api.volley.response.GetWaySaveResponse;
import com.net.shop.car.manager.api.volley.response.SellerInfoResponse;
import com.net.shop.car.manager.api.volley.response.SellerListResponse;
import com.net.shop.car.manager.api.volley.response.SellerTWOResponse;
import com.net.shop.car.manager.ui.CityChooseDialog;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.baidumap.OverlayDemo;
import com.net.shop.car.manager.ui.html.ETravelActivity;
import com.net.shop.car.manager.ui.viewholder.LujiuViewHolder;
import com.net.shop.car.manager.ui.viewholder.SellerInfoViewHolder;
import com.net.shop.car.manager.ui.viewholder.TravelViewHolder;
import com.net.shop.car.manager.ui.viewholder.TuoCheViewHolder;
import com.net.shop.car.manager.ui.viewholder.ViewHolder;
import com.net.shop.car.manager.utils.Constants;
import com.net.shop.car.manager.utils.LocationUtils;
import com.net.shop.car.manager.utils.StringAndDateUtils;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellerDialog extends FullScreenDialog implements
		AdapterView.OnItemClickListener {

	private Dialog loadingDialog;
	private FrameLayout container;

	/**
	 * Fixed at construction; it selects the title, the list request, the detail layout and holder,
	 * and which detail request getSellInfo sends.
	 */
	private final Constants.ServiceType type;
	private View detailView;

	private ListView sellerListView;

	private String title;
	private TextView rightTextView, titleView;
	private CarCMPAdapter carCMPAdapter;

	/**
	 * All sellers loaded so far, in page order. Pages are appended and only chooseCity clears the
	 * list. Adapter positions index straight into it, after the header row is subtracted for
	 * travel.
	 */
	private List<Seller> sellers = new ArrayList<Seller>();
	/**
	 * Detail cache keyed by Seller through its equals and hashCode. Only successful detail
	 * responses fill it, so a failed fetch is retried on the next tap of that seller.
	 */
	private Map<Seller, SellerInfo> sellerInfos = new HashMap<Seller, SellerInfo>();
	/**
	 * True while container holds detailView instead of sellerListView; while it is set,
	 * onItemClick opens no second detail.
	 */
	private boolean isDetailShow;

	/**
	 * pageIndex is the next page to request, starting at 1, and rises only on a successful
	 * response; totalPages comes from the latest response. Once pageIndex exceeds totalPages,
	 * every page has arrived.
	 */
	private int totalPages = 0, pageIndex = 1;
	LinearLayout lv;
	private LocationUtils.Location location;

	// 用户选择过的城市
	private String checkCity, checkLat, checkLon;

	private boolean fromMap = false;

	public SellerDialog(Context context, Constants.ServiceType type) {
		super(context, R.style.Dialog_Fullscreen);
		this.type = type;
	}

	/**
	 * Also stores fromMap and getPosition; the shorter constructor leaves them false and 0.
	 */
	public SellerDialog(Context context, Constants.ServiceType type, boolean fromMap,
			int getPosition) {
		super(context, R.style.Dialog_Fullscreen);
		this.type = type;
		this.fromMap = fromMap;
		this.getPosition = getPosition;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_seller);
		// Reset before initViews because init can send the first list request, which reads
		// pageIndex.
		this.pageIndex = 1;
		initViews();
	}

	private void initViews() {
		View view = findViewById(R.id.seller_title);
		view.findViewById(R.id.title_back_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SellerDialog.this.onBackPressed();
					}
				});

		rightTextView = (TextView) view.findViewById(R.id.title_rightbtn1);

		rightTextView.setText("");

		titleView = (TextView) view.findViewById(R.id.title_txt);
		lv = (LinearLayout) findViewById(R.id.LinearLayout);

		sellerListView = (ListView) findViewById(R.id.seller_list);
		container = (FrameLayout) findViewById(R.id.seller_container);

		carCMPAdapter = new CarCMPAdapter();
		init();
		sellerListView.setOnItemClickListener(this);
		this.pageIndex = 1;

	}

	// 点击城市显示
	private void setCity() {
		location = LocationUtils.getLocation();
		rightTextView.setText(location.city);

	}

	// 跳转去选择城市
	private void chooseCity() {
		// Reads location.city, so setCity must have run first; until then location is null.
		final CityChooseDialog chooseDialog = new CityChooseDialog(activity,
				location.city);
		chooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Only a changed city restarts paging: the list is emptied and pageIndex goes back
				// to 1, so the next request fetches page one for the new area.
				if (chooseDialog.isCityChanged()) {
					sellers.clear();
					pageIndex = 1;

					// When a city was checked, its coordinates are kept in checkLat and checkLon,
					// which getSellerList prefers over the stored ones.
					if (chooseDialog.isCheck()) {

						checkCity = chooseDialog.getCheckCity();

						rightTextView.setText(checkCity);
						checkLat = chooseDialog.getCheckLat();
						checkLon = chooseDialog.getCheckLon();

					}
					getSellerList();

				}
			}
		});
		chooseDialog.show();

	}

	private void init() {
		// Each listed type sets a title. The default leaves it empty, so the check below skips
		// both the first request and the title text.
		switch (type) {
		case jzxc:
			title = activity.getString(R.string.chezhoubian_xiche);
			break;
		case pullcar:
			title = activity.getString(R.string.frag_head_txt_tuoche);
			break;
		case waysave:
			title = activity.getString(R.string.frag_head_txt_lujiu);
			break;
		case upkeep:
			title = activity.getString(R.string.chezhoubian_baoyang);
			break;
		case travel:
			title = activity.getString(R.string.frag_head_txt_daijia);
			rightTextView.setText("地图");

			rightTextView.setBackgroundResource(R.drawable.map);

			rightTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Copies only the sellers loaded so far, one BaiduMapSeller per entry, into a
					// serializable list. It goes to OverlayDemo under bundle key "list" inside the
					// "sellers" extra.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					int size = sellers.size();
					ArrayList<BaiduMapSeller> bdSellerLiset = new ArrayList<BaiduMapSeller>();
					for (int i = 0; i < size; i++) {
						BaiduMapSeller bdSeller = new BaiduMapSeller();
						Seller infos = sellers.get(i);
						bdSeller.setLat(infos.getLat());
						bdSeller.setLon(infos.getLon());
						bdSeller.setShopAddress(infos.getShopAddress());
						bdSeller.setShopName(infos.getShopName());
						bdSeller.setSellerId(infos.getSellerId());
						bdSeller.setSellNumber(infos.getSellNumber());
						bdSeller.setCheckState(infos.isCheckState());
						bdSeller.setDistance(infos.getDistance());
						bdSeller.setErrNum(infos.getErrNum());
						bdSeller.setMinPrice(infos.getMinPrice());
						bdSeller.setShopLogo(infos.getShopLogo());
						bdSeller.setType(infos.getType());
						bdSellerLiset.add(bdSeller);
					}
					bundle.putSerializable("list", bdSellerLiset);
					intent.putExtra("sellers", bundle);
					intent.setClass(activity, OverlayDemo.class);
					activity.startActivity(intent);
				}
			});

			break;
		case weixiu:
			title = activity.getString(R.string.chezhoubian_weixiu);
			break;
		default:
			title = "";
		}
		if (!TextUtils.isEmpty(title)) {
			getSellerList();
			titleView.setText(title);
		}
	}

	/**
	 * 获取商家列表
	 */
	private void getSellerList() {

		String lat, lon;
		// Both chosen coordinates must be non-empty to be used. If either is missing, lat and lon
		// come from shared preferences instead, with "0.00" given to nullStrToStr as the fallback.
		if (checkLat != null && checkLat.length() > 0 && checkLon != null
				&& checkLon.length() > 0) {
			lat = StringAndDateUtils.nullStrToStr(checkLat, "0.00");
			lon = StringAndDateUtils.nullStrToStr(checkLon, "0.00");

		} else {
			lat = StringAndDateUtils.nullStrToStr(
					activity.getStringFromSharedPreferences("lat"), "0.00");
			lon = StringAndDateUtils.nullStrToStr(
					activity.getStringFromSharedPreferences("lon"), "0.00");

		}
		// A coordinate at or below zero, such as "0.00", counts as a failed location: the dialog
		// is dismissed and a toast is shown. Double.valueOf throws NumberFormatException for text
		// that is not a number.
		if (Double.valueOf(lat) <= 0 || Double.valueOf(lon) <= 0) {
			dismiss();
			App.i().showToast("定位失败");
		}

		VolleyCenter.getVolley().addGetRequest(
				new GetSellerList(type, lon, lat, pageIndex),
				new VolleyListenerImpl<SellerListResponse>(
						new SellerListResponse()) {

					@Override
					public void deleveryResponse(SellerListResponse response) {
						// Only success advances paging. On failure pageIndex stays put, so tapping
						// load more asks for the same page again.
						if (response.isSuccess()) {
							pageIndex++;
							sellers.addAll(response.getSellers());

							totalPages = response.getTotalPages();

							carCMPAdapter.notifyDataSetChanged();
							// the header is added only once, not per loaded page
							if (type == Constants.ServiceType.travel
									&& sellerListView.getHeaderViewsCount() == 0) {
								sellerListView
										.addHeaderView(getLayoutInflater()
												.inflate(R.layout.item_e_travle,
														null));
							}
							// On the first success the travel header is added before this
							// setAdapter call. From then on, positions passed to onItemClick are
							// shifted by one for travel.
							sellerListView.setAdapter(carCMPAdapter);
							lv.setVisibility(View.GONE);
						}

					}
				});

	}

	/**
	 * Builds a one-line message row. Because the row is clickable it takes its own touches, so
	 * ListView item clicks are not dispatched for these rows, which have no Seller behind them.
	 */
	private TextView getTextView(String txt, ViewGroup parent) {
		TextView tv = (TextView) activity.inflater.inflate(
				R.layout.listitem_txt, parent, false);
		tv.setText(txt);
		tv.setClickable(true);
		return tv;
	}

	private class CarCMPAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// An empty list still yields one row, the no-seller message. For example, 20 sellers
			// with totalPages 3 and pageIndex 2 give 21 rows; after page 3 loads, pageIndex is 4
			// and the count equals the seller count.
			if (sellers == null || sellers.size() == 0) {
				return 1;
			}
			// while pages remain, one extra row shows "load more"
			return pageIndex > totalPages ? sellers.size() : sellers.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Placeholders: rows are resolved by position against sellers, and onItemClick uses
			// position rather than these values.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View retView = null;

			if (sellers == null || sellers.size() == 0) {
				retView = getTextView("该地区没有商家服务", parent);

			} else if (pageIndex <= totalPages && position == getCount() - 1) {
				// Last row while pages remain, matching the extra row in getCount; tapping it
				// requests page pageIndex and appends it.
				TextView tv = getTextView("点击加载更多", parent);
				retView = tv;
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getSellerList();

					}
				});

			} else {

				retView = convertView;

				Seller seller = sellers.get(position);

				// The adapter declares one view type, so convertView may be a recycled message
				// TextView with no SellerItemHolder tag; such a view is replaced by a freshly
				// inflated seller row.
				if (retView == null || retView instanceof TextView) {
					retView = activity.inflater.inflate(
							R.layout.seller_listitem, parent, false);

					retView.setTag(new SellerItemHolder((ImageView) retView
							.findViewById(R.id.seller_listitem_iv),
							(TextView) retView
									.findViewById(R.id.seller_listitem_shopname),
							(TextView) retView
									.findViewById(R.id.seller_listitem_distance),
							(TextView) retView
									.findViewById(R.id.seller_listitem_good),
							(TextView) retView
									.findViewById(R.id.seller_listitem_price_last),
							(TextView) retView
									.findViewById(R.id.seller_listitem_price_current),
							(TextView) retView
									.findViewById(R.id.seller_listitem_hui)));
				}
				SellerItemHolder daijiaItemHolder = (SellerItemHolder) retView
						.getTag();
				initHolderData(seller, daijiaItemHolder);

			}

			return retView;
		}

	}

	/**
	 * The holder may come from a recycled row that showed another seller, so the discount mark is
	 * hidden unless it applies and the price text is cleared when there is no min price.
	 */
	private void initHolderData(final Seller seller,
			final SellerItemHolder itemHolder) {

		itemHolder.cmpName.setText(seller.getShopName());
		itemHolder.distance.setText(StringUtils.parseDistance(seller
				.getDistance()));

		// The discount mark shows only when both prices exist and the min price is lower. For
		// example, min 80 and first 100 shows it, while equal prices hide it.
		if (seller.getMinPrice() != null && seller.getFirPrice() != null
				&& seller.getMinPrice().compareTo(seller.getFirPrice()) < 0) {

			itemHolder.youhui.setVisibility(View.VISIBLE);

		} else {
			itemHolder.youhui.setVisibility(View.GONE);
			if (seller.getMinPrice() == null) {
				itemHolder.curentPrice.setText("");
			}

		}

		// Any min price of zero or more overwrites the text, so the clearing above only takes
		// effect when the min price is null.
		if (seller.getMinPrice() != null && seller.getMinPrice().signum() >= 0) {
			itemHolder.curentPrice.setText(StringUtils.parseMoney(seller
					.getMinPrice()));
		}

		// The good count is hidden for every type, though its text is still set for non-travel
		// types. The struck-through previous price is hidden only for travel.
		if (type == Constants.ServiceType.travel) {
			itemHolder.good.setVisibility(View.GONE);
			itemHolder.lastPrivice.setVisibility(View.GONE);
		} else {
			itemHolder.good.setVisibility(View.GONE);
			itemHolder.good.setText(seller.getGoodNum() + "");
		}

		// A downloaded logo is stored on the Seller, so later binds of that seller skip the
		// request. Until then the placeholder shows, and it stays on error.
		if (seller.getShopLogoBitmap() == null) {
			itemHolder.logo.setImageResource(R.drawable.wupeitu);
			VolleyCenter.getVolley().addImageRequest(seller.getShopLogo(),
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							seller.setShopLogoBitmap(response);
							itemHolder.logo.setImageBitmap(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							itemHolder.logo.setImageResource(R.drawable.wupeitu);
						}
					});
		} else {
			itemHolder.logo.setImageBitmap(seller.getShopLogoBitmap());
		}
	}

	private class SellerItemHolder {
		final ImageView logo;
		final TextView cmpName, distance, good, lastPrivice, curentPrice, youhui;

		public SellerItemHolder(ImageView logo, TextView cmpName,
				TextView distance, TextView good, TextView privice,
				TextView lowerPrice, TextView youhui) {
			this.logo = logo;
			this.cmpName = cmpName;
			this.distance = distance;
			this.good = good;
			this.lastPrivice = privice;
			this.curentPrice = lowerPrice;
			// Strikes through the previous-price text. Parameter names differ from the fields:
			// privice goes to lastPrivice and lowerPrice to curentPrice.
			this.lastPrivice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			this.youhui = youhui;
		}
	}

	@Override
	public void onBackPressed() {
		// With a detail shown, back swaps the list back in instead of leaving the dialog.
		// detailView is dropped, so the next tap inflates a new detail view and holder.
		if (detailView != null && isDetailShow()) {
			container.removeView(detailView);
			detailView = null;
			isDetailShow = false;
			container.addView(sellerListView);
			titleView.setText(title);
			rightTextView.setVisibility(View.VISIBLE);

		} else {
			super.onBackPressed();
			detailView = null;
		}
	}

	private boolean isDetailShow() {
		return isDetailShow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For travel, position 0 is the header added in getSellerList and opens ETravelActivity.
		// Seller rows are shifted by one, so position 1 maps to sellers index 0.
		if (type == Constants.ServiceType.travel) {
			if (position == 0) {
				Intent eTravelIn = new Intent();
				eTravelIn.setClass(getContext(), ETravelActivity.class);
				getContext().startActivity(eTravelIn);
			} else {
				if (!isDetailShow) {
					doGetDetail(position - 1);

				}
			}
		} else {

			// Ignored while a detail is already shown.
			if (!isDetailShow) {
				doGetDetail(position);

			}
		}

	}

	/**
	 * position must be an index into sellers. pullcar, travel and waysave each have their own
	 * layout and holder, and every other type uses the store layout with SellerInfoViewHolder.
	 * Inflation happens only when detailView is null, which is the case after each back press.
	 */
	private void doGetDetail(int position) {

		titleView.setText("商家详情");
		ViewHolder holder;

		if (type == Constants.ServiceType.pullcar) {

			if (detailView == null) {
				detailView = activity.inflater.inflate(R.layout.tuoche_info,
						container, false);
				detailView.setTag(new TuoCheViewHolder(activity, detailView));
			}
			holder = (ViewHolder) detailView.getTag();

		} else if (type == Constants.ServiceType.travel) {

			if (detailView == null) {
				detailView = activity.inflater.inflate(R.layout.dajia_cmp_info,
						container, false);
				detailView.setTag(new TravelViewHolder(activity, detailView));
			}
			holder = (ViewHolder) detailView.getTag();

		} else if (type == Constants.ServiceType.waysave) {

			if (detailView == null) {
				detailView = activity.inflater.inflate(
						R.layout.way_save_layout, container, false);
				detailView.setTag(new LujiuViewHolder(detailView, activity));
			}
			holder = (ViewHolder) detailView.getTag();

		} else {
			if (detailView == null) {
				detailView = activity.inflater.inflate(
						R.layout.seller_stores, container, false);
				detailView.setTag(new SellerInfoViewHolder(activity,
						detailView));
			}
			holder = (ViewHolder) detailView.getTag();
		}

		// The holder is filled before the swap. On a cache hit it is filled at once; otherwise it
		// is filled when the request answers, after the detail is already on screen.
		final Seller seller = sellers.get(position);
		getSellInfo(seller, holder);
		isDetailShow = true;
		container.removeView(sellerListView);
		container.addView(detailView);
	}

	private int getPosition;

	private void getSellInfo(final Seller seller, final ViewHolder viewHolder) {
		// A cached SellerInfo is reused without a request; otherwise the request class depends on
		// type.
		if (sellerInfos.get(seller) == null) {
			if (type == Constants.ServiceType.waysave) {
				VolleyCenter.getVolley().addGetRequest(
						new GetWaySaveInfo(seller.getSellerId()),
						new VolleyListenerImpl<GetWaySaveResponse>(
								new GetWaySaveResponse()) {
							@Override
							public void deleveryResponse(
									GetWaySaveResponse response) {
								if (response.isSuccess()) {
									SellerInfo sellerInfo = response
											.getSellerInfo();
									// The activity fields arrive beside the seller info and are
									// copied onto it before caching, so a cached entry carries
									// them for later opens.
									sellerInfo.setActivityOne(response
											.getActivityOne());
									sellerInfo.setActivityTwo(response
											.getActivityTwo());
									sellerInfos.put(seller, sellerInfo);
									viewHolder.setData(seller, sellerInfo);
								}
							}
						});
			} else if (type == Constants.ServiceType.pullcar) {
				VolleyCenter
						.getVolley()
						.addGetRequest(
								new GetSellersTWO(type, seller.getSellerId()),
								new VolleyListenerImpl<SellerTWOResponse>(
										new SellerTWOResponse()) {

									@Override
									public void deleveryResponse(
											SellerTWOResponse response) {

										if (response.isSuccess()) {
											SellerInfo sellerInfo = response
													.getSellerInfo();
											// Unlike the other two branches, only activityOne is
											// copied here.
											sellerInfo
													.setActivityOne(response
															.getActivityOne());
											sellerInfos.put(seller, sellerInfo);
											viewHolder.setData(seller,
													sellerInfo);

										}

									}
								});
			} else {
				VolleyCenter.getVolley().addGetRequest(
						new GetSellerInfo(type, seller.getSellerId()),
						new VolleyListenerImpl<SellerInfoResponse>(
								new SellerInfoResponse()) {
							@Override
							public void deleveryResponse(
									SellerInfoResponse response) {
								if (response.isSuccess()) {
									SellerInfo sellerInfo = response
											.getSellerInfo();
									sellerInfo.setActivityOne(response
											.getActivityOne());
									sellerInfo.setActivityTwo(response
											.getActivityTwo());
									sellerInfos.put(seller, sellerInfo);
									viewHolder.setData(seller, sellerInfo);
								}
							}
						});
			}

		} else {
			viewHolder.setData(seller, sellerInfos.get(seller));

		}
	}

}
