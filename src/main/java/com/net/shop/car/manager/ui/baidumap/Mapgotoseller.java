/*
 * Shows a map that follows the device's own position and draws a driving route from there to a
 * shop whose name and coordinates arrive as Intent extras. The activity's initView hook calls
 * initview, which sets up the map, creates the location client, configures it and starts it. Each
 * location fix is written into latitude and longitude, shown as the user's position and used to
 * re-centre the map. It then calls luxian, whose driving search reports back to
 * onGetDrivingRouteResult, and that method draws the route.
 */
package com.net.shop.car.manager.ui.baidumap;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.net.shop.car.manager.base.BaseActivity;

public class Mapgotoseller extends BaseActivity implements
        OnGetRoutePlanResultListener {

    // 定位相关
    private LocationClient mLocationClient = null;
    private BaiduMap mBaiduMap;
    LatLng ll;
    private MapView mMapView;
    private RoutePlanSearch mSearch;
    /**
     * lat and lon hold the shop coordinates as text from the Intent, while latitude and longitude
     * hold the most recent device fix written by the location listener.
     */
    private String shopName, lat, lon;
    private double latitude, longitude;
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

    private void initview() {
        Intent in = getIntent();
        shopName = in.getStringExtra("shopName");
        lat = in.getStringExtra("lat");
        lon= in.getStringExtra("lon");
        setTitle(shopName);
        mMapView = (MapView) findViewById(com.net.shop.car.manager.R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        // 开启交通图
        mBaiduMap.setTrafficEnabled(true);
        // 改变地图状态
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(msu);
        // getGpsData must run before setLocationOption and the isStarted check, because it is what
        // creates mLocationClient, which both of those use.
        getGpsData();
        setLocationOption();
        mBaiduMap.setMyLocationEnabled(true);
        // 开启定位
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }
    /**
     * Plans a route from the last device fix to the shop and registers this activity for the
     * answer, so the result arrives in onGetDrivingRouteResult.
     */
    private  void luxian(){
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        //定义两个节点的经纬度

        //根据经纬度（致经纬度）设置两个节点
        PlanNode stNode = PlanNode.withLocation(new LatLng(latitude, longitude ));
        // Float.parseFloat throws if an extra is absent or is not a number; the parsed float is
        // widened to double when passed to LatLng.
        PlanNode enNode = PlanNode.withLocation(new LatLng(Float.parseFloat(lat), Float.parseFloat(lon)));
       //  路线规划
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
    }
    /**
     * 百度定位
     *
     */
    private void getGpsData() {
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Null fixes are skipped, so no position is shown and no route is planned until a
                // real location arrives.
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // 构造定位数据
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .latitude(latitude).longitude(longitude).build();
                    // 设置定位数据
                    mBaiduMap.setMyLocationData(locData);

                    ll = new LatLng(latitude, longitude);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                    // Each accepted fix starts a new route search, including the periodic fixes
                    // requested by setScanSpan.
                    luxian();//根据自己位置，和商家位置，规划路线
                }
            }
        });
    }

    /**
     * 设置定位
     *
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setAddrType("all");
        // bd09ll asks for coordinates in Baidu's own latitude and longitude system, which the map
        // and route search then use directly.
        option.setCoorType("bd09ll");
        // The scan span is in milliseconds, so 300000 asks for a periodic fix every five minutes.
        option.setScanSpan(300000);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        System.out.println(result == null ? null : result.error);
        System.out.println("111111111111111111111111111111111111111111111111111");
        // A null result or any error code other than NO_ERROR shows a toast and draws nothing.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
            // Only the first returned route line is drawn, and zoomToSpan then fits the map view
            // around it.
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult arg0) {

    }

    @Override
    public int bindView() {
        // The layout named here must contain bmapView, which initview looks up.
        return com.net.shop.car.manager.R.layout.activity_gotoseller;
    }

    @Override
    public void initView() {
        initview();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initview never ran; stopping the client ends
        // further fixes and the map updates and searches they trigger.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
