/*
 * Shows the member's oil card recharge history as a paged list, with a month header row before
 * each month's first record. getcardorderlist requests one page for the current member and turns
 * the returned order list into Cardbeen records. setData then appends them to the shared row list,
 * inserting a header row whenever a month not yet in listTag appears. The Card adapter draws
 * header and record rows with two layouts and tells them apart by whether a row's month is in
 * listTag. When scrolling stops on the last row, the next page loads if pages remain and no
 * request is in flight.
 */
package com.net.shop.car.manager.ui.personalcenter.oil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.net.shop.car.manager.ui.oilcard.Cardbeen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: OilCardmemery
 * @Description: 充值记录
 */
public class OilCardmemery extends BaseActivity implements AbsListView.OnScrollListener {

    private ListView listview;
    /**
     * pageIndex is the next page to request. It starts at 1 and rises by one on each successful
     * load, so together with totalPages from the response it decides whether another page exists.
     */
    private int totalPages = 0, // 分页总页数
            pageIndex = 1;
    /**
     * Set before each request and cleared in both callbacks, it keeps onScrollStateChanged from
     * starting a second request while one is pending.
     */
    private boolean loading = false; // 是否正在加载
    private Card adapter = null ;
    /**
     * Holds header rows and record rows interleaved in display order; the adapter reads it
     * directly, and it only grows across pages.
     */
    private List<Cardbeen> list = new ArrayList<Cardbeen>();// 所有列表
    /**
     * Months that already have a header row in list. The same list object is handed to the
     * adapter, which uses it to tell header rows from record rows. It keeps its entries across
     * pages, so a month that runs on into the next page gets no second header.
     */
    private List<Integer> listTag = new ArrayList<Integer>();// 标签列表

    private List<Cardbeen> firstlist = new ArrayList<Cardbeen>();// 查询返回列表

    /**
     * Updated by onScroll and compared with the adapter's last index to detect that the bottom of
     * the list is visible.
     */
    private int visibleLastIndex = 0; // 最后的可视项索引
    private int visibleItemCount; // 当前窗口可见项总数

    @Override
    public int bindView() {
        return R.layout.activity_oilcardmemery;
    }

    @Override
    public void initView() {
        setTitle("充值记录");
        getcardorderlist();
        listview = (ListView) findViewById(R.id.liebiao);
        listview.setOnScrollListener(this);
        // The adapter keeps the listTag reference, so months added later by setData are seen
        // without passing them again.
        adapter = new Card(list, listTag);
        listview.setAdapter(adapter);

    }

