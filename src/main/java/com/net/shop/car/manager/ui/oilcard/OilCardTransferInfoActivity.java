/*
 * Shows the transfer history of one oil card as swipeable pages, one page per transfer record,
 * with that record's detail entries listed on its page. initData reads the card from the intent
 * and, when one is present, getInfos requests the history. The success callback parses each record
 * into an OilCardTransfer with its OilCardDetail list, appends it to transfers and notifies the
 * pager adapter. The adapter sizes itself from transfers, builds each page once and caches it in
 * transferViews. Each page hosts a ListView whose rows come from that transfer's detail list, and
 * tab titles are built from taocan plus the page position.
 */
package com.net.shop.car.manager.ui.oilcard;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.api.model.OilCard;
import com.net.shop.car.manager.api.model.OilCardDetail;
import com.net.shop.car.manager.api.model.OilCardTransfer;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OilCardTransferInfoActivity extends BaseActivity {
	private ViewPager viewPager;
	private PagerTabStrip pagerTabStrip;
	private PagerAdapter pagerAdapter;
	/**
	 * Shared between the network callback, which only appends to it, and the adapter, which reads
	 * sizes and items by position; nothing here clears it.
	 */
	private List<OilCardTransfer> transfers = new ArrayList<>();
	/**
	 * Prefix for every page title; getPageTitle appends the converted position to it.
	 */
	private String taocan = "套餐业务";
	private OilCard oilCard;
	/**
	 * Page cache keyed by transfer object. A page the pager destroys stays here, so instantiating
	 * that position again re-adds the same already-bound view instead of inflating and binding a
	 * new one.
	 */
	private Map<OilCardTransfer, View> transferViews = new HashMap<>();

	@Override
	public int bindView() {
		return R.layout.oilcard_transferinfo;
	}

	@Override
	public void initView() {
		setTitle("油卡划拨详情");
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new PagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		pagerTabStrip = (PagerTabStrip) findViewById(R.id.pagertab);
		pagerTabStrip.setTabIndicatorColor(Color.RED);
		pagerTabStrip.setTextColor(Color.RED);
		pagerTabStrip.setClickable(false);
		pagerTabStrip.setTextSpacing(40);
		pagerTabStrip.setBackgroundColor(Color.LTGRAY);
		pagerTabStrip.setDrawFullUnderline(true);
	}

	@Override
	public void initData(Intent intent) {
		super.initData(intent);
		// Without an "oilCard" extra no request is made, and the pager stays empty with zero
		// pages.
		oilCard = (OilCard) intent.getSerializableExtra("oilCard");
		if (oilCard != null) {
			getInfos();
		}
	}

	private void getInfos() {
		dispatchNetWork(JxcarRequestUtils.getOilCardTransferHistory(oilCard
				.getCardNum()), new NetWorkCallBack() {

			@Override
			public void onSuccess(Response response) {
				try {
					// Each "info" element is a map holding a "card" object with the record's
					// summary and a "detial" array of its entries. Wrapping it in org.json makes a
					// missing key throw JSONException rather than yield null.
					List<Map<String, Object>> maps = response.getList("info");
					for (int i = 0; i < maps.size(); i++) {
						JSONObject jsonObject = new JSONObject(maps.get(i));
						JSONObject jsCard = jsonObject.getJSONObject("card");
						JSONArray jsDetail = jsonObject.getJSONArray("detial");
						// 新建划拨启示对象
						OilCardTransfer oilCardTransfer = new OilCardTransfer();
						// TYPE is stored as times, which the page shows in huabo_times; money
						// values pass through filterMoneyNull, other text through filterNull.
						oilCardTransfer.setDaoKuanDate(StringUtils
								.filterNull(jsCard.getString("DAO_KUAN_DATE")));
						oilCardTransfer.setSetMoney(StringUtils
								.filterMoneyNull(jsCard.getString("SET_MONEY")));
						oilCardTransfer.setTimes(StringUtils.filterNull(jsCard
								.getString("TYPE")));
						// 新建详情信息
						List<OilCardDetail> details = new ArrayList<>();
						// Detail entries keep the server's array order, which becomes the row
						// order in the page's ListView.
						for (int j = 0; j < jsDetail.length(); j++) {
							JSONObject object = jsDetail.getJSONObject(j);
							OilCardDetail detail = new OilCardDetail();
							detail.setHuaboDate(StringUtils
									.filterNull(object
											.getString("HUABO_DATE")));
							detail.setPiCi(StringUtils.filterNull(object
									.getString("PI_CI")));
							detail.setHuaboMoney(StringUtils
									.filterMoneyNull(object
											.getString("HUABO_MONEY")));
							details.add(detail);
						}
						oilCardTransfer.setDetail(details);

						// 添加到结果
						transfers.add(oilCardTransfer);
					}
					// Reached only when every record parsed. A missing key in any record throws
					// JSONException, which stops the remaining records and skips this
					// notification, while records already added stay in transfers.
					pagerAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failures are ignored, so the screen keeps whatever pages it already has, which is
			// none on the first load.
			@Override
			public void onFail(int code, String errorDes) {

			}
		});
	}

	private class PagerAdapter extends android.support.v4.view.PagerAdapter {

		@Override
		public int getCount() {
			return transfers == null ? 0 : transfers.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; its transferViews entry is kept so the page can be reused.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final OilCardTransfer transferInfo = transfers.get(position);
			View view = transferViews.get(transferInfo);
			if (view == null) {
				view = mLayoutInflater.inflate(R.layout.oild_card_huabo,
						container, false);

				initInfoView(view, transferInfo);
				transferViews.put(transferInfo, view);
			}

			container.addView(view, 0);
			// The view itself is the key object, so isViewFromObject matches pages by identity.
			return view;
		}

		/**
		 * Binds the three summary texts once, then attaches a ListView adapter that reads the
		 * transfer's detail list each time it counts or draws rows, so the rows follow that list's
		 * current contents.
		 */
		private void initInfoView(View view, final OilCardTransfer transferInfo) {
			TextView date = (TextView) view.findViewById(R.id.huabo_date);
			date.setText(transferInfo.getDaoKuanDate());

			TextView price = (TextView) view.findViewById(R.id.huabo_money);
			price.setText(transferInfo.getSetMoney() + "元");

			TextView times = (TextView) view.findViewById(R.id.huabo_times);
			times.setText(transferInfo.getTimes());

			ListView infos = (ListView) view.findViewById(R.id.huabo_list);
			infos.setAdapter(new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// Row views are inflated once and then recycled. The Holdler stored as the tag
					// keeps their three TextViews, so later binds skip findViewById.
					if (convertView == null) {
						convertView = mLayoutInflater.inflate(
								R.layout.item_oil_detail, parent, false);
						convertView.setTag(new Holdler(convertView));
					}
					Holdler holdler = (Holdler) convertView.getTag();
					holdler.setData(transferInfo.getDetail().get(position));
					return convertView;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public int getCount() {
					return transferInfo.getDetail() == null ? 0 : transferInfo
							.getDetail().size();
				}
			});
		}

		private class Holdler {
			private TextView oiIndex;
			private TextView oiDate;
			private TextView oiMoney;

			public Holdler(View view) {
				oiIndex = (TextView) view.findViewById(R.id.io_detail_index);
				oiDate = (TextView) view.findViewById(R.id.io_detail_time);
				oiMoney = (TextView) view.findViewById(R.id.io_detail_money);
			}

			private void setData(OilCardDetail ocDetail) {
				// The batch number (PiCi) fills the index column; the amount gets the "元" suffix
				// appended.
				oiIndex.setText(ocDetail.getPiCi());
				oiDate.setText(ocDetail.getHuaboDate());
				oiMoney.setText(ocDetail.getHuaboMoney() + "元");
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Numbering starts at zero: position 0 yields taocan followed by
			// StringUtils.parseIntToCNStr(0).
			return taocan + StringUtils.parseIntToCNStr(position);
		}

	}
}
