/*
 * Shows a member's orders of one kind, chosen by the DingDanType passed in, as an animated
 * expandable list. getData fetches one page of orders over Volley, appends it to dingdans and
 * advances pageIndex. count turns that list into group rows, plus a trailing row whose tap calls
 * getData again. Each order group has a single child row whose content is fetched the first time
 * it is shown and cached in details, keyed by the order object. onGroupClick collapses the group
 * it last expanded before expanding the clicked one, so its own clicks leave at most one group
 * open.
 */
package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Dingdan;
import com.net.shop.car.manager.api.model.DingdanDetail;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.model.OilCardDingDan;
import com.net.shop.car.manager.api.model.TuikuanDingdetail;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.dingdan.GetDingdanOrderDetail;
import com.net.shop.car.manager.api.volley.request.dingdan.GetDingdanOrderList;
import com.net.shop.car.manager.api.volley.request.dingdan.GetOilCardDingDanList;
import com.net.shop.car.manager.api.volley.request.dingdan.GetTuikuanDingdanDetail;
import com.net.shop.car.manager.api.volley.request.dingdan.GetTuikunDingDanList;
import com.net.shop.car.manager.api.volley.response.dingdan.DingdanDetailResponse;
import com.net.shop.car.manager.api.volley.response.dingdan.DingdanOilCardListResponse;
import com.net.shop.car.manager.api.volley.response.dingdan.DingdanOrderListResponse;
import com.net.shop.car.manager.api.volley.response.dingdan.DingdanTuikuanDetailResponse;
import com.net.shop.car.manager.api.volley.response.dingdan.DingdanTuikunListResponse;
import com.net.shop.car.manager.ui.view.AnimatedExpandableListView;
import com.net.shop.car.manager.ui.view.AnimatedExpandableListView.AnimatedExpandableListAdapter;
import com.net.shop.car.manager.utils.Constants.DingDanType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the group click and expand listener interfaces itself. Because onGroupClick returns
 * true, the list's default expand toggling is replaced by the animated handling below.
 */
