/*
 * Shows one shop's car-wash services ("jzxc") as a paged list that grows as the user scrolls.
 * onCreate takes the seller id from the Shop argument and requests page 1 at once. onCreateView
 * builds the view and attaches an adapter over mList. Successful replies add rows and update the
 * page total. Reaching the bottom while more pages exist requests the next page through the same
 * request object, and a failure restores the previous page index.
 */
package com.net.shop.car.manager.ui.shops;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Request;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.ui.adapter.CarWashServiceAdapter;
import com.net.shop.car.manager.ui.vehicleservice.BackFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XiCheFragment extends BackFragment
{
    private String mSellerId;

    private ListView mServiceLV;
    private List<Map<String, Object>> mList = new ArrayList<>();
    private BaseAdapter mAdapter;
    private Request mRequest;

    /**
     * Starts at 1 to match the first request; mPageCount becomes the server's "totalpages" after
     * each successful reply.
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
            // The Shop is only needed for its seller id here, so it stays local.
            Shop shop = (Shop) bundle.getSerializable("shop");
            mSellerId = shop != null ? shop.getSellerId() : "";
        }
        // The request is created once and reused for later pages, which only change its "page"
        // parameter.
        mRequest = JxcarRequestUtils.getServiceRequest(mSellerId, "jzxc", mPageIndex);
        loadDataFromServer(mRequest);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_shop_service, container, false);
        TextView titleTv = (TextView) rootView.findViewById(R.id.service_general_name_tv);
        titleTv.setText("洗车");
        initListView(rootView);
        return rootView;
    }

    /**
     * Returns false until a reply sets mPageCount; with 4 total pages, paging continues from pages
     * 1 to 3 and stops at page 4.
     */
    private boolean hasNextPage()
    {
        if (mPageCount > mPageIndex)
        {
            return true;
        }
        return false;
    }

    private void initListView(View rootView)
    {
        mServiceLV = (ListView) rootView.findViewById(R.id.service_lv);
        mAdapter = getAdapter();
        mServiceLV.setAdapter(mAdapter);
        mServiceLV.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // State 0 is the idle state, so the bottom check runs once per scroll stop.
                if (scrollState == 0)// 当不滚动时
                {// 判断滚动到底部
                    // The bottom is reached when the last visible position equals the final index,
                    // e.g. position 19 of 20 rows.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1) && hasNextPage())
                    {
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

    private BaseAdapter getAdapter()
    {
        // A new adapter is created only on the first call; afterwards the same adapter, still
        // holding mList, is reused.
        return mAdapter == null ? new CarWashServiceAdapter(holder, mList, mSellerId) : mAdapter;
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
                // The page total is refreshed on every reply, so a changed server total takes
                // effect on the next bottom check.
                mPageCount = (int) map.get("totalpages");
                // Rows are appended to the list the adapter displays, then notifyDataSetChanged
                // redraws it.
                mList.addAll(tempList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode, String errorDes)
            {
                // Undoes the increment made before the request, so the failed page is requested
                // again at the next stop; page 1 is left unchanged.
                if (mPageIndex > 1)
                {
                    mPageIndex--;
                }
            }
        });
    }
}
