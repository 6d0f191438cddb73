/*
 * Fragment listing one shop's services of a single type, fetched page by page. onCreate reads the
 * shop, type and optional goodId from the arguments, falls back to getDefaultType() when no type
 * is given, and sends the first page. onCreateView sets the title and picks a row adapter by type.
 * Each reply appends its goods to mList and updates mPageCount, and scrolling to the end sends the
 * same request again for the next page.
 */
package com.net.shop.car.manager.ui.shops;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Request;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.ui.adapter.BaoYangAdapter;
import com.net.shop.car.manager.ui.adapter.FixServiceAdapter;
import com.net.shop.car.manager.ui.adapter.RoadSaveAdapter;
import com.net.shop.car.manager.ui.adapter.TowServiceAdapter;
import com.net.shop.car.manager.ui.vehicleservice.BackFragment;
import com.net.shop.car.manager.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ShopActivity 中保养、维修、代办的服务列表（参数 shop、type，代办另有 goodId）；
 * 无 type 时取 getDefaultType()，ShopInfoActivity 的 BaoYangFragment、LujiuFragment、DaiJiaFragment 由此而来
 */
public class NewUpkeepFragment extends BackFragment
{
    /**
     * Empty when the arguments carry no shop, and null when there are no arguments at all.
     */
    private String mSellerId;
    private String mType;
    /**
     * Service ID to pin to the top of the first page.
     */
    private String mGoodId;
    private Shop shop;

    private ListView mServiceLV;
    private BaseAdapter mAdapter;
    private List<Map<String, Object>> mList = new ArrayList<>();
    /**
     * Built once in onCreate and reused for every page; only its page parameter changes.
     */
    private Request mRequest;

    /**
     * Index of the page last requested. It is raised before a load and lowered again if that load
     * fails.
     */
    private int mPageIndex = 1;
    private int mPageCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            shop = (Shop) bundle.getSerializable("shop");
            mSellerId = shop != null ? shop.getSellerId() : "";
            mType = bundle.getString("type");
            mGoodId = bundle.getString("goodId");
        }
        if (TextUtils.isEmpty(mType))
        {
            // Subclasses supply their own type here; for example, LujiuFragment gives "waysave".
            mType = getDefaultType();
        }
        mRequest = JxcarRequestUtils.getServiceRequest(mSellerId, mType, mPageIndex);
        // The first page is requested before the view exists.
        loadDataFromServer(mRequest);
    }

    /**
     * 参数中没有 type 时的服务类型
     */
    protected String getDefaultType()
    {
        return "upkeep";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_shop_service_list, container, false);
        TextView titleTv = (TextView) rootView.findViewById(R.id.service_list_title_tv);
        ServiceType serviceType = ServiceType.getServiceType(mType);
        // An unknown type leaves the title blank.
        titleTv.setText(serviceType != null ? serviceType.name : "");
        initListView(rootView);
        return rootView;
    }

    private boolean hasNextPage()
    {
        // True while pages remain after the one last requested. With totalpages 3, indexes 1 and 2
        // allow a further load and 3 does not.
        return mPageCount > mPageIndex;
    }

    private void initListView(View rootView)
    {
        mServiceLV = (ListView) rootView.findViewById(R.id.service_list_lv);
        String extra = shop != null ? shop.getName() : "";
        // weixiu, daiban, waysave and travel get their own adapters, and any other type, including
        // upkeep, uses BaoYangAdapter. Only daiban rows open a detail screen from here.
        if ("weixiu".equals(mType))
        {
            mAdapter = new FixServiceAdapter(holder, mList, mSellerId, extra);
        }
        else if ("daiban".equals(mType))
        {
            // 代办服务点击进入代办详情下单
            mAdapter = new TowServiceAdapter(holder, mList);
            mServiceLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    Intent intent = new Intent(holder, AgentServDetailActivity.class);
                    intent.putExtra("serviceType", "daiban");
                    intent.putExtra("shop", shop);
                    intent.putExtra("goodId", Utils.getMapKeyVal(mList.get(position), "ID"));
                    startActivity(intent);
                }
            });
        }
        else if ("waysave".equals(mType))
        {
            mAdapter = new RoadSaveAdapter(holder, mList, mSellerId);
        }
        else if ("travel".equals(mType))
        {
            mAdapter = new TowServiceAdapter(holder, mList);
        }
        else
        {
            mAdapter = new BaoYangAdapter(holder, mList, mSellerId, extra);
        }
        mServiceLV.setAdapter(mAdapter);
        mServiceLV.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {// 判断滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1) && hasNextPage())
                    {
                        // The index is raised before sending so the request asks for the next
                        // page; onFail undoes the step.
                        mRequest.addParameter("page", ++mPageIndex);
                        loadDataFromServer(mRequest);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
    }

    private void loadDataFromServer(Request request)
    {
        dispatchNetWork(request, new NetWorkCallBack<Response>()
        {
            @Override
            public void onSuccess(Response response)
            {
                Map<String, Object> map = response.getResultMap();
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) map.get("goods");
                // Stored with every reply, so hasNextPage reflects the latest totalpages.
                mPageCount = (Integer) map.get("totalpages");
                // 从车务代办进入时，选中的服务排在最前
                if (!TextUtils.isEmpty(mGoodId) && mList.isEmpty())
                {
                    // Applies only to the first page (mList still empty) and only to the first
                    // match. For example, with goods A, B, C and goodId matching C, the page
                    // becomes C, A, B.
                    for (int i = 0; i < tempList.size(); i++)
                    {
                        if (mGoodId.equals(Utils.getMapKeyVal(tempList.get(i), "ID")))
                        {
                            tempList.add(0, tempList.remove(i));
                            break;
                        }
                    }
                }
                mList.addAll(tempList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode, String errorDes)
            {
                // Rolls back a failed next-page request so the same page is asked for on the next
                // scroll; the index never drops below 1.
                if (mPageIndex > 1)
                {
                    mPageIndex--;
                }
            }
        });
    }
}
