/*
 * Shows the home screen: a self-rotating banner of ad pictures, a weather panel and a grid of
 * service entries, each opening another screen or dialog. Banner pictures are first read from a
 * local SQLite table into the shared pictures list. A background thread then posts the next page
 * index to viewHandler about every two seconds while isContinue is true and adPicNum is above
 * zero. Touching the pager or hiding the fragment pauses that loop, and onDestroy ends it. onStart
 * refreshes the location and requests weather for the located city, which WeatherPanel renders.
 * downImageView and notifyHeadPictures replace the banner contents and rebuild the indicator
 * views.
 */
package com.net.shop.car.manager.ui.head;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseFragment;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.HeadPicture;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.model.Title;
import com.net.shop.car.manager.api.model.WeatherInfo;
import com.net.shop.car.manager.api.model.WeekWeather;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.GetWeather;
import com.net.shop.car.manager.api.volley.response.WeatherResponse;
import com.net.shop.car.manager.db.DBUtiles;
import com.net.shop.car.manager.db.DataBaseHelper;
import com.net.shop.car.manager.ui.DayRecommendAcivity;
import com.net.shop.car.manager.ui.adapter.AdvRunningAdapter;
import com.net.shop.car.manager.ui.chezhoubian.SellerDialog;
import com.net.shop.car.manager.ui.head.viotation.WXWeiZhangActivity;
import com.net.shop.car.manager.ui.mall.MallActivity;
import com.net.shop.car.manager.ui.oilcard.OilCardActivity;
import com.net.shop.car.manager.ui.shops.DaijiaActivity;
import com.net.shop.car.manager.ui.shops.SellersActivity;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.net.shop.car.manager.ui.vehicleservice.VehicleActivity;
import com.net.shop.car.manager.ui.view.SwitchWidget;
import com.net.shop.car.manager.ui.view.ViewPagerScroller;
import com.net.shop.car.manager.utils.Constants;
import com.net.shop.car.manager.utils.LocationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NewHeadFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance; the code here only clears it, once downImageView
	 * has handled its last picture.
	 */
	public static boolean getNetImageFlag = false;
	private SwitchWidget mSwitchWidget;
	private LinearLayout roadHelp;
	private LinearLayout professionalTrailer;
	private LinearLayout oilCard;
	private ImageView jiFenShop;
	private LinearLayout washCar;
	private LinearLayout maintainCar;
	private LinearLayout repairCar;
	private LinearLayout driverCar;
	private LinearLayout queryViolation;
	private LinearLayout query_weizhang_ll;

    public String  cityfinalname;
	private ImageView guaGuaLe;
	private ViewPager mViewPager;// 轮播图
	private AdvRunningAdapter pagerAdapter;// 轮播图适配器
	private WeatherPanel weatherPanel;// 天气面板
	/**
	 * Read by the carousel thread on every loop pass; onDestroy sets it so the thread breaks out
	 * of its loop.
	 */
	private boolean isDestroyed;
	private RelativeLayout relativeLayout;
	private ImageView customerServicesIV;
	/**
	 * Passed to AdvRunningAdapter and to initPagerInidicators as the banner source; downImageView
	 * and notifyHeadPictures clear it before refilling.
	 */
	private List<HeadPicture> pictures = new ArrayList<>();
	
	/**
	 * Gate for the carousel thread: false while a finger is down or moving on the pager, or while
	 * the fragment is hidden.
	 */
	protected boolean isContinue = true;
	/**
	 * Set before the weather request and cleared in its response callback, so onStart does not
	 * queue a second request while one is pending.
	 */
	private boolean isGetingWeather=false;//防止重复拿取 天气数据
	/**
	 * 记录 当前是第几页
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment; message
	 * code 0 moves the pager to the Integer page index carried in obj, as sent by the carousel
	 * thread.
	 */
	private final Handler viewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int type = msg.what;
			switch (type) {
			case 0:
				mViewPager.setCurrentItem((Integer) msg.obj);
				break;

			default:
				break;
			}
		}
	}; 
	private ImageView todayPush;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isDestroyed = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
	}

	@Override
	public void onClick(View v) {
		// Most entries open SellersActivity with a serviceType extra naming the category; the oil
		// card and points mall entries pass through checkLogin first, and query_weizhang_ll has
		// its own login check.
		switch (v.getId()) {

		case R.id.road_help_ll:// 路救
			Intent lujiu = new Intent(getActivity(), SellersActivity.class);
			lujiu.putExtra("serviceType", "路救");
			startActivity(lujiu);
			break;
		case R.id.oil_card_ll:// 油卡充值
			gotoOilManager();
			break;
		case R.id.query_weizhang_ll:// 微信违章查询

			gotoWeiZhange();
			break;
		case R.id.query_violation_ll:// 车辆违章查询

			Intent in = new Intent(getActivity(), VehicleActivity.class);
			startActivity(in);

			break;
		case R.id.professional_trailer_ll:// 专业拖车

			Intent tuoche = new Intent(getActivity(), SellersActivity.class);
			tuoche.putExtra("serviceType", "拖车");
			startActivity(tuoche);
			break;

		case R.id.wash_car_ll:// 洗车

			Intent xiche = new Intent(getActivity(), SellersActivity.class);
			xiche.putExtra("serviceType", "洗车");
			startActivity(xiche);
			break;
		case R.id.maintain_car_ll:// 保养

			Intent baoyang = new Intent(getActivity(), SellersActivity.class);
			baoyang.putExtra("serviceType", "保养");
			startActivity(baoyang);
			break;
		case R.id.repair_car_ll: // 维修

			Intent weixiu = new Intent(getActivity(), SellersActivity.class);
			weixiu.putExtra("serviceType", "维修");
			startActivity(weixiu);
			break;
		case R.id.driver_car_ll:// 代驾
			// Opens DaijiaActivity instead of SellersActivity but still passes the serviceType
			// extra.
			Intent daiban = new Intent(getActivity(), DaijiaActivity.class);
			daiban.putExtra("serviceType", "代驾");
			startActivity(daiban);
			break;
		case R.id.gaga_le_iv:// 刮刮乐
			gotoGuaGuaLe();
			break;
		case R.id.jifen_shop_iv:// 积分商城
			gotoJifen();
			break;
		case R.id.recommend_iv://每日荐券
			Intent recomIn=new Intent(getActivity(), DayRecommendAcivity.class);
			startActivity(recomIn);
			break;
			
		case R.id.customer_services_iv://客户服务
			CustomerServicesDialog dialog=new CustomerServicesDialog(getActivity());
			dialog.show();
			
			break;
		default:

			break;
		}

	}



	/**
	 * 更新位置并加载天气
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The weather request below uses whatever city LocationUtils holds at the moment it is
		// read.
		App.i().getGpsData(); // 更新位置

		if (!isGetingWeather) { // 如果当前不在取数据，那么才进行数据获取
			isGetingWeather = true;
			LocationUtils.Location location = LocationUtils.getLocation();
			// 加载天气
			VolleyCenter.getVolley().addGetRequest(new GetWeather(location.city),
					new VolleyListenerImpl<WeatherResponse>(new WeatherResponse()) {

						@Override
						public void deleveryResponse(WeatherResponse response) {
							// Cleared before the success check, so a response that is not a
							// success still lets the next onStart request again.
							isGetingWeather = false;
							if (response.isSuccess()) {
								// weatherPanel exists here because onCreateView, which builds it,
								// runs before onStart.
								weatherPanel.setWeather(response.getWeatherInfo());
							}
						}
					});
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_fragment_head, container, false);
		
		// Fills pictures before initView builds the adapter and indicators from that list; in the
		// other order the banner would start with adPicNum 0.
		getLocationDB();
		// 组件初始化
		initView(view);
				return view;
	}


	/**
	 * Static handle, replaced each time getLocationDB runs and shared by every instance of the
	 * class.
	 */
	protected static SQLiteDatabase db = null;

	private ProgressBar progressBar;

	/**
	 * Opens the helper's writable database, appends one HeadPicture per row of the main ad table
	 * and closes the cursor. It never clears pictures itself, so callers that replace the banner
	 * clear first; an empty table leaves the list unchanged.
	 */
	private void getLocationDB() {
		DataBaseHelper mDatabaseHelper = new DataBaseHelper(getActivity());
		db = mDatabaseHelper.getWritableDatabase();
		// 将广告数据取出来
		Cursor cursor = db.query(DataBaseHelper.MAINADTABLE, null, null, null, null, null, null);
		Log.e("", cursor.getCount() + "数据库");
		if (cursor.moveToFirst()) {
			// moveToFirst guards the empty table; the loop then moves to each row index
			// explicitly.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				HeadPicture headPicture = new HeadPicture();
				headPicture.setId(cursor.getString(cursor.getColumnIndex("id")));
				headPicture.setBeginDate(cursor.getString(cursor.getColumnIndex("beginDate")));
				headPicture.setContent(cursor.getString(cursor.getColumnIndex("content")));
				headPicture.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
				headPicture.setLogoUrl(cursor.getString(cursor.getColumnIndex("logoUrl")));
				headPicture.setMinPrice(cursor.getString(cursor.getColumnIndex("minPrice")));
				headPicture.setTitle(cursor.getString(cursor.getColumnIndex("title")));

				pictures.add(headPicture);

			}

		}
		cursor.close();
	}

	private void initView(View view) {
		relativeLayout = (RelativeLayout) view.findViewById(R.id.frag_head_layout);
		mViewPager = (ViewPager) view.findViewById(R.id.frag_head_pager);
		mSwitchWidget = (SwitchWidget) view.findViewById(R.id.frag_head_switch);
		customerServicesIV=(ImageView) view.findViewById(R.id.customer_services_iv);
		customerServicesIV.setOnClickListener(this);
		// 天气面板初始化
		weatherPanel = new WeatherPanel(view.findViewById(R.id.head_weather));
		progressBar = (ProgressBar) view.findViewById(R.id.avd_progresses);
		// The custom scroller makes each page change animate over 1000 ms, inside the two-second
		// interval between carousel steps.
		ViewPagerScroller scroller = new ViewPagerScroller(holder);
		scroller.setScrollDuration(1000);
		scroller.initViewPagerScroll(mViewPager);
		query_weizhang_ll = (LinearLayout) view.findViewById(R.id.query_weizhang_ll);
		queryViolation = (LinearLayout) view.findViewById(R.id.query_violation_ll);
		professionalTrailer = (LinearLayout) view.findViewById(R.id.professional_trailer_ll);
		oilCard = (LinearLayout) view.findViewById(R.id.oil_card_ll);
		roadHelp = (LinearLayout) view.findViewById(R.id.road_help_ll);

		queryViolation.setOnClickListener(this);
		professionalTrailer.setOnClickListener(this);
		oilCard.setOnClickListener(this);
		roadHelp.setOnClickListener(this);
		query_weizhang_ll.setOnClickListener(this);
		// 车服务
		washCar = (LinearLayout) view.findViewById(R.id.wash_car_ll);
		maintainCar = (LinearLayout) view.findViewById(R.id.maintain_car_ll);
		repairCar = (LinearLayout) view.findViewById(R.id.repair_car_ll);
		driverCar = (LinearLayout) view.findViewById(R.id.driver_car_ll);
		guaGuaLe = (ImageView) view.findViewById(R.id.gaga_le_iv);
		jiFenShop = (ImageView) view.findViewById(R.id.jifen_shop_iv);
		washCar.setOnClickListener(this);
		maintainCar.setOnClickListener(this);
		repairCar.setOnClickListener(this);
		driverCar.setOnClickListener(this);
		
		todayPush= (ImageView) view.findViewById(R.id.recommend_iv);
		
		guaGuaLe.setOnClickListener(this);
		jiFenShop.setOnClickListener(this);
		todayPush.setOnClickListener(this);

		pagerAdapter = new AdvRunningAdapter(pictures, holder, relativeLayout);

		// Keeps what in step with user swipes, so auto-scrolling continues from the page the user
		// left rather than jumping back.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				what.getAndSet(position);

				mSwitchWidget.setItemSelected(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Returns false so the pager still handles the gesture; it only toggles isContinue,
		// pausing on down and move and resuming on up or any other action such as cancel.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});

		mViewPager.setAdapter(pagerAdapter);
		// 自动轮播线程
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Each active pass posts the current index and then calls whatOption, which
				// advances the index and sleeps. Example with adPicNum 3: pages 0, 1, 2, 0, … are
				// shown about two seconds apart.
				while (true) {
					if (isDestroyed) {
						break;
					}

					if (isContinue && adPicNum > 0) {
						Message msg = viewHandler.obtainMessage(0);
						msg.obj = what.get();
						viewHandler.sendMessage(msg);
						whatOption();
					}
				}

			}
		}).start();

		initPagerInidicators();
	}
	/**
	 * Advances and wraps the page index, then blocks the carousel thread for 2000 ms. Example with
	 * adPicNum 3: index 2 becomes 3, which exceeds 2, so 3 is subtracted to give 0.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > adPicNum - 1) {
			what.getAndAdd(-adPicNum);
		}
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			Log.e("HeadFragment", e.getMessage());
		}

	}
	/**
	 * Sets adPicNum from pictures and rebuilds one indicator view per picture, each 10 px high
	 * with equal layout weight, then selects the first. Runs after every change to pictures so the
	 * carousel's wrap bound matches the page count.
	 */
	private void initPagerInidicators() {
		adPicNum = pictures == null ? 0 : pictures.size();
		mSwitchWidget.removeAllViews();
		for (int i = 0; i < adPicNum; i++) {
			View ivTab = new View(holder);
			ivTab.setBackgroundResource(R.drawable.head_tab_bg);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 10, 1);
			mSwitchWidget.addView(ivTab, layoutParams);
		}
		mSwitchWidget.setItemSelected(0);

	}

	/**
	 * fragment 隐藏状态改变回调
	 */
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding pauses auto-scroll and showing resumes it.
		isContinue = !hidden;// 隐藏时，不会继续轮询
	}

	/**
	 * 车周边选中dialog
	 * 
	 * @param type
	 */
	public void cheZhouBian(Constants.ServiceType type) {
		SellerDialog dialog = new SellerDialog(getActivity(), type);
		dialog.show();
	}

	// 积分商城商品
	public void gotoJifen() {
		if (checkLogin()) {
			Intent in = new Intent();
			in.setClass(getActivity(), MallActivity.class);
			startActivity(in);
		}
	}

	/**
	 * 油卡去看看
	 */
	public void gotoOilManager() {
		if (checkLogin()) {
			Intent in = new Intent(holder, OilCardActivity.class);
			holder.startActivity(in);
		}
	}

	/**
	 * 未登录时跳转登录
	 * 
	 * @return 已登录返回 true
	 */
	private boolean checkLogin() {
		// Treats the user as logged out when needLogin is set or no user object exists; it then
		// opens the login flow and returns false, so callers skip their navigation.
		if (App.i().needLogin || App.i().getUser_2() == null) {
			holder.gotoLogin();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Holds the views found inside the head_weather sub-view and fills them from a WeatherInfo.
	 */
	private class WeatherPanel {
		private TextView cityName;
		private ImageView iv;
		private TextView qiwenTxt;
		private TextView tianqiTxt;
		private TextView fengliTxt;
		private TextView xicheTxt;
		private TextView xingqiTxt;
		private TextView riqiTxt;

		public WeatherPanel(View view) {
			cityName = (TextView) view.findViewById(R.id.weather_city);
			iv = (ImageView) view.findViewById(R.id.weather_iv);
			qiwenTxt = (TextView) view.findViewById(R.id.weather_qiwen);
			tianqiTxt = (TextView) view.findViewById(R.id.weather_tianqi);
			fengliTxt = (TextView) view.findViewById(R.id.weather_fengxiang);
			xicheTxt = (TextView) view.findViewById(R.id.weather_xiche);
			xingqiTxt = (TextView) view.findViewById(R.id.weather_xiqi);
			riqiTxt = (TextView) view.findViewById(R.id.weather_riqi);

		}

		/**
		 * Also stores the city name in App and loads the day or night icon by isDay. The car-wash
		 * index is shown only when a matching title exists; otherwise that text keeps its previous
		 * value.
		 */
		public void setWeather(WeatherInfo weatherInfo) {

			cityName.setText(weatherInfo.getCityName());
			App.i().setCityname(weatherInfo.getCityName());
			WeekWeather weather = weatherInfo.getCurrentWeather();
			setQiwen(weather.getTemperature());// 设置气温
			setRiqi(weatherInfo.getDate());// 设置日期
			
			String url = "";
			if (isDay()) {
				url = weather.getDayPictureUrl();// 白天图标
			} else {
				url = weather.getNightPictureUrl();
			}
			VolleyCenter.getVolley().addImageRequest(url, new Response.Listener<Bitmap>() {

				@Override
				public void onResponse(Bitmap response) {
					iv.setImageBitmap(response);

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});

			setXingqi(weather.getWeek());
			setTianqi(weather.getWeather());// 设置天气状况
			setFengli(weather.getWind());// 设置风力
			// 洗车指标
			Title title = weatherInfo.getTitle("洗车");
			if (title != null) {
				setXiche(title.getZs());
			}

		}

		/**
		 * 返回 false 晚上，图片换
		 * 
		 * @return 6:00 到 18:00 之间返回 true
		 */
		private boolean isDay() {

			// Builds today's 06:00 and 18:00 as Dates by formatting today's date and appending
			// each bound, then returns true only when now lies strictly between them. Example:
			// 12:30 gives true, while 18:00 or later, or a parse failure, gives false.
			String time = "6:00--18:00";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			Date now = null;
			Date beginTime = null;
			Date endTime = null;
			String[] times = time.split("--");
			if (times.length == 2) {
				try {
					now = new Date();
					String nowSdf=sdf2.format(now);
					beginTime = sdf.parse(nowSdf + " " + times[0]);
					endTime = sdf.parse(nowSdf + " " + times[1]);
					if (now.after(beginTime) && now.before(endTime))
						return true;
					else
						return false;
				} catch (ParseException e) {

					e.printStackTrace();
				}
			}

			return false;
		}

		public void setQiwen(String qiwen) {
			qiwenTxt.setText("气温:" + qiwen);
		}

		public void setTianqi(String tianqi) {
			tianqiTxt.setText(" 天气状况:" + tianqi);
		}

		public void setFengli(String fengli) {
			fengliTxt.setText("风力:" + fengli);
		}

		public void setRiqi(String riqi) {
			riqiTxt.setText(riqi);
		}

		public void setXiche(String xiche) {
			xicheTxt.setText("洗车指标:" + xiche);
		}

		public void setXingqi(String xingqi) {
			xingqiTxt.setText(xingqi);
		}

	}

	/**
	 * 刮刮乐
	 */
	private void gotoGuaGuaLe() {
		GuaGuaReDialog dialog = new GuaGuaReDialog(holder);
		dialog.show();
	}

	/**
	 * Page count read by the carousel thread and whatOption; only initPagerInidicators sets it.
	 */
	private int adPicNum=0;
	/**
	 * Counts finished image callbacks in downImageView; the banner is rebuilt when it reaches
	 * data.size().
	 */
	private int index=0;
	/**
	 * Empties the ad table, then downloads each item's logo and saves one row per item. Success
	 * and error callbacks share the same counting step; when the last one arrives, the table is
	 * reread into pictures, the indicators and adPicNum are rebuilt, the progress bar is hidden
	 * and the adapter is notified. An empty list starts no requests and so triggers no rebuild.
	 */
	public void downImageView(final List<HeadPicture> data,boolean isLoadShow) {
		DBUtiles.clearTableData(DataBaseHelper.MAINADTABLE, getActivity());
		if (isLoadShow) {
			progressBar.setVisibility(View.VISIBLE);
		}

			for (int i = 0; i < data.size(); i++) {
				final HeadPicture item=data.get(i);
				VolleyCenter.getVolley().addImageRequest(item.getLogoUrl(), new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap response) {
						String logoPath=DBUtiles.saveFaviconImage(holder, response);
						DBUtiles.saveADDB(logoPath,item,null,holder);
						if (index < data.size()) {
							index++;
							if (index == data.size()) {
								// Cleared before getLocationDB because that method only appends.
								pictures.clear();
								getLocationDB();
								initPagerInidicators();
								getNetImageFlag = false;
								progressBar.setVisibility(View.GONE);
								pagerAdapter.notifyDataSetChanged();
							}
						}
					}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Saves with a null bitmap so the item is still stored and counted, letting
					// index reach data.size() even when downloads fail.
					String logoPath=DBUtiles.saveFaviconImage(holder, null);
					DBUtiles.saveADDB(logoPath,item,null,holder);
					if (index < data.size()) {
						index++;
						if (index == data.size()) {
							pictures.clear();
							getLocationDB();
							initPagerInidicators();
							getNetImageFlag = false;
							progressBar.setVisibility(View.GONE);
							pagerAdapter.notifyDataSetChanged();
						}
					}
					
				}
			});

		}

	}

	public AdvRunningAdapter getPagerAdapter() {
		return pagerAdapter;
	}

