/*
 * Shows where an order's refund money went as a one-row progress list. initData takes the Order
 * passed under "order" and requests monWhere with its id. On success, the "detail" map becomes a
 * single TuiKuanBean in data, and a new TuiKuanAdapter is attached to the ListView. The adapter's
 * row shows the creation time and maps the refund state code to three step icons and a result
 * label.
 */
package com.net.shop.car.manager.ui.order;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;

import java.util.ArrayList;
import java.util.List;

public class MoneyWhereActivity extends BaseActivity {
	private Order orderBean;
	private ListView listView;
	private TuiKuanAdapter mTuiKuanAdapter;
	/**
	 * Filled only by the success callback; the adapter reads it by position.
	 */
	private List<TuiKuanBean> data = new ArrayList<>();

	@Override
	public int bindView() {
		return R.layout.tuikuan_jindu_layout;
	}

	@Override
	public void initView() {
		setTitle("钱款去向");
		listView = (ListView) findViewById(R.id.lv_tuikuan);

	}

	@Override
	public void initData(Intent intent) {
		// Without an "order" extra nothing is requested, and the list never gets an adapter.
		orderBean = (Order) intent.getSerializableExtra("order");
		if (orderBean != null) {
			dispatchNetWork(JxcarRequestUtils.monWhere(orderBean.getId()),
					new NetWorkCallBack() {

						@Override
						public void onSuccess(Response response) {
							// fastjson's getString returns null for absent keys, so missing fields
							// reach the bean as null instead of failing.
							JSONObject jo = new JSONObject(response.getMap("detail"));
							TuiKuanBean tkb = new TuiKuanBean();
							tkb.setMoney(jo.getString("REFUND_REALITY_MONEY"));
							tkb.setState(jo.getString("REFUND_STATE"));
							tkb.setTime(jo.getString("CREATE_DATE"));
							tkb.setName("钱款去向");
							data.add(tkb);
							// The adapter is created here rather than in initView, so the list
							// shows nothing until the first successful response.
							mTuiKuanAdapter = new TuiKuanAdapter();
							listView.setAdapter(mTuiKuanAdapter);
						}

						@Override
						public void onFail(int code, String errorDes) {

						}
					});
		}
	}

	/**
	 * Plain record of one refund entry, with every value kept as the server's string.
	 */
	public static class TuiKuanBean {
		private String money;
		private String state;
		private String time;
		private String name;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/**
	 * View holder stored as a row's tag, so recycled rows skip findViewById.
	 */
	public class Holdler {
		TextView time;
		TextView left;
		TextView middle;
		TextView right;
	}

	public class TuiKuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holdler holdler = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.tuikuan_jindu_item_layout, parent, false);
				holdler = new Holdler();
				holdler.time = (TextView) convertView
						.findViewById(R.id.tv_tuikuan_time);
				holdler.left = (TextView) convertView
						.findViewById(R.id.tv_tuikuan_left);
				holdler.middle = (TextView) convertView
						.findViewById(R.id.tv_tuikuan_middle);
				holdler.right = (TextView) convertView
						.findViewById(R.id.tv_tuikuan_right);
				convertView.setTag(holdler);
			} else {
				holdler = (Holdler) convertView.getTag();
			}
			TuiKuanBean tkb = data.get(position);
			holdler.time.setText("申请时间:" + tkb.getTime());
			changeState(holdler, tkb.getState());
			return convertView;
		}

		/**
		 * The right label defaults to the success text and is replaced only for states "3" and
		 * "5". For example, state "2" gives left tuikuan34, middle tuikuan35 and right tuikuan33,
		 * with the success label. Any other value, null included, changes no icon, so the row
		 * keeps the top images of the inflated or recycled view.
		 */
		private void changeState(Holdler holdler, String state) {
			holdler.right.setText("退款成功");
			if ("1".equals(state)) {
				setTopImage(holdler.left, R.drawable.tuikuan35);
				setTopImage(holdler.middle, R.drawable.tuikuan33);
				setTopImage(holdler.right, R.drawable.tuikuan33);
			} else if ("2".equals(state)) {
				setTopImage(holdler.left, R.drawable.tuikuan34);
				setTopImage(holdler.middle, R.drawable.tuikuan35);
				setTopImage(holdler.right, R.drawable.tuikuan33);
			} else if ("3".equals(state) || "5".equals(state)) {
				setTopImage(holdler.left, R.drawable.tuikuan34);
				setTopImage(holdler.middle, R.drawable.tuikuan34);
				setTopImage(holdler.right, R.drawable.tuikuan010);
				holdler.right.setText("退款失败");
			} else if ("4".equals(state)) {
				setTopImage(holdler.left, R.drawable.tuikuan34);
				setTopImage(holdler.middle, R.drawable.tuikuan34);
				setTopImage(holdler.right, R.drawable.tuikuan35);
			}
		}

		/**
		 * Places the drawable resource above the text at its intrinsic size; the zeros clear any
		 * drawable on the other three sides.
		 */
		private void setTopImage(TextView v, int id) {
			v.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
		}

	}

}
