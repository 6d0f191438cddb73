/*
 * Runs a Baidu nearby POI search around a keyword, coordinate and radius taken from the launching
 * intent, and shows the results one page at a time as map markers. onCreate creates the search
 * clients and the map, initView wires the paging and back buttons, and initData reads the extras
 * and sends the first request. Results arrive asynchronously in onGetPoiResult, which redraws the
 * overlay. Tapping a marker reaches MyPoiOverlay.onPoiClick, which opens a popup that starts route
 * navigation. load_Index and maxLoadIndex bound the paging, and key, lat, lng and radius are
 * reused by every page request.
 */
package com.net.shop.car.manager.poisearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.net.shop.car.manager.BASE.AppManager;
import com.net.shop.car.manager.BASE.Controler;
import com.net.shop.car.manager.R;

public class POISearch extends FragmentActivity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    private LinearLayout back;
    private Button next;
    private Button pre;
    /**
     * Set once in initData and passed unchanged to every later page request.
     */
    int radius;
    private TextView title;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private BaiduMap mBaiduMap = null;

    Double lat;
    Double lng;
    String key;

    /**
     * Zero-based page number sent as pageNum, changed by the pre and next buttons before each
     * request.
     */
    private int load_Index = 0;
    /**
     * Starts far above any real page and is lowered to the page whose search came back null or not
     * found. Example: pages 0 to 2 exist, next on page 2 asks for page 3, which is not found, so
     * the cap becomes 3; another next computes 4, clamps to 3 and repeats that request.
     */
    private int maxLoadIndex = 500000000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poisearch);
        // Registers with AppManager; onDestroy removes it.
        AppManager.getAppManager().addActivity(this);
        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        // Results come back later through this activity's onGetPoiResult and onGetPoiDetailResult
        // callbacks.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        // The cast requires the R.id.map fragment in the layout to be a SupportMapFragment.
        mBaiduMap = ((SupportMapFragment) (getSupportFragmentManager().findFragmentById(R.id.map)))
                .getBaiduMap();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point) {

                // Tapping empty map closes any popup opened by onPoiClick.
                mBaiduMap.hideInfoWindow();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             * @param poi 点击的 poi 信息
             */
            public boolean onMapPoiClick(MapPoi poi) {
                // Returning false leaves base-map POI taps unhandled here.
                return false;
            }

        });

        // initView must run before initData, because the first search writes to title.
        initView();
        initData();

    }


    private void initView() {
        title = (TextView) findViewById(R.id.title);
        pre = (Button) findViewById(R.id.pre);
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at zero, so pressing previous on the first page requests page 0 again.
                load_Index--;
                if (load_Index <= 0) {
                    load_Index = 0;
                }
                searchButtonProcess(key, lng, lat, radius, load_Index);
            }
        });
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load_Index++;
                if (load_Index >= maxLoadIndex) {
                    load_Index = maxLoadIndex;
                }
                searchButtonProcess(key, lng, lat, radius, load_Index);
            }
        });
        back = (LinearLayout) findViewById(R.id.back_);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            key = intent.getStringExtra("key");
            // Each of lng, lat and radius must be present as a numeric string; a missing or
            // malformed extra throws here and the first search is never sent.
            lng = Double.parseDouble(intent.getStringExtra("lng"));
            lat = Double.parseDouble(intent.getStringExtra("lat"));
            radius = Integer.parseInt(intent.getStringExtra("radius"));
            searchButtonProcess(key, lng, lat, radius, load_Index);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 发起搜索
     */
    public void searchButtonProcess(String key, Double lng, Double lat, int radius, int page) {
        // The title shows a fixed heading with the keyword on the next line.
        title.setText("周边搜索\r\n" + key);
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.keyword(key);
        option.location(new LatLng(lat, lng));
        // With ten results per page sorted nearest first, page 2 asks for the 21st to 30th nearest
        // matches within radius.
        option.pageNum(page);
        option.pageCapacity(10);
        option.radius(radius);
        option.sortType(PoiSortType.distance_from_near_to_far);
        mPoiSearch.searchNearby(option);
    }

    /**
     * 获取POI搜索结果，包括searchInCity，searchNearby，searchInBound返回的搜索结果
     * @param result
     */
    public void onGetPoiResult(PoiResult result) {
        // A null or not-found result also caps paging at the current page through maxLoadIndex.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(POISearch.this, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            maxLoadIndex = load_Index;
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // clear removes the previous page's markers and the centre marker, so the centre
            // marker is added again below.
            mBaiduMap.clear();
            PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
            // The overlay becomes the marker click listener, so a tap reaches onPoiClick with an
            // index into this result.
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result);
            //调用地图
            overlay.addToMap();
            //把所有的覆盖物显示到界面上
            overlay.zoomToSpan();
            // The centre marker is drawn after zoomToSpan.
            if (lng != null && lat != null) {
                LatLng latLng = new LatLng(lat, lng);
                showNearbyArea(latLng);
            }

            return;
        }

        // 当输入关键字在本市没有找到，但在其他地市找到时，返回包含该关键字信息的城市列表
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // Builds the city list with a comma after each name; error codes other than the three
            // checked get no message.
            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(POISearch.this, strInfo, Toast.LENGTH_LONG)
                    .show();
        }
    }

    //覆盖物图层
    private class MyPoiOverlay extends PoiOverlay {

        /**
         * Counts how many of name, phone and address are empty; it is reset on each click, and 3
         * means there is nothing to show.
         */
        private int nullCount = 0;
        private TextView navi;
        private TextView name;
        private TextView phone;
        private TextView address;
        private View popupText;

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            nullCount = 0;
            // A fresh popup is inflated on each click, so fields hidden for one POI stay visible
            // for the next.
            popupText = LayoutInflater.from(POISearch.this).inflate(R.layout.poi_infowindow_layout, null);
            navi = (TextView) popupText.findViewById(R.id.naviTo);
            name = (TextView) popupText.findViewById(R.id.name);
            phone = (TextView) popupText.findViewById(R.id.telephone);
            address = (TextView) popupText.findViewById(R.id.address);
            // Limits the address line to the screen width minus 60 pixels.
            address.setMaxWidth(getWindowManager().getDefaultDisplay().getWidth() - 60);
            // The index refers to the list of the result last given to setData.
            final PoiInfo poi = getPoiResult().getAllPoi().get(index);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(poi.location));
            // An empty field is hidden and counted instead of shown with its label.
            if (poi.name.length() != 0) {
                name.setText("      " + poi.name);
            } else {
                name.setVisibility(View.GONE);
                nullCount++;
            }
            if (poi.phoneNum.length() != 0) {
                phone.setText("      电话：" + poi.phoneNum);
            } else {
                phone.setVisibility(View.GONE);
                nullCount++;
            }
            if (poi.address.length() != 0) {
                address.setText("      地址：" + poi.address);
            } else {
                address.setVisibility(View.GONE);
                nullCount++;
            }
            // If any field has text, a popup opens at the POI. Tapping anywhere on it asks for a
            // route from the search centre to the POI, passing longitude before latitude for both
            // points.
            if (nullCount != 3) {
                // 设置弹窗中的导航按钮。
                navi.setVisibility(View.VISIBLE);
                InfoWindow infoWindow = new InfoWindow(popupText, poi.location, 0);
                popupText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Controler.showRoutePathFromParams(POISearch.this, String.valueOf(lng), String.valueOf(lat), "",
                                "", String.valueOf(poi.location.longitude), String.valueOf(poi.location.latitude),
                                poi.name, "");
                    }
                });
                mBaiduMap.showInfoWindow(infoWindow);
            } else {
                // With all three fields empty, no popup opens, and a detail search is sent only
                // when the POI has catering details; its answer appears as a toast in
                // onGetPoiDetailResult.
                navi.setVisibility(View.GONE);
                // 获取POI信息详情函数
                if (poi.hasCaterDetails) {
                    mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poi.uid));
                }

            }

            // Returning true marks the marker tap as handled.
            return true;
        }
    }

    /**
     * 获取POI详情搜索结果，得到searchPoiDetail返回的搜索结果
     */
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Any error code gives the apology toast; success shows the name and address.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(POISearch.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(POISearch.this, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Indoor results are ignored.
     */
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    /**
     * 获取在线建议搜索结果，得到requestSuggestion返回的搜索结果
     * @param res
     */
    public void onGetSuggestionResult(SuggestionResult res) {
    }

    /**
     * 显示中心点标记
     */

    public void showNearbyArea(LatLng center) {
        // Marks the search centre with the nav drawable on top of the result markers.
        BitmapDescriptor centerBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.nav);
        MarkerOptions ooMarker = new MarkerOptions().position(center)
                .icon(centerBitmap);
        mBaiduMap.addOverlay(ooMarker);
    }


}