public class ExpandListAdapter extends AnimatedExpandableListAdapter implements
		OnGroupExpandListener, OnGroupClickListener {

	/**
	 * Orders gathered across all loaded pages, in the order they arrived; group position n maps
	 * straight to dingdans.get(n).
	 */
	private List<Dingdan> dingdans = new ArrayList<>();
	/**
	 * Per-order detail cache filled by the child-view requests. Keys are the order objects
	 * themselves, so lookups depend on Dingdan's equals and hashCode. Refund orders store a
	 * TuikuanDingdetail here, which getTuikuanChildView casts back.
	 */
	private Map<Dingdan, DingdanDetail> details = new HashMap<>();
	private DingDanType postType;
	private BaseActivity activity;
	private Member user;
	/**
	 * Next page to request. It starts at 1 and is incremented only after a successful response,
	 * and pageIndex <= totalPages means more pages remain. For example, once page 3 of 3 is
	 * loaded, pageIndex is 4 and the load-more row disappears.
	 */
	private int pageIndex;
	/**
	 * Stays 0 until the first successful response arrives; until then the list is empty and count
	 * returns its single placeholder row.
	 */
	private int totalPages;
	private AnimatedExpandableListView animatedExpandableListView;
	/**
	 * Position of the group this adapter last expanded through onGroupClick, or -1 when none is
	 * open.
	 */
	private int currentExpandPosition = -1;

	public ExpandListAdapter(BaseActivity activity, Member member,
			AnimatedExpandableListView expandListView, DingDanType type) {
		this.activity = activity;
		this.user = member;
		this.postType = type;
		this.animatedExpandableListView = expandListView;
		// Paging starts at page 1 and the first page is requested at once, so the list fills in
		// asynchronously after construction.
		this.pageIndex = 1;
		getData();
	}

	private void getData() {
		// The progress dialog is shown for every page load. Each response callback dismisses it
		// whether or not the request succeeded; the default branch dismisses it at once because no
		// request is sent.
		activity.progressDialog.show();
		switch (this.postType) {
		case finish:
			// Finished orders are requested with a fixed status argument of 2, in addition to the
			// member id and page.
			VolleyCenter.getVolley().addGetRequest(
					new GetDingdanOrderList(user.getMemberId(), 2, pageIndex),
					new VolleyListenerImpl<DingdanOrderListResponse>(
							new DingdanOrderListResponse()) {
						@Override
						public void deleveryResponse(DingdanOrderListResponse t) {
							activity.progressDialog.dismiss();
							if (t.isSuccess()) {
								// The page advances only on success, so after a failed load the
								// load-more row retries the same page.
								pageIndex++;
								totalPages = t.getTotalPages();
								dingdans.addAll(t.getDingdans());
								notifyDataSetChanged();
							}
						}
					});
			break;
		case oilcard:
			VolleyCenter.getVolley().addGetRequest(
					new GetOilCardDingDanList(user.getMemberId(), pageIndex),
					new VolleyListenerImpl<DingdanOilCardListResponse>(
							new DingdanOilCardListResponse()) {
						@Override
						public void deleveryResponse(
								DingdanOilCardListResponse t) {
							activity.progressDialog.dismiss();
							if (t.isSuccess()) {
								pageIndex++;
								totalPages = t.getTotalPages();
								// Oil card orders go into the same list as other orders;
								// getTuikuanChildView later tells them apart with instanceof.
								dingdans.addAll(t.getOilCardDingDans());
								notifyDataSetChanged();
							}
						}
					});
			break;
		case drawback:
			VolleyCenter.getVolley().addGetRequest(
					new GetTuikunDingDanList(user.getMemberId(), pageIndex),
					new VolleyListenerImpl<DingdanTuikunListResponse>(
							new DingdanTuikunListResponse()) {
						@Override
						public void deleveryResponse(
								DingdanTuikunListResponse t) {
							activity.progressDialog.dismiss();
							if (t.isSuccess()) {
								pageIndex++;
								totalPages = t.getTotalPages();
								dingdans.addAll(t.getTuiKuanDingdans());
								notifyDataSetChanged();
							}
						}
					});
			break;

		default:
			activity.progressDialog.dismiss();
			break;
		}
	}

	// one extra row for the "load more" item while more pages remain
	private int count() {
		// Example: 10 orders with pageIndex 2 and totalPages 3 give 11 rows, the last being
		// load-more. Once pageIndex reaches 4, the same 10 orders give 10 rows.
		if (dingdans.size() == 0)
			return 1;
		else {
			if (pageIndex <= totalPages) {
				return dingdans.size() + 1;
			} else {
				return dingdans.size();
			}
		}
	}

	private TextView getTextView(String txt, ViewGroup viewGroup) {
		TextView textView = (TextView) activity.inflater.inflate(
				R.layout.listitem_txt, viewGroup, false);
		textView.setText(txt);
		// Makes the text row take its own touches, so the placeholder and load-more rows behave as
		// plain clickable rows.
		textView.setClickable(true);
		return textView;
	}

	@Override
	public int getGroupCount() {
		return count();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The view methods read dingdans by position directly, so these accessors only return
		// fixed placeholder values.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// There are three row kinds: placeholder text when there are no orders, a load-more text
		// as the last row while pages remain, and otherwise an order row.
		if (dingdans.size() == 0) {
			convertView = getTextView("暂无数据", parent);
		} else {
			if (pageIndex <= totalPages) {
				if (groupPosition == count() - 1) {
					TextView textView = getTextView("加载更多", parent);
					convertView = textView;
					// Each tap requests the next page. The row and its listener are rebuilt on
					// every getGroupView call for this position.
					textView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							getData();
						}
					});
				} else {
					// A recycled TextView came from a placeholder or load-more row and carries no
					// ExpandHolder tag, so a fresh order layout is inflated instead. Finished
					// orders use their own layout; oil card and refund orders share the youka
					// layout.
					if (convertView == null || convertView instanceof TextView) {
						if (postType == DingDanType.finish) {
							convertView = activity.inflater.inflate(
									R.layout.dingdan_finish_item, parent, false);
							convertView.setTag(new FinishDingdanItem(
									convertView));
						} else {
							convertView = activity.inflater.inflate(
									R.layout.dingdan_youka_item, parent, false);
							convertView.setTag(new YoukaDingdanItem(activity,
									convertView));
						}
					}
					ExpandHolder expandHolder = (ExpandHolder) convertView
							.getTag();
					expandHolder.setData(dingdans.get(groupPosition), isExpanded);
				}
			} else {
				// Same inflation and binding as above, for when every page is loaded and every row
				// is an order.
				if (convertView == null || convertView instanceof TextView) {
					if (postType == DingDanType.finish) {
						convertView = activity.inflater.inflate(
								R.layout.dingdan_finish_item, parent, false);
						convertView.setTag(new FinishDingdanItem(convertView));
					} else {
						convertView = activity.inflater.inflate(
								R.layout.dingdan_youka_item, parent, false);
						convertView.setTag(new YoukaDingdanItem(activity,
								convertView));
					}
				}
				ExpandHolder expandHolder = (ExpandHolder) convertView.getTag();
				expandHolder.setData(dingdans.get(groupPosition), isExpanded);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Finished orders show seller and order id, while oil card and refund orders share the
		// refund child layout. postType is fixed for the adapter's life, so recycled child views
		// always hold the matching holder type.
		if (postType == DingDanType.finish) {
			return getFinishChildView(groupPosition, childPosition,
					isLastChild, convertView, parent);
		} else if (postType == DingDanType.oilcard
				|| postType == DingDanType.drawback) {
			return getTuikuanChildView(groupPosition, childPosition,
					isLastChild, convertView, parent);
		} else {
			return getTextView("", parent);
		}
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Each order group has exactly one child. The placeholder and load-more rows have none, so
		// they never expand.
		if (dingdans.size() == 0) {
			return 0;
		} else {
			if (pageIndex <= totalPages) {
				if (groupPosition == count() - 1) {
					return 0;
				} else {
					return 1;
				}
			} else {

				return 1;
			}
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Example: with group 2 open, a click on group 5 collapses 2, expands 5 and sets
		// currentExpandPosition to 5. A second click on 5 collapses it and resets the field to -1.
		if (currentExpandPosition == groupPosition) {
			animatedExpandableListView.collapseGroupWithAnimation(groupPosition);
			currentExpandPosition = -1;
		} else {
			if (currentExpandPosition >= 0)
				animatedExpandableListView
						.collapseGroupWithAnimation(currentExpandPosition);
			animatedExpandableListView.expandGroupWithAnimation(groupPosition);
			currentExpandPosition = groupPosition;
		}
		notifyDataSetChanged();
		// Returning true tells ExpandableListView the click is handled, so it does not also toggle
		// the group itself.
		return true;
	}

	private View getFinishChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Only a newly inflated view gets a new holder; a recycled child view reuses the one
		// stored in its tag.
		if (convertView == null) {
			convertView = activity.inflater.inflate(
					R.layout.dingdan_finish_child_item, parent, false);
			convertView.setTag(new FinishOrderChildItem(convertView));
		}
		final FinishOrderChildItem finishOrderChildItem = (FinishOrderChildItem) convertView
				.getTag();

		final Dingdan dingdan = dingdans.get(groupPosition);
		DingdanDetail detail = details.get(dingdan);
		// With no cached detail, the row shows its waiting state and the detail is requested. On
		// success the callback caches it and fills the holder captured when the request was made.
		// On failure nothing is cached, so the next bind requests it again.
		if (detail == null) {
			finishOrderChildItem.setWaitingState();
			VolleyCenter.getVolley().addGetRequest(
					new GetDingdanOrderDetail(dingdan.getId()),
					new VolleyListenerImpl<DingdanDetailResponse>(
							new DingdanDetailResponse()) {
						@Override
						public void deleveryResponse(DingdanDetailResponse t) {
							if (t.isSuccess()) {
								details.put(dingdan, t.getDetail());
								finishOrderChildItem.setFinishDetail(t
										.getDetail());
							}
						}
					});
		} else {
			finishOrderChildItem.setFinishDetail(detail);
		}

		return convertView;
	}

	private void pinJia(DingdanDetail detail, View view) {
		// Opens the rating dialog for this order's detail, passing along the tapped view.
		PinjiaDialog pinjiaDialog = new PinjiaDialog(activity, detail, view);
		pinjiaDialog.show();
	}

	private void shenSu(DingdanDetail detail) {
		// Places a call through the activity's call helper.
		activity.call("0100000000");
	}

	private View getTuikuanChildView(final int groupPosition,
			int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(
					R.layout.dingdan_tuikuan_child_item, parent, false);
			convertView.setTag(new TuiKuanDingdanChildItem(convertView));
		}
		final TuiKuanDingdanChildItem tuiKuanDingdanChildItem = (TuiKuanDingdanChildItem) convertView
				.getTag();
		final Dingdan dingdan = dingdans.get(groupPosition);
		// Oil card orders carry everything their row needs and are drawn directly. Other orders
		// need a refund detail, taken from the cache or fetched from the server.
		if (dingdan instanceof OilCardDingDan) {
			tuiKuanDingdanChildItem.setOilData((OilCardDingDan) dingdan);
		} else {
			// The cast holds because, with this postType, entries are stored into details only by
			// this method's callback, and it stores TuikuanDingdetail.
			TuikuanDingdetail detail = (TuikuanDingdetail) details.get(dingdan);
			if (detail == null) {
				tuiKuanDingdanChildItem.setWaiting();
				VolleyCenter
						.getVolley()
						.addGetRequest(
								new GetTuikuanDingdanDetail(dingdan.getId()),
								new VolleyListenerImpl<DingdanTuikuanDetailResponse>(
										new DingdanTuikuanDetailResponse()) {
									@Override
									public void deleveryResponse(
											DingdanTuikuanDetailResponse t) {
										// On failure the row keeps its waiting spinner and nothing
										// is cached, so the next bind retries.
										if (!t.isSuccess())
											return;
										TuikuanDingdetail detail = t
												.getTuikuanDingdetail();
										details.put(dingdan, detail);
										tuiKuanDingdanChildItem
												.setTuikuanData(detail);
									}
								});
			} else {
				tuiKuanDingdanChildItem.setTuikuanData(detail);
			}

		}

		return convertView;
	}

	private class TuiKuanDingdanChildItem {

		/**
		 * Holder for the refund child layout, used for both oil card and refund orders. One is
		 * created per inflated view and kept in that view's tag.
		 */
		private TextView des, btn;
		private ImageView leftIV, rightIV;
		private TextView leftTxt, leftTime, rightTxt, rightTime;
		private ProgressBar progressBar;

		public TuiKuanDingdanChildItem(View view) {
			this.des = (TextView) view
					.findViewById(R.id.dingdan_tuikuan_childitem_des);
			this.btn = (TextView) view
					.findViewById(R.id.dingdan_tuikuan_childitem_btn);
			this.leftIV = (ImageView) view
					.findViewById(R.id.dingdan_tuikuan_childitem_leftiv);
			this.rightIV = (ImageView) view
					.findViewById(R.id.dingdan_tuikuan_childitem_rightiv);
			this.leftTxt = (TextView) view
					.findViewById(R.id.dingdan_tuikuan_childitem_lefttxt1);
			this.leftTime = (TextView) view
					.findViewById(R.id.dingdan_tuikuan_childitem_lefttxt2);
			this.rightTxt = (TextView) view
					.findViewById(R.id.dingdan_tuikuan_childitem_righttxt1);
			this.rightTime = (TextView) view
					.findViewById(R.id.dingdan_tuikuan_childitem_righttxt2);
			this.progressBar = (ProgressBar) view
					.findViewById(R.id.dingdan_tuikuan_childitem_progress);

		}

		/**
		 * Clears every text and the button's listener and shows the spinner while the detail
		 * loads. The two image views keep whatever they showed before.
		 */
		public void setWaiting() {
			this.des.setText("");
			this.btn.setText("");
			this.btn.setOnClickListener(null);
			this.leftTxt.setText("");
			this.leftTime.setText("");
			this.rightTxt.setText("");
			this.rightTime.setText("");
			this.progressBar.setVisibility(View.VISIBLE);
		}

		public void setOilData(OilCardDingDan dingDan) {
			this.progressBar.setVisibility(View.GONE);
			this.des.setText(dingDan.getGoodName());
			int chongzhiState = dingDan.getChongzhiState();
			this.leftTime.setText(dingDan.getCreateDate());
			this.rightTime.setText(dingDan.getCreateDate());
			this.leftIV.setImageResource(R.drawable.chongzhi);
			// Only states 0 and 1 are handled. Any other value leaves the button, status texts and
			// right icon as the previous binding set them.
			if (chongzhiState == 0) {
				this.btn.setEnabled(false);
				this.btn.setText("充值中");
				this.leftTxt.setText("充值中");
				this.rightTxt.setText("银行待处理");
				this.rightIV.setImageResource(R.drawable.daichuli_disable);
			} else if (chongzhiState == 1) {
				this.btn.setEnabled(true);
				this.btn.setText("充值成功");
				this.leftTxt.setText("充值中");
				this.rightTxt.setText("充值成功");
				this.rightIV.setImageResource(R.drawable.daichuli_enable);
			}
		}

		public void setTuikuanData(TuikuanDingdetail tuikuanDingdetail) {
			this.progressBar.setVisibility(View.GONE);
			// Uses the Alipay account when one is set, otherwise the bank card number.
			String account = TextUtils.isEmpty(tuikuanDingdetail.getZfb()) ? tuikuanDingdetail
					.getBankCard() : tuikuanDingdetail.getZfb();
			int length = account.length();
			// An account of five or more characters is cut to its last four, so "1234567890"
			// becomes "7890". A four-character account is shown whole.
			if (length >= 5)
				account = account.substring(length - 4, length);
			// With Alipay, the description shows the account tail and the refund amount. Without
			// it, only the bank name is shown.
			this.des.setText(TextUtils.isEmpty(tuikuanDingdetail.getZfb()) ? tuikuanDingdetail
					.getBankName()
					: "支付宝/尾号"
							+ account
							+ "/金额"
							+ tuikuanDingdetail.getRefundMoney().toString()
							+ "元");

			int state = tuikuanDingdetail.getRefundState();
			this.leftTime.setText(tuikuanDingdetail.getCreateDate());
			this.rightTime.setText(tuikuanDingdetail.getCreateDate());
			this.leftIV.setImageResource(R.drawable.shenhzhong);
			// States 1 to 5 each set the status texts, button text, background and right icon, and
			// leave the button disabled. For any other state only the dates and left icon change.
			switch (state) {
			case 1:
				this.leftTxt.setText("退款申请成功");
				this.rightTxt.setText("银行待处理");
				this.btn.setEnabled(false);
				this.btn.setBackgroundResource(R.drawable.anniu);
				this.btn.setText("审核中");
				this.rightIV.setImageResource(R.drawable.daichuli_disable);
				break;
			case 2:
				this.leftTxt.setText("退款申请成功");
				this.rightTxt.setText("银行待处理");
				this.btn.setEnabled(false);
				this.btn.setBackgroundResource(R.drawable.anniu);
				this.btn.setText("审核通过");
				this.rightIV.setImageResource(R.drawable.daichuli_enable);
				break;
			case 3:
				this.leftTxt.setText("退款申请成功");
				this.rightTxt.setText("拒绝退款");
				this.btn.setEnabled(false);
				this.btn.setBackgroundResource(R.drawable.anniu2_pressed);
				this.btn.setText("退款失败");
				this.rightIV.setImageResource(R.drawable.daichuli_enable);
				break;
			case 4:
				this.leftTxt.setText("审核通过");
				this.rightTxt.setText("退款成功");
				this.btn.setBackgroundResource(R.drawable.anniu2_pressed);
				this.btn.setEnabled(false);
				this.btn.setText("退款成功");
				this.rightIV.setImageResource(R.drawable.daichuli_enable);
				break;
			case 5:
				this.leftTxt.setText("退款申请成功");
				this.rightTxt.setText("退款失败");
				this.btn.setBackgroundResource(R.drawable.anniu2_pressed);
				this.btn.setEnabled(false);
				this.btn.setText("退款失败");
				this.rightIV.setImageResource(R.drawable.daichuli_enable);
				break;
			}
		}
	}

	private class FinishOrderChildItem {

		/**
		 * Holder for the finished-order child layout, created once per inflated view and kept in
		 * its tag.
		 */
		private TextView sellerName, orderId, btn, pingJia;
		private ProgressBar progressBar;

		public FinishOrderChildItem(View currentView) {
			this.sellerName = (TextView) currentView
					.findViewById(R.id.dingdan_finish_childitem_uptxt);
			this.orderId = (TextView) currentView
					.findViewById(R.id.dingdan_finish_childitem_downtxt);
			this.btn = (TextView) currentView
					.findViewById(R.id.dingdan_finish_childitem_btn);
			this.pingJia = (TextView) currentView
					.findViewById(R.id.dingdan_finish_childitem_pingjia);
			this.progressBar = (ProgressBar) currentView
					.findViewById(R.id.dingdan_finish_childitem_progresss);
		}

		/**
		 * Clears the texts and shows the spinner. The button becomes clickable again once
		 * setFinishDetail sets its listener, because setOnClickListener makes a view clickable.
		 */
		private void setWaitingState() {
			this.sellerName.setText("");
			this.orderId.setText("");
			this.btn.setClickable(false);
			this.progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Both listeners capture this detail, so the buttons act on the order most recently bound
		 * to this holder.
		 */
		private void setFinishDetail(final DingdanDetail detail) {
			this.sellerName.setText(detail.getSellerName());
			this.orderId.setText("订单号: " + detail.getOrderId());
			this.btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					shenSu(detail);
				}
			});
			this.pingJia.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pinJia(detail, v);
				}
			});
			this.progressBar.setVisibility(View.GONE);
		}
	}
}
