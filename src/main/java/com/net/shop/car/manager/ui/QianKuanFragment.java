/*
 * Fetches the refund record of one order and lists it as one or two rows, each with a three-step
 * progress display. The Order arrives in the arguments under "order" in onCreate. onCreateView
 * inflates the list, binds TuiKuanAdapter and starts a GET request for the order id. When the
 * response succeeds, the callback fills the shared data list, which the adapter reads by position,
 * and then notifies the adapter to redraw. Each row shows its request time, and changeState sets
 * its step icons and result text.
 */
package com.net.shop.car.manager.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseFragment;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.dingdan.GetDingdanTuiKuan;
import com.net.shop.car.manager.api.volley.response.dingdan.DingdanTuiKuanResponse;
import com.net.shop.car.manager.ui.order.Order;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QianKuanFragment extends BaseFragment {

    private View view;

    private Member user;

    private LayoutInflater mLayoutInflater;

    private Order orderBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            orderBean = (Order) bundle.getSerializable("order");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The adapter inflates rows with this inflater, so it must be set before the list asks for
        // views. Attachment comes before onCreateView, which is where the adapter is bound.
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tuikuan_jindu_layout, container, false);
        initViews(view);
        return view;
    }

    private ListView listView;
    /**
     * The adapter and the data list are created with the fragment and are shared. The response
     * callback appends to data, and the adapter reads from it.
     */
    private TuiKuanAdapter mTuiKuanAdapter = new TuiKuanAdapter();
    private List<TuiKuanBean> data = new ArrayList<>();

    private void initViews(View rootView) {

        listView = (ListView) rootView.findViewById(R.id.lv_tuikuan);
        listView.setAdapter(mTuiKuanAdapter);

        initData();
    }

    private boolean checkLogin() {

        user = App.i().getUser_2();
        if (App.i().needLogin || App.i().getUser_2() == null) {
            holder.gotoLogin();
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {

        // If no order was passed, the id stays at its default and the request is still sent.
        String id = "";
        if (orderBean != null) {
            id = orderBean.getId();
        }
        VolleyCenter.getVolley().addGetRequest(new GetDingdanTuiKuan(id), new VolleyListenerImpl<DingdanTuiKuanResponse>(new DingdanTuiKuanResponse()) {
            @Override
            public void deleveryResponse(DingdanTuiKuanResponse response) {

                if (response.isSuccess()) {
                    TuiKuanBean tkb = response.getTuiKuanBean();

                    // The copy takes the money before tkb's money is overwritten below. This row
                    // therefore keeps the server amount while tkb is reused for the points row.
                    // Swapping the order would show the points amount in both rows.
                    TuiKuanBean tkb2 = new TuiKuanBean();
                    tkb2.setMoney(tkb.getMoney());
                    tkb2.setState(tkb.getState());
                    tkb2.setTime(tkb.getTime());
                    tkb2.setName("支付宝");

                    // Points are converted to money at 100 per unit: a usePoint of 250 gives the
                    // text 2.5. When present, the points row is added ahead of the other row, so
                    // the list has two rows with points and one without.
                    if (orderBean.getUsePoint() > 0) {
                        tkb.setName("车联积分");
                        tkb.setMoney(""+new BigDecimal(orderBean.getUsePoint()).divide(new BigDecimal(100)));
                        data.add(tkb);
                    }
                    data.add(tkb2);

                    // This makes the list re-query getCount and getView so the appended rows
                    // appear.
                    mTuiKuanAdapter.notifyDataSetChanged();
                }
            }
        });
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
            Holdler holdler;
            // Rows are recycled. A new row inflates the item layout and caches its TextViews in a
            // Holdler stored as the view's tag, while a reused row takes its cached holder back
            // from the tag.
            if(convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.tuikuan_jindu_item_layout, null);
                holdler = new Holdler();
                holdler.time = (TextView) convertView.findViewById(R.id.tv_tuikuan_time);
                holdler.left = (TextView) convertView.findViewById(R.id.tv_tuikuan_left);
                holdler.middle = (TextView) convertView.findViewById(R.id.tv_tuikuan_middle);
                holdler.right = (TextView) convertView.findViewById(R.id.tv_tuikuan_right);
                convertView.setTag(holdler);
            } else {
                holdler = (Holdler) convertView.getTag();
            }

            TuiKuanBean tkb = data.get(position);
            holdler.time.setText("申请时间:" + tkb.getTime());
            // name and money views are never bound in this layout
            if (holdler.name != null) {
                holdler.name.setText(tkb.getName());
            }
            if (holdler.money != null) {
                holdler.money.setText(tkb.getMoney());
            }
            changeState(holdler, tkb.getState());

            return convertView;
        }

        /**
         * 状态变更
         */
        private void changeState(Holdler tv, String state) {

            // The right label is reset first because a recycled row may still carry the failure
            // text from an earlier state of 3 or 5.
            tv.right.setText("退款成功");

            // Drawable tuikuan35 marks the current step: left for state 1, middle for 2, right for
            // 4. States 3 and 5 put tuikuan010 on the right along with the failure text. Any other
            // state leaves whatever icons the recycled view already had.
            if("1".equals(state)) {
                setTopImage(tv.left, R.drawable.tuikuan35);
                setTopImage(tv.middle, R.drawable.tuikuan33);
                setTopImage(tv.right, R.drawable.tuikuan33);
            } else if("2".equals(state)) {
                setTopImage(tv.left, R.drawable.tuikuan34);
                setTopImage(tv.middle, R.drawable.tuikuan35);
                setTopImage(tv.right, R.drawable.tuikuan33);
            } else if("3".equals(state) || "5".equals(state)) {
                setTopImage(tv.left, R.drawable.tuikuan34);
                setTopImage(tv.middle, R.drawable.tuikuan34);
                setTopImage(tv.right, R.drawable.tuikuan010);
                tv.right.setText("退款失败");
            } else if("4".equals(state)) {
                setTopImage(tv.left, R.drawable.tuikuan34);
                setTopImage(tv.middle, R.drawable.tuikuan34);
                setTopImage(tv.right, R.drawable.tuikuan35);
            }
        }

        private void setTopImage(TextView v, int id) {

            // Only the top compound drawable is set, at its intrinsic size. Passing 0 for the
            // other sides clears them.
            v.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
        }
    }

    /**
     * Caches one row's views so a recycled row skips the findViewById lookups.
     */
    public class Holdler {

        TextView time;
        TextView name;
        TextView money;
        TextView left;
        TextView middle;
        TextView right;
    }

    /**
     * Holds one refund row. State is kept as a string and compared against the codes "1" to "5" in
     * changeState.
     */
    public static class TuiKuanBean {

        private String time;
        private String state;
        private String name;
        private String money;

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
}
