/*
 * Lists a shop's towing service entries ("pullcar") page by page and adds a dial button for each
 * of the shop's phone numbers. onCreate reads the Shop from the arguments, builds one request and
 * starts loading page 1. onCreateView then sets up the list and the phone rows. Each response
 * appends its "goods" maps to mList, the list shared with the adapter. Scrolling idle to the last
 * row raises "page" on the same request and loads again while more pages remain.
 */
package com.net.shop.car.manager.ui.shops;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Request;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.ui.adapter.TowServiceAdapter;
import com.net.shop.car.manager.ui.vehicleservice.BackFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuoCheFragment extends BackFragment implements View.OnClickListener{

    private ListView mServiceLV;

    private BaseAdapter mAdapter;

    /**
     * Stays null when there are no arguments or no shop; the request is built anyway.
     */
    private String mSellerId;

    /**
     * The shop telephone split on commas, so "123,456" gives two rows. It is null when the
     * telephone is empty.
     */
    private String[] mPhones;

    private List<Map<String,Object>> mList = new ArrayList<>();

    /**
     * Number of the page last requested, unlike the next-page counter of the search list.
     */
    private int mPageIndex = 1;

    private int mPageCount = 0;

    /**
     * Only scroll-triggered loads set this flag, which is what lets onFail tell them apart from
     * the initial load.
     */
    private boolean mLoading = false;

    /**
     * Reused for every page; only its "page" parameter changes.
     */
    private Request mRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            Shop shop = (Shop) bundle.getSerializable("shop");
            if(shop!=null){
                mSellerId = shop.getSellerId();
                String phoneStr = shop.getShopTel();
                mPhones = phoneStr!=null&&!TextUtils.isEmpty(phoneStr)?phoneStr.split(","):null;
            }
        }
        mRequest = JxcarRequestUtils.getServiceRequest(mSellerId, "pullcar", mPageIndex);
        loadDataFromServer(mRequest);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tow_service, container, false);
        initListView(view);
        initPhoneList(view);
        return view;
    }

    private boolean hasNextPage(){
        // Strict comparison: with totalpages 3 and page 3 loaded, no further page is fetched.
        if(mPageCount>mPageIndex){
            return true;
        }
        return false;
    }

    private void initPhoneList(View view){
        if(mPhones!=null){
            LinearLayout phoneList = (LinearLayout) view.findViewById(R.id.phone_list_ll);
            for(int i=0;i<mPhones.length;i++){
                // Empty pieces, such as the one produced by "123,,456", get no row.
                if(!TextUtils.isEmpty(mPhones[i])){
                    // With a null root, the layout's own layout_ attributes are ignored and
                    // addView applies default parameters.
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.phone_list, null);
                    TextView phoneTV = (TextView) v.findViewById(R.id.phone_tv);
                    phoneTV.setText(mPhones[i]);
                    ImageButton callBT = (ImageButton) v.findViewById(R.id.call_bt);
                    // The tag carries the number to onClick.
                    callBT.setTag(mPhones[i]);
                    callBT.setOnClickListener(this);
                    phoneList.addView(v);
                }
            }
        }
    }

    private void initListView(View view){
        mServiceLV = (ListView) view.findViewById(R.id.service_lv);
        mAdapter = getAdapter();
        mServiceLV.setAdapter(mAdapter);
        mServiceLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount()-1){
                    if(!mLoading && hasNextPage()){
                        mLoading = true;
                        // The index is raised before sending; onFail rolls it back because
                        // mLoading is true.
                        mRequest.addParameter("page",++mPageIndex);
                        loadDataFromServer(mRequest);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private BaseAdapter getAdapter(){
        // An existing adapter is reused, so a recreated view keeps the same mList.
        return mAdapter==null?new TowServiceAdapter(getActivity(),mList):mAdapter;
    }

    private void loadDataFromServer(Request request){
        dispatchNetWork(request, new NetWorkCallBack() {
            @Override
            public void onSuccess(Response response) {
                Map<String,Object> map = response.getResultMap();
                List<Map<String,Object>> tempList = (List<Map<String, Object>>) map.get("goods");
                mPageCount = (Integer) map.get("totalpages");
                mList.addAll(tempList);
                mAdapter.notifyDataSetChanged();
                mLoading = false;
            }
            @Override
            public void onFail(int code, String errorDes) {
                // A failed initial load leaves the index at 1; only a failed scroll load undoes
                // its increment.
                if(mLoading){
                    mPageIndex--;
                }
                mLoading = false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.call_bt){
            String phone = (String) view.getTag();
            // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,  Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }
}
