/*
 * Shows one seller's services of type "daiban" as a paged list whose first row is an expanded
 * detail header for a featured service, with consult and order actions. onCreate reads the shop
 * and featured id from the arguments and requests page 1, and each successful page is appended to
 * agentServList. On the first page the featured service is moved to index 0; if it is absent, a
 * blank placeholder goes there and a separate detail request fills it. The adapter draws index 0
 * through initListHeader and the other entries as compact rows. Tapping a row moves it to index 0,
 * and stopping a scroll at the bottom fetches the next page.
 */
package com.net.shop.car.manager.ui.shops;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.api.model.ActivityBean;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.base.BaseFragment;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.ui.payment.TakeOrderActivity;
import com.net.shop.car.manager.ui.personalcenter.dingdan.DialPhoneDialog;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 代办详情界面
 */
public class AgentServDetailFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private View view;
    //当前显示的最后一条数据索引
    private int visibleLastIndex;
    //当前可见的条目数
    private int visibleItemCount;
    //总页数
    private int totalPages = 0;
    //当前要加载的页码
    private int pageIndex = 1;
    /**
     * Set before each page request and cleared on success or failure, so onScrollStateChanged does
     * not start a second request while one is running.
     */
    private boolean loading = false; // 是否正在加载
    //服务列表
    private ListView agentServLv;
    /**
     * Services accumulated over all loaded pages; once page 1 arrives, index 0 is the featured
     * service drawn as the header and the rest are ordinary rows.
     */
    private List<Goods> agentServList = new ArrayList<>();
    private AgentServAdapter agentServAdapter;
    //适配器BaseAdapter中判断用
    private int getAgentServListFlag = 1;
    //头部布局容器
    private LinearLayout agentHeader;
    /**
     * Found inside the header layout each time it is rebuilt; only the consult layout has this
     * button.
     */
    private Button consultBn;
    /**
     * Found inside the detail header layout each time it is rebuilt; only the non-"illegal" layout
     * has it.
     */
    private Button agentBn;
    //列表头对象
    private View listHeader;
    /**
     * Shop from the arguments; supplies the seller id and the phone numbers used by call().
     */
    private Shop shop;
    //点击详情显示代办服务
    private String headGoodId;
    //选定的展示的服务的位置
    private int headGoodPosition;

    /**
     * Seller id sent with every list request and with the order; empty when the arguments carry no
     * shop.
     */
    private String mSellerId;
    /**
     * Service handed to the order screen; it is whatever sits at index 0 when the order button is
     * clicked.
     */
    private Goods headGood;
    /**
     * Service most recently moved to the front by insertService.
     */
    private Goods tempGood;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.agent_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments no request is made and the list stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Log.i("bun", bundle.toString());
            shop = (Shop) bundle.getSerializable("shop");
            headGoodId = bundle.getString("goodId");

            // Falls back to an empty id so the list request still gets a non-null seller value.
            mSellerId = shop != null ? shop.getSellerId() : "";

            // The first-page handling needs headGoodId, so the request is made only after the
            // featured id has been read.
            getAgentServList();
        }
    }

    private void initView(View v) {
        agentServLv = (ListView) v.findViewById(R.id.fragment_lv);
        // Inflated without a parent, this container is returned by the adapter as row 0, and
        // initListHeader swaps the real header layout into it.
        agentHeader = (LinearLayout) LayoutInflater.from(holder).inflate(R.layout.detail_header, null);
        agentServAdapter = new AgentServAdapter();
        agentServLv.setAdapter(agentServAdapter);
        agentServLv.setOnItemClickListener(this);
        agentServLv.setOnScrollListener(this);
    }

    /**
     * Requests page pageIndex and appends every returned item to agentServList. pageIndex advances
     * only after a success that leaves the accumulated list non-empty.
     */
    private void getAgentServList() {
        loading = true;
        dispatchNetWork(JxcarRequestUtils.getServiceRequest(mSellerId, "daiban", pageIndex), new NetWorkCallBack() {
            @Override
            public void onSuccess(Response response) {
                loading = false;
                List<Map<String, Object>> list = response.getList("goods");
                totalPages = response.getInt("totalpages");
                // Each raw map becomes a Goods with null-filtered strings and money values. The
                // list response carries no introduction, notice, papers or on-sale flags; those
                // come from getAgentServGood.
                for (Map<String, Object> obj : list) {
                    Goods good = new Goods();
                    good.setGoodId(StringUtils.filterNull((String) obj.get("ID")));
                    good.setGoodName(StringUtils.filterNull((String) obj.get("GOOD_NAME")));
                    good.setPrice(StringUtils.filterMoneyNull((String) obj.get("PRICE")));
                    good.setCheapPrice(StringUtils.filterMoneyNull((String) obj.get("CHEAP_PRICE")));
                    good.setAcrivityType(StringUtils.filterNull((String) obj.get("ACTIVITY")));
                    good.setGoodActivityNum(StringUtils.filterNull((String) obj.get("SELLER_ACTIVITY_NUM")));
                    good.setSellerCustGroup(StringUtils.filterNull((String) obj.get("SELLER_CUST_GROUP")));
                    good.setSellerActivityId(StringUtils.filterNull((String) obj.get("SELLER_ACTIVITY_ID")));
                    good.setSupportVB(StringUtils.filterBoolNull((String) obj.get("IS_VB")));
                    good.setAgentType(StringUtils.filterNull((String) obj.get("DAIBAN_TYPE")));
                    good.setServZone(StringUtils.filterNull((String) obj.get("GETRANGE")));
                    agentServList.add(good);
                }

                if (!agentServList.isEmpty()) {
                    // Only the first page chooses the featured service; later pages are appended
                    // behind it.
                    if (pageIndex == 1) {
                        int i = 0;
                        for (; i < agentServList.size(); i++) {
                            String tempId = agentServList.get(i).getGoodId();
                            // Because equals is called on tempId, a null headGoodId matches
                            // nothing and ends in the placeholder branch.
                            if (tempId.equals(headGoodId)) {
                                headGoodPosition = i;
                                insertService(headGoodPosition);
                                break;
                            }
                        }
                        // Reaching the end without a break means the featured id is not on page 1.
                        // Example: 10 items and no match leave i at 10, so a blank Goods is
                        // inserted at index 0, the list grows to 11, and the detail request fills
                        // the blank.
                        if (i == agentServList.size()) {
                            Goods unFindGood = new Goods();
                            agentServList.add(0, unFindGood);
                            getAgentServGood(headGoodId);
                        }
                    }
                    agentServAdapter.notifyDataSetChanged();
                    // The increment happens before the check, so pageIndex 2 means page 1 was just
                    // shown and the list jumps to the top.
                    pageIndex += 1;
                    if (pageIndex == 2) {
                        agentServLv.setSelection(0);
                    } else {
                        // Restores the first row that was visible before the load. Example:
                        // visibleLastIndex 14 and 5 visible rows give 14 - 5 + 1 = 10.
                        agentServLv.setSelection((visibleLastIndex - visibleItemCount) + 1);
                    }

                }
            }

            @Override
            public void onFail(int code, String errorDes) {
                // pageIndex is unchanged, so the same page is asked for again on the next
                // bottom-of-list stop.
                loading = false;
            }
        });
    }

    //获取服务详情并填充到列表头部的服务
    private void getAgentServGood(String goodId) {
        // Loads the full record for goodId and writes it into whichever entry is at index 0. This
        // adds fields the list response lacks, such as special services, introduction, notice,
        // papers, processing time, and the on-sale and deleted flags.
        dispatchNetWork(JxcarRequestUtils.getAgentServDetail(goodId), new NetWorkCallBack() {
            @Override
            public void onSuccess(Response response) {
                // With nothing loaded there is no index 0 to fill, so the response is dropped.
                if (!agentServList.isEmpty()) {
                    Map<String, Object> map = response.getMap("detail");
                    agentServList.get(0).setGoodId(StringUtils.filterNull((String) map.get("ID")));
                    agentServList.get(0).setGoodName(StringUtils.filterNull((String) map.get("GOOD_NAME")));
                    agentServList.get(0).setPrice(StringUtils.filterMoneyNull((String) map.get("PRICE")));
                    agentServList.get(0).setCheapPrice(StringUtils.filterMoneyNull((String) map.get("CHEAP_PRICE")));
                    agentServList.get(0).setAcrivityType(StringUtils.filterNull((String) map.get("ACTIVITY")));
                    agentServList.get(0).setSellerActivityId(StringUtils.filterNull((String) map.get("SELLER_ACTIVITY_ID")));
                    agentServList.get(0).setSupportVB(StringUtils.filterBoolNull((String) map.get("IS_VB")));
                    agentServList.get(0).setServZone(StringUtils.filterNull((String) map.get("GETRANGE")));

                    agentServList.get(0).setSpecialServ(StringUtils.filterNull((String) map.get("SPECIALSERVER")));
                    agentServList.get(0).setGoodDes(StringUtils.filterNull((String) map.get("INTRODUCE")));
                    agentServList.get(0).setNotice(StringUtils.filterNull((String) map.get("NOTICE")));
                    agentServList.get(0).setNeedPaper(StringUtils.filterNull((String) map.get("PAPER")));
                    agentServList.get(0).setAgentType(StringUtils.filterNull((String) map.get("DAIBAN_TYPE")));
                    agentServList.get(0).setDealTime(StringUtils.filterNull((String) map.get("REQUIREDTIME")));
                    agentServList.get(0).setIsOnsell(StringUtils.filterNull((String) map.get("IS_MARKETABLE")));
                    agentServList.get(0).setIsDelete(StringUtils.filterNull((String) map.get("ISDELETE")));

                    Log.i("detail", map.toString());
                    // The refresh redraws the header from the new fields, and the holder's title
                    // is set to the fetched name.
                    agentServAdapter.notifyDataSetChanged();
                    holder.setTitle(agentServList.get(0).getGoodName());
                }
            }

            // On failure index 0 keeps its old content; a placeholder then stays blank.
            @Override
            public void onFail(int code, String errorDes) {
            }
        });
    }


    //用于listview的item事件的监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so tapping it does nothing. Any other row becomes the header,
        // and the list returns to the top to show it.
        if (position != 0) {
            insertService(position);
            agentServLv.setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the consult header layout registers this button, so this case comes from
            // "illegal" services.
            case R.id.consult_bn:
                call();
                break;
            case R.id.agent_order_bt:
                // The order always uses the current header entry. Its activity fields are copied
                // into an ActivityBean sent alongside it.
                headGood = agentServList.get(0);
                ActivityBean activityBean = new ActivityBean();
                activityBean.setGoodId(headGood.getGoodId());
                activityBean.setSellerActivityId(headGood.getSellerActivityId());
                activityBean.setSellerActivityNum(headGood.getGoodActivityNum());
                activityBean.setSellerActivityType(headGood.getActivityType());
                activityBean.setSellerCustGroup(headGood.getSellerCustGroup());
                // The seller id is set on the goods object itself and is also passed as its own
                // extra.
                headGood.setSellerId(mSellerId);
                Intent in = new Intent(holder, TakeOrderActivity.class);
                in.putExtra("goods", headGood);
                in.putExtra("type", "daiban");
                in.putExtra("activityBean", activityBean);
                in.putExtra("sellerId", mSellerId);

                startActivity(in);
                break;
            default:
                break;
        }
    }

    //商家电话
    private void call() {
        // With no shop the click is ignored silently; an empty phone value shows a toast instead
        // of the dialog.
        if (shop == null) {
            return;
        } else if (TextUtils.isEmpty(shop.getShopTel())) {
            ToolAlert.toastShort(holder, "该商家还没有添加联系电话");
            return;
        }
        if (shop.getShopTel() != null) {
            System.out.println(shop.getShopTel());
            //放电话号码的数组
            String[] tel = shop.getShopTel().split(",");
            DialPhoneDialog dpd = null;
            // The dialog takes up to three numbers and missing slots are null, so a fourth or
            // later number is ignored. A value of commas only, such as ",", splits into zero
            // parts.
            if (tel.length == 0) {
                dpd = new DialPhoneDialog(holder, null, null, null);
            } else if (tel.length == 1) {
                dpd = new DialPhoneDialog(holder, tel[0], null, null);
            } else if (tel.length == 2) {
                dpd = new DialPhoneDialog(holder, tel[0], tel[1], null);
            } else {
                dpd = new DialPhoneDialog(holder, tel[0], tel[1], tel[2]);
            }
            // The dialog is anchored at the bottom centre of the holder's window decor view.
            dpd.showAtLocation(holder.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }
    }

    //向ListviewItem里的Holder填充数据
    private void initAgentServHolderData(Goods good, AgentServHolder agentServHolder) {
        // Binds one row. Both prices get the "￥" prefix, and the original price is struck through
        // so the cheap price reads as the current one.
        agentServHolder.agentOriginalPrice.setText("￥" + good.getPrice().toString());
        //添加删除线
        agentServHolder.agentOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        agentServHolder.agentCheapPrice.setText("￥" + good.getCheapPrice().toString());
        agentServHolder.agentServName.setText(good.getGoodName());
        agentServHolder.agentZone.setText(good.getServZone());
        // Row views are recycled and may still show the last item's badge, so both are hidden
        // first. At most one is then shown, for "zhekou" or "return".
        agentServHolder.typeCredit.setVisibility(View.GONE);
        agentServHolder.typeDiscount.setVisibility(View.GONE);
        if ("zhekou".equals(good.getActivityType())){
            agentServHolder.typeDiscount.setVisibility(View.VISIBLE);
        }
        if ("return".equals(good.getActivityType())){
            agentServHolder.typeCredit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param view             当前滚动的listview
     * @param firstVisibleItem 第一个可见Item所在的位置
     * @param visibleItemCount 当前可见的Item个数
     * @param totalItemCount   Adapter列表所有数据的条数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last visible adapter row. Example: first visible 10 with 5 visible gives
        // 14.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * @param view
     * @param scrollState AbsListView.OnScrollListener.SCROLL_STATE_IDLE 停滞
     *                    AbsListView.OnScrollListener.SCROLL_STATE_FLING 快速滚动
     *                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 手指触摸滚动
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads only when scrolling stops with the last adapter row visible, more
        // pages remain and no request is running. Example: with totalPages 3, pageIndex becomes 4
        // after page 3, so 3 >= 4 fails and paging ends.
        int itemsLastIndex = agentServAdapter.getCount() - 1;
        int lastIndex = itemsLastIndex;
        if (scrollState == this.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            if (totalPages >= pageIndex && !loading)
                getAgentServList();
        }
    }

    /**
     * Rebuilds the header container for a service. "illegal" types get the consult layout with a
     * call button; all others get the detail layout with prices, texts and an order button.
     * Removing the old child keeps one layout in the container, and the fresh inflate resets
     * badges and visibility to layout defaults.
     */
    private void initListHeader(Goods good, View v) {
        // 加载listHeader
        if ("illegal".equals(good.getAgentType())) {
            agentHeader.removeAllViews();
            listHeader = LayoutInflater.from(getActivity()).inflate(
                    R.layout.header_view_consult_detail, null);
            agentHeader.addView(listHeader);
        } else {
            agentHeader.removeAllViews();
            listHeader = LayoutInflater.from(getActivity()).inflate(
                    R.layout.header_view_agent_detail, null);
            agentHeader.addView(listHeader);
        }
        if (!"illegal".equals(good.getAgentType())) {
            // Lookups run on v, the container passed by the adapter, which now holds the layout
            // just added.
            TextView agentPriceTv = (TextView) v.findViewById(R.id.agent_original_price);
            agentPriceTv.setText(StringUtils.parseMoney(good.getPrice()));
            //添加删除线
            agentPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            TextView agentCheapPrice = (TextView) v.findViewById(R.id.agent_cheap_price);
            agentCheapPrice.setText(StringUtils.parseMoney(good.getCheapPrice()));
            TextView agentServtDes = (TextView) v.findViewById(R.id.agent_serv_des);
            textViewIsEmpty(agentServtDes, good.getGoodDes(), "");
            TextView agentNameTv = (TextView) v.findViewById(R.id.agent_serv_name);
            textViewIsEmpty(agentNameTv, good.getGoodName(), "");
            ImageView headDiscountIv = (ImageView) v.findViewById(R.id.type_discount_head);
            ImageView headCreditIv = (ImageView) v.findViewById(R.id.type_credit_head);
            TextView needPaperYv = (TextView) v.findViewById(R.id.deal_material);
            textViewIsEmpty(needPaperYv, good.getNeedPaper(), "");
            TextView servZoneTv = (TextView) v.findViewById(R.id.serv_zone);
            textViewIsEmpty(servZoneTv, good.getServZone(), "");
            TextView noticeTv = (TextView) v.findViewById(R.id.matters_need_attention);
            textViewIsEmpty(noticeTv, good.getAgentNotice(), "");
            TextView specialServTv = (TextView) v.findViewById(R.id.agent_special_serv);
            String specialServ = "";
            if (TextUtils.isEmpty(good.getSpecialServ())) {
                specialServTv.setText("暂无");
            } else {
                // Codes are comma-separated, and each maps to a label, with unknown codes mapped
                // to the data-error text. Labels are joined with a full-width comma, which the
                // last label does not get. Example: "visitingservice,exemptform" becomes
                // "上门服务，免填表".
                String[] specialServList = good.getSpecialServ().split(",");
                int servLength = specialServList.length;
                if (servLength != 1) {
                    for (int i = 0; i < servLength - 1; i++) {
                        switch (specialServList[i]) {
                            case "visitingservice":
                                specialServ += "上门服务，";
                                break;
                            case "exemptform":
                                specialServ += "免填表，";
                                break;
                            case "exemptlineup":
                                specialServ += "免排队，";
                                break;
                            default:
                                specialServ += "数据错误，";
                                break;
                        }
                    }
                    switch (specialServList[servLength - 1]) {
                        case "visitingservice":
                            specialServ += "上门服务";
                            break;
                        case "exemptform":
                            specialServ += "免填表";
                            break;
                        case "exemptlineup":
                            specialServ += "免排队";
                            break;
                        default:
                            specialServ += "数据错误";
                            break;
                    }
                    specialServTv.setText(specialServ);
                } else {
                    switch (specialServList[0]) {
                        case "visitingservice":
                            specialServ += "上门服务";
                            break;
                        case "exemptform":
                            specialServ += "免填表";
                            break;
                        case "exemptlineup":
                            specialServ += "免排队";
                            break;
                        default:
                            specialServ += "数据错误";
                            break;
                    }
                    specialServTv.setText(specialServ);
                }
            }
            TextView dealTimeTv = (TextView) v.findViewById(R.id.deal_time);
            // The unit is appended only to non-empty content, so a deal time of "3" shows as "3天".
            textViewIsEmpty(dealTimeTv, good.getDealTime(), "天");

            agentBn = (Button) v.findViewById(R.id.agent_order_bt);
            // setOnClickListener itself makes the button clickable, so the setClickable(false)
            // below must come after it or a banned service would stay orderable.
            agentBn.setOnClickListener(this);
            if ("zhekou".equals(good.getActivityType()))
                headDiscountIv.setVisibility(View.VISIBLE);
            if ("return".equals(good.getActivityType()))
                headCreditIv.setVisibility(View.VISIBLE);
            ImageView banIv = (ImageView) v.findViewById(R.id.ban_iv);
            // A service whose on-sale value is "no" or whose deleted value is "yes" gets an
            // inactive order button, the alternate background and the ban image. Otherwise all
            // three are restored, since the header can be rebuilt for a different service.
            if ("no".equals(good.getIsOnsell()) || "yes".equals(good.getIsDelete())) {
                agentBn.setClickable(false);
                agentBn.setBackgroundResource(R.drawable.anniu4);
                banIv.setVisibility(View.VISIBLE);
            } else {
                agentBn.setClickable(true);
                agentBn.setBackgroundResource(R.drawable.anniu);
                banIv.setVisibility(View.GONE);
            }
            // With only the featured service loaded there are no other rows, so the label
            // introducing them is hidden.
            if (agentServList.size() == 1) {
                TextView detailOtherTv = (TextView) v.findViewById(R.id.detail_other);
                detailOtherTv.setVisibility(View.GONE);
            }

        } else {
            TextView consultDes = (TextView) v.findViewById(R.id.consult_des);
            if (TextUtils.isEmpty(good.getGoodDes())) {
                // When the service has no description, a default prompt to call the provider is
                // shown.
                consultDes.setText("车主可通过拨打电话联系服务提供商了解更多详情。");
            } else {
                consultDes.setText(good.getGoodDes());
            }
            consultBn = (Button) v.findViewById(R.id.consult_bn);
            consultBn.setOnClickListener(this);
            if (agentServList.size() == 1) {
                TextView consultOtherTv = (TextView) v.findViewById(R.id.consult_other);
                consultOtherTv.setVisibility(View.GONE);
            }
        }
    }

    //选定首要显示的服务
    private void insertService(int position) {
        // Moves the entry at position to index 0 and shifts the earlier entries down by one.
        // Example: [A, B, C, D] at position 2 becomes [C, A, B, D].
        tempGood = agentServList.get(position);
        holder.setTitle(tempGood.getGoodName());
        agentServList.remove(position);
        agentServList.add(0, tempGood);
        // In this file only the detail request sets the on-sale value. An empty one means this
        // entry has only list data, so its full record is fetched into index 0.
        if (TextUtils.isEmpty(tempGood.getIsOnsell())) {
            getAgentServGood(tempGood.getGoodId());
        }
        agentServAdapter.notifyDataSetChanged();
    }

    //内容为空时显示暂无，否则显示内容加单位
    private void textViewIsEmpty(TextView v, String content, String unit) {
        // Empty or null content shows "暂无", and the unit is left off so it never stands alone.
        if (TextUtils.isEmpty(content)) {
            v.setText("暂无");
        } else {
            v.setText(content + unit);
        }
    }


    //用于显示服务列表
    public class AgentServAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The result equals the list size; with an empty list both branches give 0, so nothing
            // is drawn until the first page arrives.
            return getAgentServListFlag == 1 || (agentServList != null && agentServList.size() != 0) ? agentServList.size() : 0;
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
            if (agentServList.isEmpty()) {
                App.i().showToast("获取服务列表失败");
                return null;
            }
            // Position 0 always returns the one shared header container, rebuilt for the current
            // first entry. Id 1 marks it so the check below can spot it when it comes back as a
            // convertView.
            if (position == 0) {
                Goods good = agentServList.get(position);
                initListHeader(good, agentHeader);
                agentHeader.setId(1);
                return agentHeader;
            }
            View itemView = convertView;
            Goods good = agentServList.get(position);
            // A recycled view with id 1 is the header container, which has no row holder tag, so a
            // fresh row is inflated instead.
            if (itemView == null || itemView.getId() == 1) {
                itemView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_agent_fragment_lv, null, false);
                itemView.setTag(new AgentServHolder((TextView) itemView.findViewById(R.id.agent_serv_name),
                        (ImageView) itemView.findViewById(R.id.type_credit),
                        (ImageView) itemView.findViewById(R.id.type_discount),
                        (TextView) itemView.findViewById(R.id.agent_original_price),
                        (TextView) itemView.findViewById(R.id.agent_cheap_price),
                        (TextView) itemView.findViewById(R.id.agent_zone)));

            }
            // The tag set at inflation lets a recycled row be rebound without looking its child
            // views up again.
            AgentServHolder agentServHolder = (AgentServHolder) itemView.getTag();
            initAgentServHolderData(good, agentServHolder);
            return itemView;
        }
    }

    //对填充数据的Holder进行组合
    private class AgentServHolder {
        /**
         * Child views of one list row, captured once when the row is inflated and reused every
         * time the row is recycled.
         */
        final TextView agentServName;
        final ImageView typeCredit;
        final ImageView typeDiscount;
        final TextView agentOriginalPrice;
        final TextView agentCheapPrice;
        final TextView agentZone;

        public AgentServHolder(TextView agentServName, ImageView typeCredit, ImageView typeDiscount, TextView agentOriginalPrice, TextView agentCheapPrice, TextView agentZone) {
            this.agentServName = agentServName;
            this.typeCredit = typeCredit;
            this.typeDiscount = typeDiscount;
            this.agentOriginalPrice = agentOriginalPrice;
            this.agentCheapPrice = agentCheapPrice;
            this.agentZone = agentZone;
        }
    }
}
