/*
 * Shows one status-filtered, paged list of the signed-in member's orders and turns the list's row
 * buttons into order actions. Every load goes through freshData. It asks the server for
 * currentPage and either replaces the list (type 0, refresh) or appends to it (type 1, page load),
 * then posts that same type to the handler, which ends the list's spinner and redraws. The order
 * list, the page counters and the member are shared by all callbacks. Cancel and confirm go
 * through chagneOrderState, and a success ends in a refresh, as does an EventBus event with code
 * 10.
 */
package com.net.shop.car.manager.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseFragment;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.dingdan.GetDingdanNewOrder;
import com.net.shop.car.manager.api.volley.request.dingdan.GetDingdanNewUpdateOrder;
import com.net.shop.car.manager.api.volley.request.dingdan.GetDingdanPayOrder;
import com.net.shop.car.manager.api.volley.response.dingdan.DingdanOrderNewResponse;
import com.net.shop.car.manager.api.volley.response.dingdan.DingdanOrderNewUpdateResponse;
import com.net.shop.car.manager.api.volley.response.dingdan.DingdanOrderPayResponse;
import com.net.shop.car.manager.event.Event;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.ui.dialog.CustomDialog;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.payment.NOjifenPaymentAcitvity;
import com.net.shop.car.manager.ui.payment.PaymentDangMianfuFukuan;
import com.net.shop.car.manager.ui.payment.PaymentGood;
import com.net.shop.car.manager.ui.payment.SelectPayTypeActivity;
import com.net.shop.car.manager.ui.payment.TuiKuanAcitvity;
import com.net.shop.car.manager.ui.personalcenter.dingdan.DialPhoneDialog;
import com.net.shop.car.manager.ui.shops.AgentServDetailActivity;
import com.net.shop.car.manager.ui.shops.Shop;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.net.shop.car.manager.ui.view.AutoListView;
import com.net.shop.car.manager.utils.payment.Product;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderItemFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener, Orderadapter.OnOrderItemclickListener {

	private AutoListView mAutoListView;
	private Orderadapter mOrderadapter;
	/**
	 * Backing list shared with the adapter and changed in place, so the adapter sees new rows once
	 * notifyDataSetChanged runs.
	 */
	private List<Order> orderDatas = new ArrayList<>();
	/**
	 * Page count from the last successful response; onLoad stops asking for pages once currentPage
	 * reaches it.
	 */
	private int totalPage = 1;
	/**
	 * Page index sent with each request, starting at 1; onRefresh resets it to 1.
	 */
	private int currentPage = 1;
	private Member user;

	/**
	 * Status codes. TYPE_ALL is only used as a list filter, while TYPE_CANCEL and TYPE_FINISH are
	 * also sent as the new status when a row is cancelled or confirmed.
	 */
	public static final String TYPE_ALL = "88";
	public static final String TYPE_UN_PAY = "0";
	public static final String TYPE_PAYED = "1";
	public static final String TYPE_FINISH = "2";
	public static final String TYPE_CANCEL = "4";
	public static final String TYPE_CANCEL_TUIKUAN = "5";

	/**
	 * Filter sent with every list request, taken from the "orderType" argument set by the pager.
	 */
	private String orderType;

	/**
	 * Becomes true after the first checkUser call, so later calls no longer open the login screen.
	 */
	private boolean isInit = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with the unregister in onDestroy, so events reach onEventMainThread for the
		// fragment's whole lifetime.
		EventBus.getDefault().register(this);

		Bundle bundle = getArguments();
		if (bundle != null) {
			orderType = bundle.getString("orderType");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_orderitem, container, false);

		user = App.i().getUser_2();

		mAutoListView = (AutoListView) view.findViewById(R.id.slv);
		// Each request asks the server for one page, and the list is told the page size used here.
		mAutoListView.setPageSize(15);
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);

		// The adapter gets this fragment as its row-button listener, so every onClick method below
		// receives a row position.
		mOrderadapter = new Orderadapter(getActivity(), orderDatas, this);
		mAutoListView.setAdapter(mOrderadapter);
		// Loads page 1 as soon as the view exists, so each time the view is rebuilt the list
		// reloads.
		onRefresh();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			user = App.i().getUser_2();
			// Shown again with no member: checkUser empties the list and, on its first call only,
			// opens the login screen.
			if (user == null) {
				checkUser();
			}
		}
	}

	// what 0 ends a refresh, what 1 ends a page load
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mAutoListView.onRefreshComplete();
				break;
			case 1:
				mAutoListView.onLoadComplete();
				break;
			}
			// Redraws after either case, because freshData has just changed orderDatas.
			mOrderadapter.notifyDataSetChanged();
		}
	};

	/**
	 * The type picks replace versus append and is also the handler's message code; needLogin opens
	 * LoginActivity when no member is stored.
	 */
	private void freshData(final int type, boolean needLogin) {

		user = App.i().getUser_2();

		if (user != null) {
			VolleyCenter.getVolley().addGetRequest(
					new GetDingdanNewOrder(user.getMemberId(), currentPage + "", orderType + ""),
					new VolleyListenerImpl<DingdanOrderNewResponse>(new DingdanOrderNewResponse()) {

						@Override
						public void deleveryResponse(DingdanOrderNewResponse response) {
							if (response.isSuccess()) {
								totalPage = response.getTotalPage();
								mAutoListView.setResultSize(response.getData().size());
								// A refresh drops the old rows only once the new page has arrived,
								// so the list is not empty while waiting.
								if (type == 0) {
									orderDatas.clear();
								}
								orderDatas.addAll(response.getData());
							} else {
								// Takes back the increment made by onLoad so the same page is
								// asked for again: if page 3 fails, currentPage goes from 3 to 2,
								// and the next onLoad asks for 3 again.
								if (currentPage > 1) {
									currentPage--;
								}
							}
							// Sent on success and on failure alike, so the spinner always stops.
							handler.sendEmptyMessage(type);
						}
					});

		} else {
			// With no member the list is emptied and the spinner ended, so no earlier orders stay
			// visible.
			if (orderDatas != null) {
				orderDatas.clear();
			}
			mAutoListView.setResultSize(0);
			handler.sendEmptyMessage(type);

			if (needLogin) {
				Intent i = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(i);
			}

		}
	}

	private void checkUser() {
		user = App.i().getUser_2();
		// needLogin is true only while isInit is still false.
		freshData(0, (!isInit));
		if (!isInit) {
			isInit = true;
		}
	}

	/**
	 * Asks the server to set the order's status. The loading indicator is closed on every path,
	 * and the callback runs only on success, followed by a reload of page 1 so the row shows its
	 * new status.
	 */
	private void chagneOrderState(String orderId, final String orderStatus, final ChangeStateCallBack callBack) {
		if (user != null) {
			VolleyCenter.getVolley().addGetRequest(new GetDingdanNewUpdateOrder(orderId, orderStatus),
					new VolleyListenerImpl<DingdanOrderNewUpdateResponse>(new DingdanOrderNewUpdateResponse()) {

						@Override
						public void deleveryResponse(DingdanOrderNewUpdateResponse response) {
							ToolAlert.closeLoading();
							if (response.isSuccess()) {
								if (callBack != null) {
									callBack.onSuccess();
								}
								onRefresh();
							}

						}
					});
		} else {
			ToolAlert.closeLoading();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onLoad() {
		// With currentPage 2 and totalPage 3, page 3 is requested and appended; on the last page,
		// setResultSize(0) and message 1 just end the load.
		if (currentPage < totalPage) {
			currentPage++;
			freshData(1, true);
		} else {
			mAutoListView.setResultSize(0);
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		freshData(0, true);
	}

	private interface ChangeStateCallBack {
		void onSuccess();
	}

	@Override
	public void onClickPhone(int position) {
		// The size check skips positions that no longer exist after the list was cleared or
		// reloaded.
		if (orderDatas.size() > position) {
			Order ob = orderDatas.get(position);
			DialPhoneDialog dpd = new DialPhoneDialog(getActivity(), ob.getTelOne(), ob.getTelTwo(), ob.getTelThree());
			dpd.showAtLocation(mAutoListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

	}

	@Override
	public void onClickCancel(final int position, final Orderadapter.Holdler holdler) {
		if (orderDatas.size() > position) {
			final Order ob = orderDatas.get(position);
			// Only onDone acts; onCancel leaves the order as it is.
			CustomDialog customDialog = new CustomDialog(holder, "确定要取消订单吗？");
			customDialog.setTitle("操作提示");
			customDialog.setListener(new CustomDialogListener() {

				@Override
				public void onDone() {
					ToolAlert.loading(holder, "正在处理中");
					chagneOrderState(ob.getOrderId(), TYPE_CANCEL, new ChangeStateCallBack() {

						@Override
						public void onSuccess() {

							ToolAlert.toastShort(holder, "取消订单成功");
							// chagneOrderState has already closed the indicator before this
							// callback runs.
							ToolAlert.closeLoading();
						}
					});
				}

				@Override
				public void onCancel() {
				}
			});
			customDialog.show();
		}
	}

	@Override
	public void onClickCommit(int position) {
		if (orderDatas.size() > position) {
			final int oPosition = position;
			CustomDialog dialog = new CustomDialog(holder, "确认服务完成后，您将无法再申请退款，确认服务了吗？");
			dialog.setListener(new CustomDialogListener() {

				@Override
				public void onDone() {
					// The order is looked up by position when the dialog is confirmed, not when
					// the button was tapped.
					final Order ob = orderDatas.get(oPosition);
					ToolAlert.toastShort(holder, "正在处理中...");
					chagneOrderState(ob.getOrderId(), TYPE_FINISH, new ChangeStateCallBack() {

						@Override
						public void onSuccess() {
							ToolAlert.toastShort(holder, "确认成功");
						}
					});
				}

				@Override
				public void onCancel() {

				}
			});
			dialog.show();
		}
	}

	@Override
	public void onClickPay(int position) {
		if (orderDatas.size() > position) {
			Order ob = orderDatas.get(position);
			// Both price bounds set and no pay amount: the order goes to PaymentDangMianfuFukuan
			// instead of the pay-type screen.
			if (!TextUtils.isEmpty(ob.getBeginPrice()) && !TextUtils.isEmpty(ob.getEndPrice())
					&& "".equals(ob.getPayMoney())) {
				Intent in = new Intent(getActivity(), PaymentDangMianfuFukuan.class);
				in.putExtra("orderbean", ob);
				getActivity().startActivity(in);
			} else {

				PaymentGood paymentGood = new PaymentGood(ob.getGoodId());
				paymentGood.name = ob.getGoodName();
				paymentGood.orderId = ob.getOrderId();
				// The order id fills both orderId and orderUuid.
				paymentGood.orderUuid = ob.getOrderId();
				paymentGood.price = ob.getOrderPrice();
				String str = ob.getUsePoint() + "";
				// An empty point count is parsed as 0.
				if (TextUtils.isEmpty(str)) {
					str = "0";
				}
				paymentGood.userPoint = Integer.valueOf(str);

				Intent intent = new Intent(holder, SelectPayTypeActivity.class);

				List<PaymentGood> paymentGoods = new ArrayList<PaymentGood>();
				paymentGoods.add(paymentGood);
				Bundle bundle = new Bundle();
				// SelectPayTypeActivity gets the total, the order number and a one-item goods list
				// inside the "paymentPackage" bundle.
				bundle.putString("totalMoney", ob.getPayMoney());
				bundle.putString("orderNO", ob.getOrderId());
				bundle.putSerializable("paymentGoods", (Serializable) paymentGoods);
				intent.putExtra("paymentPackage", bundle);
				holder.startActivity(intent);

			}

		}
	}

	/**
	 * Checks with the server that the order can be paid and, on success, opens
	 * NOjifenPaymentAcitvity with the given product; with no member nothing is sent.
	 */
	private void checkOrderState(final String orderID, final String goodId, final String orderId, final Product product,
			final String sellerId) {
		if (user != null) {
			ToolAlert.loading(getActivity(), "请稍候", false);
			VolleyCenter.getVolley().addGetRequest(new GetDingdanPayOrder(orderId, goodId, user.getMemberId(), sellerId),
					new VolleyListenerImpl<DingdanOrderPayResponse>(new DingdanOrderPayResponse()) {

						@Override
						public void deleveryResponse(DingdanOrderPayResponse response) {
							ToolAlert.closeLoading();
							if (response.isSuccess()) {

								Intent in = new Intent(getActivity(), NOjifenPaymentAcitvity.class);
								in.putExtra("product", product);
								startActivity(in);
							}
						}
					});
		}

	}

	@Override
	public void onClickTuikuan(int position) {
		if (orderDatas.size() > position) {
			Intent in = new Intent(holder, TuiKuanAcitvity.class);
			in.putExtra("order", orderDatas.get(position));
			startActivity(in);
		}
	}

	@Override
	public void onClickTuikuanJingdu(int position) {
		if (orderDatas.size() > position) {
			Order tuikuanOrder = orderDatas.get(position);
			Intent in = new Intent(getActivity(), MoneyWhereActivity.class);
			in.putExtra("order", tuikuanOrder);
			startActivity(in);

		}
	}

	@Override
	public void onClickGoToShop(int position) {
		if (position < orderDatas.size()) {
			Order orderBean = orderDatas.get(position);
			Shop shop = new Shop();
			// The shop passed on carries only the seller id.
			shop.setSellerId(orderBean.getSellId());
			Intent in = new Intent(holder, AgentServDetailActivity.class);
			in.putExtra("goodId", orderBean.getGoodId());
			in.putExtra("shop", shop);
			in.putExtra("serviceType", orderBean.getServiceType());
			startActivity(in);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The MainThread suffix makes EventBus deliver this on the main thread, where the list can be
	 * reloaded.
	 */
	public void onEventMainThread(Event event) {
		if (event.eventCode == 10) {
			onRefresh();
		}

	}
}
