/*
 * Shows a paged list of oil-card recharge records grouped under month header rows. initView
 * requests page 1 and attaches the adapter to the ListView. Each successful response appends
 * parsed records to firstlist, and setData reformats them into the shared display list, inserting
 * a header row before the first record of a month. The adapter reads that same list directly. When
 * scrolling stops with the last row visible, more pages remain and no request is pending, the next
 * page is fetched.
 */
package com.net.shop.car.manager.ui.oilcard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CardRechargeHistoryActivity extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * totalPages is filled from each response; pageIndex is always the next page to request,
     * starting at 1.
     */
    private int totalPages = 0;
    private int pageIndex = 1;
    private boolean loading = false; // 是否正在加载
    private ListView listview;

    /**
     * list holds the displayed rows, header and record objects mixed in order; listTag holds the
     * month numbers that already have a header; firstlist accumulates every parsed record across
     * pages.
     */
    private Card adapter = null;
    private List<Cardbeen> list = new ArrayList<Cardbeen>();
    private List<Integer> listTag = new ArrayList<Integer>();
    private List<Cardbeen> firstlist = new ArrayList<Cardbeen>();

    @Override
    public int bindView() {
        return R.layout.activity_oilcardmemery;
    }

    @Override
    public void initView() {
        setTitle("充值记录");
        // The success callback calls adapter and listview, so both must be assigned before the
        // response is handled.
        getcardorderlist();
        listview = (ListView) findViewById(R.id.liebiao);
        listview.setOnScrollListener(this);
        // The adapter ignores its first argument and reads the activity's list field itself, so
        // appending to list and notifying is enough to refresh it.
        adapter = new Card(list, listTag);
        listview.setAdapter(adapter);
    }

    /**
     * Walks firstlist and turns each record into display rows, appending them to list.
     */
    public void setData() {
        if (firstlist != null) {
            for (int i = 0; i < firstlist.size(); i++) {
                Cardbeen c = firstlist.get(i);

                Cardbeen month = new Cardbeen();
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date da = sdf.parse(c.getCardDate());
                    Calendar Cal = Calendar.getInstance();
                    Cal.setTime(da);
                    SimpleDateFormat datetime = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    // Masks the card number to its last four digits, e.g. a number ending in 7890
                    // becomes "(尾号)7890". Shorter numbers are kept as they are.
                    if (c.getCardNum().length() >= 4) {
                        c.setCardNum("(尾号)" + c.getCardNum().substring(c.getCardNum().length() - 4));
                    }
                    // Dashes become slashes and seconds are dropped, following the second pattern.
                    c.setCardDate(datetime.format(Cal.getTime()));
                    // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; a March timestamp
                    // yields 3.
                    month.setMonth(Cal.get(Calendar.MONTH) + 1);
                    // Headers are keyed by month number alone, so a month already in listTag gets
                    // no new header row, even when its records arrive in a later page.
                    if (!listTag.contains(Cal.get(Calendar.MONTH) + 1)) {
                        listTag.add(Cal.get(Calendar.MONTH) + 1);

                        list.add(month);
                        list.add(c);
                    } else {
                        list.add(c);
                    }
                } catch (ParseException e) {
                    // A date that fails to parse throws before anything is added, so that record
                    // gets neither a header nor a row.
                    e.printStackTrace();
                }
            }
        }
    }

    private void getcardorderlist() {
        // Blocks scroll-triggered requests until this one finishes; both callbacks clear it.
        loading = true;
        dispatchNetWork(JxcarRequestUtils.getcardorderlist(App.i().user.getMemberId(), String.valueOf(pageIndex)), new NetWorkCallBack() {
            @Override
            public void onSuccess(Response response) {
                loading = false;
                // Advanced only on success, so a failed page is requested again on the next
                // qualifying scroll.
                pageIndex++;
                Map<String, Object> map = response.getResultMap();

                totalPages = response.getInt("totalpages");
                // The orderlist value is converted back to text and reparsed as a JSON array of
                // record objects.
                JSONArray mylist = (JSONArray) JSON.parseArray(map.get("orderlist")
                        .toString());

                for (int i = 0; i < mylist.size(); i++) {
                    Cardbeen se = new Cardbeen();
                    JSONObject jsonObject = (JSONObject) mylist.get(i);
                    se.setCardName(jsonObject.getString("OIL_CARD_NAME"));
                    se.setCardDate(jsonObject.getString("CREATE_DATE"));
                    se.setCardNum(jsonObject.getString("OIL_CARD_NUM"));
                    se.setZhuangtai(jsonObject.getString("CHONGZHI_STATE"));
                    se.setVB(jsonObject.getString("VB"));
                    firstlist.add(se);
                }

                setData();

                adapter.notifyDataSetChanged();
                // Restores the first visible position recorded by onScroll; with last index 19 and
                // 8 visible rows this selects row 12.
                listview.setSelection(visibleLastIndex - visibleItemCount + 1); // 设置选中项

            }

            @Override
            public void onFail(int errCode, String errDes) {
                // pageIndex is left unchanged, so the same page can be retried.
                loading = false;

            }
        });
    }

    /**
     * Written by onScroll and read when scrolling stops and after a page loads.
     */
    private int visibleLastIndex = 0;
    private int visibleItemCount = 0;

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last visible row; first visible 12 with 8 visible rows gives 19.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex ;
        // Loads only once the list has come to rest with its final row on screen.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            // pageIndex already points past the last loaded page, so with 3 total pages, loading
            // stops once pageIndex reaches 4.
            if (totalPages >= pageIndex && !loading) {
                getcardorderlist();
            }
        }
    }

    private class Card extends BaseAdapter {

        private List<Integer> listTag = null;

        /**
         * Only the month list is kept; rows come from the activity's list field.
         */
        public Card(List<Cardbeen> objects, List<Integer> tags) {
            listTag = tags;

        }

        @Override
        public boolean isEnabled(int position) {
            Object item = getItem(position);
            if (listTag.contains(item)) {
                return false;
            }

            return super.isEnabled(position);
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Cardbeen card = (Cardbeen) getItem(position);
            // A missing row yields no view.
            if (card == null) {
                return null;
            }

            // A row counts as a header when its month value is a recorded month; only header rows
            // get setMonth in setData.
            boolean isTitle = listTag.contains(card.getMonth());

            com.net.shop.car.manager.ui.oilcard.CardRechargeHistoryActivity.ViewHolder holder = null;
            com.net.shop.car.manager.ui.oilcard.CardRechargeHistoryActivity.TitleHolder tHolder = null;
            com.net.shop.car.manager.ui.oilcard.CardRechargeHistoryActivity.BaseHolder bHolder = null;
            // A fresh row inflates the layout that matches its kind.
            if (convertView == null) {
                if (isTitle) { // 创建标题行
                    convertView = getLayoutInflater().inflate(R.layout.list_item_tag, null);
                    TextView yue = (TextView) convertView.findViewById(R.id.group_list_item_text);
                    tHolder = new TitleHolder();
                    tHolder.name = yue;

                    bHolder = tHolder;
                } else { // 创建内容行
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.list_item_card, null);
                    TextView name = (TextView) convertView
                            .findViewById(R.id.group_list_item_text);
                    TextView youkahao = (TextView) convertView
                            .findViewById(R.id.youkahao);
                    TextView chongzhi = (TextView) convertView
                            .findViewById(R.id.chongzhi);
                    TextView shijian = (TextView) convertView
                            .findViewById(R.id.shijian);
                    TextView zhuangtai = (TextView) convertView
                            .findViewById(R.id.zhuangtai);
                    holder.name = name;
                    holder.youkahao = youkahao;
                    holder.chongzhi = chongzhi;
                    holder.shijian = shijian;
                    holder.zhuangtai = zhuangtai;

                    bHolder = holder;
                }
            } else {
                // Recycled views carry the holder stored by setTag below.
                bHolder = (com.net.shop.car.manager.ui.oilcard.CardRechargeHistoryActivity.BaseHolder) convertView.getTag();
            }

            // A recycled view may be of the wrong kind, since the adapter reports no view types.
            // The holder's tag tells header from record, and a mismatch inflates a new layout.
            if (bHolder.tag && !isTitle) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_item_card, null);
                TextView name = (TextView) convertView.findViewById(R.id.group_list_item_text);
                TextView youkahao = (TextView) convertView
                        .findViewById(R.id.youkahao);
                TextView chongzhi = (TextView) convertView
                        .findViewById(R.id.chongzhi);
                TextView shijian = (TextView) convertView
                        .findViewById(R.id.shijian);
                TextView zhuangtai = (TextView) convertView
                        .findViewById(R.id.zhuangtai);

                holder.name = name;
                holder.youkahao = youkahao;
                holder.chongzhi = chongzhi;
                holder.shijian = shijian;
                holder.zhuangtai = zhuangtai;

                bHolder = holder;
            } else if (!bHolder.tag && isTitle) {
                convertView = getLayoutInflater()
                        .inflate(R.layout.list_item_tag, null);
                TextView yue = (TextView) convertView
                        .findViewById(R.id.group_list_item_text);
                tHolder = new TitleHolder();
                tHolder.name = yue;

                bHolder = tHolder;
            }
            // Stores the holder so that a later recycle of this view can reuse its lookups.
            convertView.setTag(bHolder);// 为View设置标签

            if (isTitle) {
                tHolder = (com.net.shop.car.manager.ui.oilcard.CardRechargeHistoryActivity.TitleHolder) bHolder;
                tHolder.name.setText(card.getMonth() + "月");
            } else {
                holder = (ViewHolder) bHolder;
                holder.name.setText(card.getCardName());
                holder.youkahao.setText(card.getCardNum());
                // VB is divided by 100 for display, so "5000" shows as 50.0.
                holder.chongzhi.setText(Double.parseDouble(card.getVB()) / 100
                        + "");
                holder.shijian.setText(card.getCardDate());
                // "0" shows in progress, "1" success, and any other value, including null, shows
                // failure.
                if ("0".equals(card.getZhuangtai())) {
                    holder.zhuangtai.setText("充值中");
                } else if ("1".equals(card.getZhuangtai())) {
                    holder.zhuangtai.setText("充值成功");
                } else {
                    holder.zhuangtai.setText("充值失败");
                }
            }
            return convertView;
        }
    }

    /**
     * Header holder; its constructor sets tag to true.
     */
    private class TitleHolder extends com.net.shop.car.manager.ui.oilcard.CardRechargeHistoryActivity.BaseHolder {

        TextView name;

        public TitleHolder() {
            tag = true;
        }
    }

    /**
     * Record holder; tag keeps the boolean default false.
     */
    private class ViewHolder extends com.net.shop.car.manager.ui.oilcard.CardRechargeHistoryActivity.BaseHolder {

        TextView name;
        TextView youkahao;
        TextView chongzhi;
        TextView shijian;
        TextView zhuangtai;
    }

    /**
     * Shared base whose tag tells the two holder kinds apart when a view is recycled.
     */
    private class BaseHolder {

        boolean tag;
    }

}