    /**
     * Appends the current page in firstlist to list in order. Each record's date text is parsed as
     * yyyy-MM-dd HH:mm:ss. Calendar.MONTH counts from 0, so the stored month is 1 to 12. A record
     * whose month is new gets a header-only Cardbeen placed before it. Only the month is compared,
     * so records from the same month of different years share one header.
     */
    public void setData() {
        if (firstlist != null) {
            for (int i = 0; i < firstlist.size(); i++) {
                Cardbeen c = firstlist.get(i);
                Cardbeen month = new Cardbeen();
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    Date d = sdf.parse(c.getCardDate());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(d);
                    month.setMonth(cal.get(Calendar.MONTH) + 1);
                    // Example: records in months 3, 3, 2 produce header 3, record, record, header
                    // 2, record, and listTag becomes [3, 2].
                    if (!listTag.contains((cal.get(Calendar.MONTH)) + 1)) {
                        listTag.add((cal.get(Calendar.MONTH)) + 1);
                        list.add(month);
                        list.add(c);
                    } else {
                        list.add(c);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        } else {
            return;
        }

    }

    /**
     * Renders list with two row layouts. A row counts as a header when its month value is one of
     * listTag's months; header rows built in setData meet this, and record rows never have their
     * month set there.
     */
    private class Card extends BaseAdapter {
        private List<Integer> listTag = null;

        public Card(List<Cardbeen> objects, List<Integer> listTag) {

            this.listTag = listTag;
        }

        @Override
        public boolean isEnabled(int position) {
            if (listTag.contains(getItem(position))) { // 如果position是分组列表的位置，让它不能被选中
                return false;
            }
            return super.isEnabled(position);

        }

        /**
         * The count and items come from the activity's list field, not from the constructor's
         * objects argument.
         */
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A null row returns no view.
            Cardbeen resultBeen = (Cardbeen) getItem(position);
            if (resultBeen == null) {
                return null;
            }
            boolean isTitle = listTag.contains(resultBeen.getMonth());
            // Recycled views carry their holder as a tag, which is set at the end of this method
            // on every call.
            BaseHolder holder;
            if (convertView == null) {
                if (isTitle) {
                    holder = new TitleHolder();
                    // 根据布局文件list_item_tag.xml生成转换视图对象
                    convertView = getLayoutInflater().inflate(
                            R.layout.list_item_tag, null);
                    // 获取布局文件中的标签视图
                    TextView viewById = ((TextView) convertView
                            .findViewById(R.id.group_list_item_text));
                    // 将holder绑定到convertView
                    ((TitleHolder) holder).name = viewById;
                } else {
                    holder = new ViewHolder();
                    // 根据布局文件list_item_card.xml生成ListView的Item布局
                    convertView = getLayoutInflater().inflate(
                            R.layout.list_item_card, null);
                    // 获取ListView的Item布局的文本视图
                    TextView viewById = (TextView) convertView
                            .findViewById(R.id.group_list_item_text);
                    TextView youkahao = (TextView) convertView
                            .findViewById(R.id.youkahao);
                    TextView chongzhi = (TextView) convertView
                            .findViewById(R.id.chongzhi);
                    TextView shijian = (TextView) convertView
                            .findViewById(R.id.shijian);

                    // 将holder绑定到convertView
                    ((ViewHolder) holder).name = viewById;
                    ((ViewHolder) holder).youkahao = youkahao;
                    ((ViewHolder) holder).chongzhi = chongzhi;
                    ((ViewHolder) holder).shijian = shijian;
                }
            } else {
                holder = (BaseHolder) convertView.getTag();
            }

            // ListView may hand back a recycled view of the other kind. holder.tag is true only
            // for TitleHolder, so a header view offered for a record row, or a record view offered
            // for a header row, is replaced by a freshly inflated layout of the right kind.
            if (holder.tag && !isTitle) {
                holder = new ViewHolder();
                // 根据布局文件list_item_card.xml生成ListView的Item布局
                convertView = getLayoutInflater().inflate(
                        R.layout.list_item_card, null);
                // 获取ListView的Item布局的文本视图
                TextView viewById = (TextView) convertView
                        .findViewById(R.id.group_list_item_text);
                TextView youkahao = (TextView) convertView
                        .findViewById(R.id.youkahao);
                TextView chongzhi = (TextView) convertView
                        .findViewById(R.id.chongzhi);
                TextView shijian = (TextView) convertView
                        .findViewById(R.id.shijian);
                ((ViewHolder) holder).name = viewById;
                ((ViewHolder) holder).youkahao = youkahao;
                ((ViewHolder) holder).chongzhi = chongzhi;
                ((ViewHolder) holder).shijian = shijian;
            } else if (!holder.tag && isTitle) {
                holder = new TitleHolder();
                // 根据布局文件list_item_tag.xml生成转换视图对象
                convertView = getLayoutInflater().inflate(R.layout.list_item_tag,
                        null);
                // 获取布局文件中的标签视图
                TextView viewById = ((TextView) convertView
                        .findViewById(R.id.group_list_item_text));
                // 将holder绑定到convertView
                ((TitleHolder) holder).name = viewById;
            }

            // Tagging on every call, including re-inflated views, keeps the getTag cast valid the
            // next time this view is recycled.
            convertView.setTag(holder);
            // Header text is the month followed by 月. For records, VB is parsed as an integer and
            // divided by 100 with integer division, so VB 12345 shows 123元; text that is not an
            // integer throws NumberFormatException.
            if (isTitle) {
                ((TitleHolder) holder).name.setText(resultBeen.getMonth() + "月");
            } else {
                ((ViewHolder) holder).name.setText(resultBeen.getCardName());
                ((ViewHolder) holder).youkahao
                        .setText(resultBeen.getCardNum());
                ((ViewHolder) holder).chongzhi
                        .setText((Integer.parseInt(resultBeen.getVB()) / 100)
                                + "元");
                ((ViewHolder) holder).shijian.setText(resultBeen.getCardDate());
            }
            return convertView;
        }

    }

    /**
     * tag marks the holder kind: TitleHolder sets it true, and ViewHolder leaves it false.
     */
    private class BaseHolder {
        boolean tag;
    }

    private class TitleHolder extends BaseHolder {
        public TitleHolder() {
            tag = true;
        }

        TextView name;
    }

    private class ViewHolder extends BaseHolder {
        TextView name, youkahao, chongzhi, shijian;
    }

    /**
     * Requests page pageIndex of the current member's card orders. On success it advances
     * pageIndex, reads totalpages, rebuilds firstlist from orderlist and hands it to setData. On
     * failure it only clears loading, so the same page is requested again at the next qualifying
     * scroll stop.
     */
    private void getcardorderlist() {
        loading = true;
        dispatchNetWork(JxcarRequestUtils.getcardorderlist(App.i().user
                        .getMemberId(), String.valueOf(pageIndex)),
                new NetWorkCallBack() {

                    @Override
                    public void onSuccess(Response response) {
                        loading = false;
                        pageIndex++;
                        Map<String, Object> map = response.getResultMap();
                        totalPages = response.getInt("totalpages");
                        JSONArray mylist = JSON.parseArray(map.get("orderlist")
                                .toString());
                        // 只保留本页数据，避免setData重复添加之前页的记录
                        firstlist.clear();
                        for (int i = 0; i < mylist.size(); i++) {
                            Cardbeen se = new Cardbeen();
                            JSONObject jsonObject = (JSONObject) mylist.get(i);
                            // Each JSON order maps OIL_CARD_NAME, CREATE_DATE, OIL_CARD_NUM and VB
                            // onto a Cardbeen; CREATE_DATE must match the format setData parses.
                            se.setCardName(jsonObject
                                    .getString("OIL_CARD_NAME"));
                            se.setCardDate(jsonObject.getString("CREATE_DATE"));
                            se.setCardNum(jsonObject.getString("OIL_CARD_NUM"));
                            se.setVB(jsonObject.getString("VB"));
                            firstlist.add(se);
                        }
                        setData();
                        adapter.notifyDataSetChanged();
                        // Scrolls back to about where the user stopped: with visibleLastIndex 19
                        // and visibleItemCount 8 the selection becomes row 11. Before any scroll
                        // both are 0, giving row 0.
                        listview.setSelection(visibleLastIndex - visibleItemCount);
                    }

                    @Override
                    public void onFail(int code, String errorDes) {
                        loading = false;

                    }
                });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //onScroll: 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
        this.visibleItemCount = visibleItemCount;
        // Example: first visible row 12 with 8 rows visible gives a last visible index of 19.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //onScrollStateChanged:滚动状态改变时回调，手指拨动时只执行一次OnScrollListener.SCROLL_STATE_TOUCH_SCROLL，
        //滚动执行一次OnScrollListener.SCROLL_STATE_FLING，停止滚动时执行一次OnScrollListener.SCROLL_STATE_IDLE。单击时回调一次
        int itemsLastIndex = adapter.getCount() - 1;// 数据集最后一项的索引
        int lastIndex = itemsLastIndex;
        // Loads more only when scrolling has stopped, the last row is visible, a page remains and
        // no request is pending. Example: with totalpages 3, page 2 loads once pageIndex is 2 and
        // page 3 once it is 3. After page 3 succeeds, pageIndex is 4 and no further request
        // starts.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex && totalPages >= pageIndex && !loading) {

            getcardorderlist();
        }
    }
}
