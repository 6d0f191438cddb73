/*
 * Shows a seller's "daiban" services as a paged list and opens a detail screen for the tapped one.
 * onCreate reads the Shop argument and requests page 1. Each successful reply appends converted
 * Goods to agentServList, advances pageIndex and refreshes the adapter. onScroll records the
 * visible window, and onScrollStateChanged uses it to request the next page once the list rests on
 * its last row. The loading flag keeps requests one at a time, and the adapter, its holder class
 * and initAgentServHolderData render rows from agentServList.
 */
package com.net.shop.car.manager.ui.shops;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.api.model.Goods;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.ui.vehicleservice.BackFragment;
import com.net.shop.car.manager.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AgentFragment extends BackFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private View             view;
    private ListView         agentServLv;
    private Shop             shop;
    /**
     * Backing data for the adapter; pages are appended in arrival order and never cleared here, so
     * position N of the list view is element N.
     */
    private List<Goods>      agentServList           = new ArrayList<Goods>();
    private AgentServAdapter agentServAdapter;
    /**
     * Set from the reply's totalpages; it is 0 before the first reply, so no scroll-triggered load
     * can start until page 1 arrives (0 >= 1 is false).
     */
    private int              totalPages              = 0;
    /**
     * Next page to request, 1-based; incremented only on success.
     */
    private int              pageIndex               = 1;
    private boolean loading = false; // 是否正在加载
    private int              visibleItemCount;
    private String           mSellerId;
    /**
     * Index of the last row seen in onScroll; the first visible row is recovered later as
     * visibleLastIndex - visibleItemCount + 1.
     */
    private int              visibleLastIndex        = 0;
    /**
     * Only read by getCount; while it stays 1, getCount returns the list size.
     */
    private int              getAgentServListFlag    = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.agent_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        // Without arguments no seller is known and no request is made; a missing shop yields an
        // empty seller id.
        if (mBundle != null) {
            shop = (Shop) mBundle.getSerializable("shop");
            mSellerId = (null != shop) ? shop.getSellerId() : "";
            // The first page is requested here, before onCreateView; the callback uses
            // agentServAdapter and agentServLv, which initView creates.
            getAgentServList();
        }
    }

    private void initView(View v) {
        agentServLv = (ListView) v.findViewById(R.id.fragment_lv);
        agentServAdapter = new AgentServAdapter();
        agentServLv.setAdapter(agentServAdapter);
        agentServLv.setOnItemClickListener(this);
        agentServLv.setOnScrollListener(this);
    }

    private void getAgentServList() {
        // Set before dispatch so a second scroll event cannot start a parallel request; both
        // callbacks clear it.
        loading = true;
        dispatchNetWork(JxcarRequestUtils.getServiceRequest(mSellerId, "daiban", pageIndex), new NetWorkCallBack() {
            @Override
            public void onSuccess(Response response) {
                loading = false;
                Goods good;
                List<Map<String, Object>> list = response.getList("goods");
                totalPages = response.getInt("totalpages");
                // Each row map is converted field by field: plain strings go through filterNull,
                // prices through filterMoneyNull and IS_VB through filterBoolNull.
                for (Map<String, Object> obj : list) {
                    good = new Goods();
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
                    Log.i("obj", obj.toString());
                    agentServList.add(good);
                }
                pageIndex++;
                agentServAdapter.notifyDataSetChanged();
                // pageIndex is 2 right after the first page, so the list starts at the top; for
                // later pages the old first visible row is restored, e.g. firstVisibleItem 5 with
                // 6 visible rows gives visibleLastIndex 10 and selection 10 - 6 + 1 = 5.
                if (pageIndex == 2) {
                    agentServLv.setSelection(0);
                } else {
                    agentServLv.setSelection(visibleLastIndex - visibleItemCount + 1);
                }
            }

            @Override
            public void onFail(int code, String errorDes) {
                // pageIndex is unchanged, so the next qualifying scroll retries the same page.
                loading = false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position maps straight onto agentServList because no header rows are added to this list
        // view.
        Goods good = agentServList.get(position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), AgentServDetailActivity.class);
        intent.putExtra("serviceType", "daiban");
        intent.putExtra("shop", shop);
        intent.putExtra("goodId", good.getGoodId());
        startActivity(intent);

    }

    /**
     * Renders agentServList; click handling reads the list directly rather than going through
     * getItem or getItemId.
     */
    public class AgentServAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (getAgentServListFlag != 1 && (null == agentServList || agentServList.size() == 0)) {
                return 0;
            } else {
                return agentServList.size();
            }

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
            View view = null;
            AgentServHolder agentServHolder = null;
            if (agentServList.isEmpty()) {
                return null;
            } else {
                view = convertView;
                Goods good = agentServList.get(position);
                // A recycled view that is a plain TextView carries no holder tag, so it is
                // replaced by a freshly inflated row, just as a null convertView is.
                if (view == null || view instanceof TextView) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_agent_fragment_lv, null, false);
                    agentServHolder = new AgentServHolder((TextView) view.findViewById(R.id.agent_serv_name), (ImageView) view.findViewById(R.id.type_credit), (ImageView) view
                            .findViewById(R.id.type_discount), (TextView) view.findViewById(R.id.agent_original_price), (TextView) view.findViewById(R.id.agent_cheap_price),
                            (TextView) view.findViewById(R.id.agent_zone));
                    view.setTag(agentServHolder);

                }
                ImageView arrowNext = (ImageView) view.findViewById(R.id.arrow_next);
                arrowNext.setVisibility(View.VISIBLE);
                // The holder is read back from the tag so recycled rows skip the findViewById
                // lookups.
                agentServHolder = (AgentServHolder) view.getTag();

                initAgentServHolderData(good, agentServHolder);

            }
            return view;
        }

    }

    private class AgentServHolder {
        final TextView  agentServName;
        final ImageView typeCredit;
        final ImageView typeDiscount;
        final TextView  agentOriginalPrice;
        final TextView  agentCheapPrice;
        final TextView  agentZone;

        public AgentServHolder(TextView agentServName, ImageView typeCredit, ImageView typeDiscount, TextView agentOriginalPrice, TextView agentCheapPrice, TextView agentZone) {
            this.agentServName = agentServName;
            this.typeCredit = typeCredit;
            this.typeDiscount = typeDiscount;
            this.agentOriginalPrice = agentOriginalPrice;
            this.agentCheapPrice = agentCheapPrice;
            this.agentZone = agentZone;
        }
    }

    private void initAgentServHolderData(Goods good, AgentServHolder agentServHolder) {
        agentServHolder.agentOriginalPrice.setText("￥" + good.getPrice().toString());
        // setFlags replaces the paint's flags with the strike-through flag alone rather than
        // adding it to the existing ones.
        agentServHolder.agentOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        agentServHolder.agentCheapPrice.setText("￥" + good.getCheapPrice().toString());
        agentServHolder.agentServName.setText(good.getGoodName());
        agentServHolder.agentZone.setText(good.getServZone());
        // Both icons are set on every call, to VISIBLE or GONE, because recycled rows keep the
        // visibility from the good they showed before; "zhekou" shows the discount icon, "return"
        // shows the credit icon, and any other type shows neither.
        if ("zhekou".equals(good.getActivityType())) {
            agentServHolder.typeDiscount.setVisibility(View.VISIBLE);
        } else {
            agentServHolder.typeDiscount.setVisibility(View.GONE);
        }
        if ("return".equals(good.getActivityType())) {
            agentServHolder.typeCredit.setVisibility(View.VISIBLE);
        } else {
            agentServHolder.typeCredit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for the selection restore in getAgentServList and for the bottom check in
        // onScrollStateChanged.
        this.visibleItemCount = visibleItemCount;
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final int itemsLastIndex = agentServAdapter.getCount() - 1;
        final int lastIndex = itemsLastIndex;
        // Loads only when scrolling stops with the last row visible, a page remains and no request
        // is pending; e.g. with totalPages 3 after two pages, pageIndex is 3 and page 3 loads,
        // after which pageIndex 4 ends paging.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && totalPages >= pageIndex && !loading) {
            getAgentServList();
        }
    }

}