public void	notifyHeadPictures(List<HeadPicture> response){
	// Null or empty input is ignored, so the current banner stays. Otherwise the items are copied
	// into the shared list and the indicators rebuilt before the adapter is notified; unlike
	// downImageView, the database is not touched.
	if (response == null || response.size()==0) {
		return;
	}
	pictures.clear();
	for (HeadPicture headPicture : response)
	{
		pictures.add(headPicture);
	}		
	initPagerInidicators();
	pagerAdapter.notifyDataSetChanged();
	
}

	/**
	 * gotoLuJiu 去路救
	 */
	private void gotoLuJiu() {
		// Opens the seller picker dialog with the waysave service type.
		SellerDialog dialog = new SellerDialog(holder, Constants.ServiceType.waysave);
		dialog.show();
	}

	/**
	 * gotoTuoChe 去拖车
	 */
	private void gotoTuoChe() {
		// Opens the seller picker dialog with the pullcar service type.
		SellerDialog dialog = new SellerDialog(holder, Constants.ServiceType.pullcar);
		dialog.show();
	}
	
	
	//微信违章查询
		private void gotoWeiZhange(){
			// Uses the same login condition as checkLogin, but opens LoginActivity directly
			// instead of calling holder.gotoLogin.
			Member user = App.i().getUser_2();
			if (App.i().needLogin == false && user != null) {
				Intent in = new Intent();
				in.setClass(getActivity(), WXWeiZhangActivity.class);
				startActivity(in);
			} else {
				Intent in = new Intent(getActivity(), LoginActivity.class);
				startActivity(in);
			}
			
		}

	

}
