/*
 * Shows a paged list of nearby shops for the request key passed in the fragment arguments,
 * fetching one page per request with a chosen or saved location and appending each page to the
 * shared sellers list. onCreateView resets paging and starts the first fetch. onScroll records the
 * last visible row, and onScrollStateChanged asks for the next page once scrolling stops on the
 * last row while pages remain and no request is running. The adapter shows the sellers, or a
 * single "no shops" text row once a page has arrived and the list is still empty, which cishu
 * tracks. Tapping a row opens ShopActivity with that shop and the service type.
 */
package com.net.shop.car.manager.ui.vehicleservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.ui.shops.Shop;
import com.net.shop.car.manager.ui.shops.ShopActivity;
import com.net.shop.car.manager.utils.StringAndDateUtils;
import com.net.shop.car.manager.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车务代办:包括 机动车年检  代缴违章罚款 以及 驾照换证
 */
public class NewVehicleFragment extends BackFragment implements AbsListView.OnScrollListener {
    private ListView sellerListView;
    private CarCMPAdapter carCMPAdapter;

    /**
     * Request key read from the "key" argument; without arguments no fetch is started.
     */
    private String key;

    /**
     * Set from each response's "totalpages"; it stays 0 until a page arrives, so scrolling cannot
     * request more before the first success.
     */
    private int totalPages = 0;
    /**
     * One-based number of the next page to request; it advances only on success, so a failed page
     * is asked for again on the next idle scroll at the end.
     */
    private int pageIndex = 1;
    /**
     * Set before a request is sent and cleared on success or failure, so scroll events never start
     * a second request alongside a running one.
     */
    private boolean loading = false; // 是否正在加载
    private ArrayList<Shop> sellers = new ArrayList<Shop>();

    private String checkLat;
    private String checkLon;
    /**
     * Passed to ShopActivity as the "serviceType" extra.
     */
    private String service_type = "daiban";
    private int cishu = 1;//首次加载完成前为1，防止一进入就出现无门店的提示

