/*
 * Shows a Baidu map centred on the last stored location and fills both a list and the map markers
 * from one of two sources. The first source is a seller list passed in the intent; the second is a
 * nearby POI search by keyword, whose results arrive in onGetPoiResult. Both paths write into
 * infos, which the list adapter shares, and addMarkers then draws them and refreshes the list.
 * drawLuXian asks for a driving route from the stored location. Its result replaces the map
 * overlays with the route and fills notes, which the note view opens in NoteListActivity.
 */
package com.net.shop.car.manager.ui.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.BaiduMapSeller;
import com.net.shop.car.manager.api.model.BdMapInfo;
import com.net.shop.car.manager.utils.StringAndDateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的周边：按关键字搜索周边（extra tosearch），或显示商家列表（extra sellers→list）；
 * 列表项“到这里去”画出驾车路线（drawLuXian）
 */
public class OverlayDemo extends BaseActivity implements OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private ListView listView;
	private MapBussAdapter adapter;
	/**
	 * Shared with MapBussAdapter; both the seller path and the POI path fill it, so each change
	 * has to be followed by notifyDataSetChanged.
	 */
	private ArrayList<BdMapInfo> infos = new ArrayList<BdMapInfo>();
	private PoiSearch mPoiSearch;
	private RoutePlanSearch mSearch;
	/**
	 * The stored location; it is 0 when nothing is saved, and any value not above 0 is treated as
	 * no location.
	 */
	private double latitude, longitude;
	private View noteView;
	/**
	 * Step instructions of the latest driving route, handed to NoteListActivity.
	 */
	private ArrayList<String> notes = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay_demo);
		mMapView = (MapView) findViewById(R.id.overlay_mapview);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
		listView = (ListView) findViewById(R.id.overlay_list);
		adapter = new MapBussAdapter(this, infos);
		listView.setAdapter(adapter);
		noteView = findViewById(R.id.overlay_note);
		// 路线详情：驾车路线的每一步
		noteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OverlayDemo.this, NoteListActivity.class);
				intent.putStringArrayListExtra("note", notes);
				startActivity(intent);
			}
		});

		// 当前位置（定位写入的 lat/lon）
		latitude = Double.valueOf(StringAndDateUtils.nullStrToStr(getStringFromSharedPreferences("lat"), "0"));
		// A missing preference falls back to "0", which parses to 0 and is read as no location; a
		// non-numeric string throws NumberFormatException.
		longitude = Double.valueOf(StringAndDateUtils.nullStrToStr(getStringFromSharedPreferences("lon"), "0"));
		// Only positive coordinates count as a fix; otherwise the map is left uncentred.
		if (latitude > 0 && longitude > 0) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
		}

		Intent intent = getIntent();
		Bundle sellers = intent.getBundleExtra("sellers");
		String keyword = intent.getStringExtra("tosearch");
		// The seller bundle wins over the keyword; with neither extra, the list and map stay
		// empty.
		if (sellers != null) {
			// This is an unchecked cast, so the bundle's list entry must hold BaiduMapSeller
			// items.
			showSellers((List<BaiduMapSeller>) sellers.getSerializable("list"));
		} else if (!TextUtils.isEmpty(keyword)) {
			setTitle("周边" + keyword);
			searchNearby(keyword);
		}
	}

	/**
	 * 商家列表显示在地图上
	 */
	private void showSellers(List<BaiduMapSeller> list) {
		setTitle("商家地图");
		if (list == null) {
			return;
		}
		for (BaiduMapSeller seller : list) {
			BdMapInfo info = new BdMapInfo();
			info.setName(seller.getShopName());
			info.setAddr(seller.getShopAddress());
			// Null coordinates fall back to "0" and parse to 0.0.
			info.setLatitude(Double.valueOf(StringAndDateUtils.nullStrToStr(seller.getLat(), "0")));
			info.setLongitude(Double.valueOf(StringAndDateUtils.nullStrToStr(seller.getLon(), "0")));
			infos.add(info);
		}
		addMarkers();
	}

	private void searchNearby(String keyword) {
		// No search is sent without a positive stored location; the toast reports that the
		// location failed.
		if (latitude <= 0 || longitude <= 0) {
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
			return;
		}
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		PoiNearbySearchOption option = new PoiNearbySearchOption();
		option.keyword(keyword);
		option.location(new LatLng(latitude, longitude));
		// Asks for the first page of up to 20 results within radius 5000, nearest first; the
		// answer comes back to onGetPoiResult through the listener set above.
		option.pageNum(0);
		option.pageCapacity(20);
		option.radius(5000);
		option.sortType(PoiSortType.distance_from_near_to_far);
		mPoiSearch.searchNearby(option);
	}

	private void addMarkers() {
		// One icon is shared by all markers, and markers are added on top of whatever the map
		// already shows.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.nav);
		for (BdMapInfo info : infos) {
			mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(info.getLatitude(), info.getLongitude())).icon(bitmap));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// On an error or an empty result, the previous list and markers are kept and only a toast
		// is shown.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllPoi() == null) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// The list data and all map overlays are cleared before the new results are added, so
		// nothing from an earlier search or route remains.
		infos.clear();
		mBaiduMap.clear();
		for (PoiInfo poi : result.getAllPoi()) {
			// POIs without a location cannot be placed on the map, so they are left out of the
			// list as well.
			if (poi.location == null) {
				continue;
			}
			BdMapInfo info = new BdMapInfo();
			info.setName(poi.name);
			info.setAddr(poi.address);
			info.setPhone(poi.phoneNum);
			info.setLatitude(poi.location.latitude);
			info.setLongitude(poi.location.longitude);
			infos.add(info);
		}
		addMarkers();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	/**
	 * 从当前位置到目的地的驾车路线
	 */
	public void drawLuXian(double lat, double lon) {
		// No route is requested without a positive stored location, the same check that
		// searchNearby makes.
		if (latitude <= 0 || longitude <= 0) {
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The route search is created once and reused for later routes.
		if (mSearch == null) {
			mSearch = RoutePlanSearch.newInstance();
			mSearch.setOnGetRoutePlanResultListener(this);
		}
		PlanNode stNode = PlanNode.withLocation(new LatLng(latitude, longitude));
		PlanNode enNode = PlanNode.withLocation(new LatLng(lat, lon));
		mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		// Clearing also removes the seller or POI markers, so after a route only the route overlay
		// is shown.
		mBaiduMap.clear();
		DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
		// Only the first route line returned is drawn, and the view is zoomed to fit it.
		overlay.setData(result.getRouteLines().get(0));
		overlay.addToMap();
		overlay.zoomToSpan();
		// The notes are rebuilt from that same first route, one per driving step; the note view
		// appears only once a route exists.
		notes.clear();
		for (DrivingRouteLine.DrivingStep step : result.getRouteLines().get(0).getAllStep()) {
			notes.add(step.getInstructions());
		}
		noteView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The POI search exists only after a keyword search, so it is null-checked before being
		// destroyed.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}
}
