/*
 * A full-screen dialog that, once created, requests the transfer records for one oil card by its
 * card number and shows each record as a page of a ViewPager under a tab strip. The response
 * listener stores the list in transfers and notifies the adapter, which reads that field for every
 * count and page request. Until a successful response arrives, the pager has zero pages. Each page
 * is inflated once per record, cached in transferViews and reused when the pager asks for it
 * again.
 */
package com.net.shop.car.manager.ui.personalcenter.oil;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.OilCard;
import com.net.shop.car.manager.api.model.OilCardDetail;
import com.net.shop.car.manager.api.model.OilCardTransfer;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.oil.GetOilCardTransferInfos;
import com.net.shop.car.manager.api.volley.response.oil.OilCardTransferInfos;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OilCardTransferInfo extends FullScreenDialog {

	private final OilCard oilCard;
	private ViewPager viewPager;
	private PagerTabStrip pagerTabStrip;
	private PagerAdapter pagerAdapter;
	/**
	 * Null until a successful response arrives; getCount treats null as zero pages, so
	 * instantiateItem is not reached before then.
	 */
	private List<OilCardTransfer> transfers;
	private String taocan = "套餐业务";
	/**
	 * Keyed by record object, so lookups use OilCardTransfer's equals and hashCode; entries are
	 * never removed, so a destroyed page is re-added from here rather than re-inflated.
	 */
	private Map<OilCardTransfer, View> transferViews = new HashMap<OilCardTransfer, View>();

	/**
	 * oilCard must not be null, because getInfos reads its card number during onCreate.
	 */
	public OilCardTransferInfo(Context context, OilCard oilCard) {
		super(context, R.style.Dialog_Fullscreen);
		this.oilCard = oilCard;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oilcard_transferinfo);
		// Runs after setContentView, since initViews looks up views by id in that layout.
		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// The adapter is attached before the request is sent, so the response callback always has
		// a pagerAdapter to notify.
		pagerAdapter = new PagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		pagerTabStrip = (PagerTabStrip) findViewById(R.id.pagertab);
		pagerTabStrip.setTabIndicatorColor(Color.RED);
		pagerTabStrip.setTextColor(Color.RED);
		// With clicks off, pages change only by swiping.
		pagerTabStrip.setClickable(false);
		pagerTabStrip.setTextSpacing(40);
		pagerTabStrip.setBackgroundColor(Color.LTGRAY);
		pagerTabStrip.setDrawFullUnderline(true);

		getInfos();
	}

	private void getInfos() {
		VolleyCenter.getVolley().addGetRequest(
				new GetOilCardTransferInfos(oilCard.getCardNum()),
				new VolleyListenerImpl<OilCardTransferInfos>(
						new OilCardTransferInfos()) {

					@Override
					public void deleveryResponse(OilCardTransferInfos transferInfos) {
						// On failure transfers keeps its previous value and the pager is left
						// unchanged.
						if (transferInfos.isSuccess()) {
							transfers = transferInfos.getTransferInfos();
							pagerAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	private class PagerAdapter extends android.support.v4.view.PagerAdapter {

		@Override
		public int getCount() {
			return transfers == null ? 0 : transfers.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// The view leaves the container but stays cached in transferViews.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			OilCardTransfer transferInfo = transfers.get(position);
			View view = transferViews.get(transferInfo);
			if (view == null) {
				view = activity.inflater.inflate(R.layout.oild_card_huabo, container,
						false);
				initInfoView(view, transferInfo);
				transferViews.put(transferInfo, view);
			}
			// A cached view comes back here after destroyItem removed it from the container.
			container.addView(view, 0);
			return view;
		}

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
				public int getCount() {
					// A record with null detail shows an empty list instead of throwing.
					return transferInfo.getDetail() == null ? 0 : transferInfo
							.getDetail().size();
				}

				@Override
				public Object getItem(int arg0) {
					return null;
				}

				@Override
				public long getItemId(int arg0) {
					return 0;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					// Rows are recycled: a holder is built only when a row is first inflated and
					// kept in its tag, and setData rebinds every row on each call.
					if(convertView ==null ){
						convertView = activity.inflater.inflate(R.layout.item_oil_detail, parent,false);
						convertView.setTag(new Holdler(convertView));
					}
					Holdler holdler=(Holdler) convertView.getTag();
					OilCardDetail oilCarddetail=transferInfo.getDetail().get(position);
					holdler.setData(oilCarddetail);
					return convertView;
				}
				private class Holdler{
					private TextView oiIndex ,oiDate,oiMoney;
					public Holdler(View convertView) {
						oiIndex = (TextView) convertView.findViewById(R.id.io_detail_index);
						oiDate = (TextView) convertView.findViewById(R.id.io_detail_time);
						oiMoney = (TextView) convertView.findViewById(R.id.io_detail_money);
					}
					private void setData(OilCardDetail ocDetail){
						oiIndex.setText(ocDetail.getPiCi());
						oiDate.setText(ocDetail.getHuaboDate());
						oiMoney.setText(ocDetail.getHuaboMoney()+"元");
					}
				}
			});
		}


		@Override
		public CharSequence getPageTitle(int position) {
			// Titles depend only on position, taocan followed by
			// StringUtils.parseIntToCNStr(position), so the first page passes 0.
			return taocan + StringUtils.parseIntToCNStr(position);
		}

	}
}