    /**
     * 当前可见的最后一个item的位置
     */
    private int visibleLastIndex = 0;
    /**
     * 当前可见的item数量
     */
    private int visibleItemCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_newvehicle, container, false);
        sellerListView = (ListView) v.findViewById(R.id.zixunlist);
        sellerListView.setOnScrollListener(this);
        carCMPAdapter = new CarCMPAdapter();
        sellerListView.setAdapter(carCMPAdapter);
        // The fragment's fields can outlive its view, so paging and the list are reset each time
        // the view is built, which avoids appending a second copy of page 1.
        pageIndex = 1;
        sellers.clear();
        Bundle b = getArguments();
        if (b != null) {
            key = b.getString("key");
            System.out.println(key);
            getSellerList();
        }
        sellerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes sellers directly.
                Shop shop = sellers.get(position);
                Intent in = new Intent(holder, ShopActivity.class);
                in.putExtra("shop", shop);
                in.putExtra("goodId", shop.getGoodId());
                in.putExtra("serviceType", service_type);
                startActivity(in);
            }
        });
        return v;
    }

    /**
     * Fills one row: the discount badge shows when the activity type contains "zhekou" and the
     * second badge when it contains "return". Both are substring checks, so a type holding both
     * words shows both badges. A non-empty voucher flag shows the third badge, and the small logo
     * falls back to the shop logo when empty.
     */
    private void initHolderData(Shop seller, SellerItemHolder itemHolder) {
        itemHolder.cmpName.setText(seller.getName());
        itemHolder.distance.setText(StringUtils.parseDistance(seller.getDistance()));
        itemHolder.adress.setText(seller.getShopAddres());
        if (!TextUtils.isEmpty(seller.getActivityType())) {
            if (seller.getActivityType().indexOf("zhekou") >= 0) {
                itemHolder.zhoukou.setVisibility(View.VISIBLE);
            } else {
                itemHolder.zhoukou.setVisibility(View.GONE);
            }
            if (seller.getActivityType().indexOf("return") >= 0) {
                itemHolder.imageView2.setVisibility(View.VISIBLE);
            } else {
                itemHolder.imageView2.setVisibility(View.GONE);
            }
        } else {
            itemHolder.zhoukou.setVisibility(View.GONE);
            itemHolder.imageView2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(seller.getVoucherFlag())) {
            itemHolder.imageView3.setVisibility(View.VISIBLE);
        } else {
            itemHolder.imageView3.setVisibility(View.GONE);
        }
        String imgUrl = seller.getSmallLogo();
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = seller.getShopLogo();
        }
        ImageLoader.getInstance().displayImage(imgUrl, itemHolder.logo);
    }

    private class CarCMPAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // While the first load is pending (cishu 1) or shops exist, the count is the list
            // size; otherwise it is 1 for the placeholder row. Example: a first page with 0 shops
            // sets cishu to -1, giving a count of 1.
            return cishu == 1 || sellers != null && sellers.size() != 0 ? sellers.size() : 1;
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
            View currentView;
            // Same test as getCount, so the placeholder is the only row, at position 0.
            if (cishu != 1 && (sellers == null || sellers.size() == 0)) {
                currentView = getTextView("附近未发现商家", parent);
            } else {
                currentView = convertView;
                Shop shop = sellers.get(position);
                // A recycled view may be the placeholder TextView, which carries no holder tag, so
                // a fresh row layout is inflated instead of reusing it.
                if (currentView == null || currentView instanceof TextView) {
                    currentView = holder.mLayoutInflater.inflate(R.layout.list_searchshop, parent, false);
                    currentView.setTag(new SellerItemHolder((ImageView) currentView.findViewById(R.id.seller_listitem_iv),
                            (TextView) currentView.findViewById(R.id.seller_listitem_shopname),
                            (TextView) currentView.findViewById(R.id.seller_listitem_distance),
                            (TextView) currentView.findViewById(R.id.seller_listitem_adress),
                            (ImageView) currentView.findViewById(R.id.imageView1),
                            (ImageView) currentView.findViewById(R.id.imageView2),
                            (ImageView) currentView.findViewById(R.id.imageView3)));
                    currentView.findViewById(R.id.icon_to).setVisibility(View.VISIBLE);
                }
                SellerItemHolder daijiaItemHolder = (SellerItemHolder) currentView.getTag();
                initHolderData(shop, daijiaItemHolder);
            }
            return currentView;
        }

    }

    /**
     * Builds the placeholder row. It is marked clickable so it takes its own touches.
     */
    private TextView getTextView(String txt, ViewGroup viewGroup) {
        TextView textView = (TextView) holder.mLayoutInflater.inflate(R.layout.listitem_txt, viewGroup, false);
        textView.setText(txt);
        textView.setClickable(true);
        return textView;
    }

    private class SellerItemHolder {
        final ImageView logo;
        final TextView cmpName;
        final TextView distance;
        final TextView adress;
        final ImageView zhoukou;
        final ImageView imageView2;
        final ImageView imageView3;

        public SellerItemHolder(ImageView logo, TextView cmpName, TextView distance, TextView adress,
                                ImageView zhoukou, ImageView imageView2, ImageView imageView3) {
            this.logo = logo;
            this.cmpName = cmpName;
            this.distance = distance;
            this.adress = adress;
            this.zhoukou = zhoukou;
            this.imageView2 = imageView2;
            this.imageView3 = imageView3;
        }

    }

    /**
     * Fetches page pageIndex for key, using checkLat/checkLon when both are non-empty and
     * otherwise the "lat"/"lon" preferences, with "0.00" as the default for a missing value.
     */
    private void getSellerList() {

        String latitude;
        String longitude;

        // 获取经纬度
        if (checkLat != null && checkLat.length() > 0 && checkLon != null && checkLon.length() > 0) {
            // 用户指定位置
            latitude = StringAndDateUtils.nullStrToStr(checkLat, "0.00");
            longitude = StringAndDateUtils.nullStrToStr(checkLon, "0.00");
        } else {
            // 自动定位位置
            latitude = StringAndDateUtils.nullStrToStr(holder.getStringFromSharedPreferences("lat"), "0.00");
            longitude = StringAndDateUtils.nullStrToStr(holder.getStringFromSharedPreferences("lon"), "0.00");
        }

        // A latitude or longitude of zero or below, including the "0.00" default, stops the fetch
        // with a toast and leaves loading false. Text that is not a number makes Double.valueOf
        // throw NumberFormatException.
        if (Double.valueOf(latitude) <= 0 || Double.valueOf(longitude) <= 0) {
            ToolAlert.toastShort(holder, "定位失败，无法获取咨询服务列表");
            return;
        }
        loading = true;
        dispatchNetWork(JxcarRequestUtils.getdaiDanSeller(key, longitude, latitude, String.valueOf(pageIndex)), new NetWorkCallBack() {
            @Override
            public void onSuccess(Response response) {
                loading = false;
                // Only a successful page moves paging forward.
                pageIndex++;
                Map<String, Object> map = response.getResultMap();
                totalPages = response.getInt("totalpages");
                // Each entry of "sellerlist" is parsed into a Shop and appended, so earlier pages
                // stay in place.
                JSONArray mylist = JSON.parseArray(map.get("sellerlist").toString());
                for (int i = 0; i < mylist.size(); i++) {
                    JSONObject jsonObject = (JSONObject) mylist.get(i);
                    Shop se = Shop.parseToShop(jsonObject);
                    sellers.add(se);
                }
                // Marks the first load as done, which lets an empty list show the placeholder row.
                cishu = -1;
                carCMPAdapter.notifyDataSetChanged();
                // Keeps the view where the user was. With visibleLastIndex 9 and visibleItemCount
                // 5 it selects row 5, the first row that was visible.
                sellerListView.setSelection(visibleLastIndex - visibleItemCount + 1);
            }

            @Override
            public void onFail(int code, String errorDes) {
                // Only the loading flag is cleared; the list and pageIndex are unchanged.
                loading = false;
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Example: first visible row 4 with 6 rows on screen gives a last visible index of 9.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With only the placeholder row the count is 1, so the last index is 0.
        int itemsLastIndex = carCMPAdapter.getCount() - 1;
        int lastIndex = itemsLastIndex;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            // Example: with totalPages 3, three successful pages raise pageIndex to 4, and no
            // further request is made.
            if (totalPages >= pageIndex && !loading) {
                getSellerList();
            }
        }
    }
}
