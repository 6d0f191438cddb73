/*
 * Runs the home screen: a banner pager of ad pictures, a weather panel and five service buttons.
 * The banner reads its rows from a local SQLite table into pictures, and a background thread steps
 * the shared index what and posts it to viewHandler, which moves the pager on the UI thread.
 * Touching the pager pauses that thread through isContinue. downImageView refills the table by
 * downloading each image to a file, then reloads pictures and switches the adapter from network to
 * local images. notifyHeadPictures swaps the list in directly, and onStart asks for the weather of
 * the located city.
 */
package com.net.shop.car.manager.ui.head;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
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
import com.net.shop.car.manager.api.model.HeadPicInfo;
import com.net.shop.car.manager.api.model.HeadPicture;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.model.Title;
import com.net.shop.car.manager.api.model.WeatherInfo;
import com.net.shop.car.manager.api.model.WeekWeather;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.GetActivityInfo;
import com.net.shop.car.manager.api.volley.request.GetWeather;
import com.net.shop.car.manager.api.volley.response.ActivityInfoResponse;
import com.net.shop.car.manager.api.volley.response.WeatherResponse;
import com.net.shop.car.manager.db.DataBaseHelper;
import com.net.shop.car.manager.ui.baidumap.MenuActivity;
import com.net.shop.car.manager.ui.chezhoubian.SellerDialog;
import com.net.shop.car.manager.ui.head.viotation.AddNewCarActivity;
import com.net.shop.car.manager.ui.head.viotation.ViotationListActivity;
import com.net.shop.car.manager.ui.html.ActivityWebViewActivity;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.net.shop.car.manager.ui.view.SwitchWidget;
import com.net.shop.car.manager.ui.view.ViewPagerScroller;
import com.net.shop.car.manager.utils.BaseUtils;
import com.net.shop.car.manager.utils.Constants;
import com.net.shop.car.manager.utils.LocationUtils;
import com.net.shop.car.manager.utils.ScreenUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Only the fields and methods of this fragment read or write the pictures list, the index what and
 * adPicNum.
 */
@SuppressLint("HandlerLeak")
public class HeadFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout relativeLayout;
	private SwitchWidget mSwitchWidget;
	private ViewPager mViewPager;
	/**
	 * The field is static, so every instance shares it. getLocationDB opens it in onCreateView,
	 * and saveADDB and downImageView use it, so both need the view to have been created first.
	 */
	protected static SQLiteDatabase db = null;
	/**
	 * Read by the auto-advance thread on each pass; the pager's touch listener sets it.
	 */
	protected boolean isContinue = true;
	public static boolean isLoadingFlag = false;
	private WeatherPanel weatherPanel;
	private ProgressBar progressBar;
	/**
	 * Stops a second weather request while one is pending. Only deleveryResponse clears it.
	 */
	private boolean isGetingWeather = false;
	/**
	 * When true, the adapter loads each logoUrl over the network and stores it. When false, it
	 * treats logoUrl as a local file path, which is what saveADDB writes.
	 */
	public static boolean getNetImageFlag = false;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_head, container, false);
		// Cleared first so that recreating the view does not add the table's rows twice.
		pictures.clear();
		// Must run before initView, because initPagerInidicators sizes the indicator row from
		// pictures.
		getLocationDB();
		initView(view);
		return view;
	}

	private void getLocationDB() {
		DataBaseHelper dbHelper = new DataBaseHelper(getActivity());
		db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(DataBaseHelper.MAINADTABLE, null, null, null,
				null, null, null);
		Log.e("", cursor.getCount() + "数据库");
		// An empty table makes moveToFirst false, so pictures stays empty and the banner has no
		// pages.
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				HeadPicture data = new HeadPicture();
				data.setId(cursor.getString(cursor.getColumnIndex("id")));
				data.setBeginDate(cursor.getString(cursor
						.getColumnIndex("beginDate")));
				data.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				data.setEndDate(cursor.getString(cursor
						.getColumnIndex("endDate")));
				data.setLogoUrl(cursor.getString(cursor
						.getColumnIndex("logoUrl")));
				data.setMinPrice(cursor.getString(cursor
						.getColumnIndex("minPrice")));
				// The isApply column that saveADDB writes is not read back here.
				data.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				pictures.add(data);
			}
		}
		cursor.close();
	}

	@Override
	public void onStart() {
		super.onStart();

		if (!isGetingWeather) {
			isGetingWeather = true;
			LocationUtils.Location local = LocationUtils.getLocation();

			GetWeather getWeather = new GetWeather(local.city);
			VolleyCenter.getVolley().addGetRequest(getWeather,
					new VolleyListenerImpl<WeatherResponse>(
							new WeatherResponse()) {

						@Override
						public void deleveryResponse(WeatherResponse response) {
							isGetingWeather = false;
							// On failure the panel keeps its old text, but the flag is already
							// cleared, so the next onStart tries again.
							if (response.isSuccess()) {
								weatherPanel
										.setWeather(response.getWeatherInfo());
							}
						}
					});
		}
	}

	private void initView(View view) {
		relativeLayout = (RelativeLayout) view
				.findViewById(R.id.frag_head_layout);
		mViewPager = (ViewPager) view.findViewById(R.id.frag_head_pager);
		mSwitchWidget = (SwitchWidget) view.findViewById(R.id.frag_head_switch);
		weatherPanel = new WeatherPanel(view.findViewById(R.id.head_weather));
		progressBar = (ProgressBar) view.findViewById(R.id.avd_progresses);
		// Makes each page change, including the automatic ones, animate over 1000 ms.
		ViewPagerScroller scroll = new ViewPagerScroller(holder);
		scroll.setScrollDuration(1000);
		scroll.initViewPagerScroll(mViewPager);
		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Returning false lets the pager still handle the swipe. The listener only pauses
		// auto-advance while a finger is down or moving.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
		pagerAdapter = new AdvRunningAdapter();
		mViewPager.setAdapter(pagerAdapter);
		// Auto-advances the banner every two seconds while the main screen exists
		new Thread(new Runnable() {
			public void run() {
				while (App.i().isMainCreate()) {
					if (isContinue) {
						if (adPicNum > 0) {
							Message msg = viewHandler
									.obtainMessage(TRANS_COMPLETE);
							// Sends the current value before whatOption steps it, so the page
							// shown first is index 0.
							msg.obj = what.get();
							viewHandler.sendMessage(msg);
							whatOption();
						}
					}
				}
			}
		}).start();

		view.findViewById(R.id.frag_head_chezhoubian).setOnClickListener(this);
		view.findViewById(R.id.frag_head_daijia).setOnClickListener(this);
		view.findViewById(R.id.frag_head_lujiu).setOnClickListener(this);
		view.findViewById(R.id.frag_head_tuoche).setOnClickListener(this);
		view.findViewById(R.id.frag_head_weizhang).setOnClickListener(this);
		initPagerInidicators();
	}

	/**
	 * Set only by initPagerInidicators. The worker thread and whatOption read it to skip and wrap.
	 */
	private int adPicNum;

	/**
	 * Builds one indicator view per picture. Each has width 0 and weight 1, so they share the row
	 * equally at 10 px high. Item 0 is then selected.
	 */
	private void initPagerInidicators() {
		adPicNum = pictures == null ? 0 : pictures.size();
		mSwitchWidget.removeAllViews();
		for (int i = 0; i < adPicNum; i++) {
			View view = new View(holder);
			view.setBackgroundResource(R.drawable.head_tab_bg);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					10, 1);
			mSwitchWidget.addView(view, params);
		}
		mSwitchWidget.setItemSelected(0);
	}

	/**
	 * Steps and wraps the shared index, then sleeps on the calling worker thread. For example,
	 * with adPicNum 3 and what at 2, the increment gives 3, which is above 2, so subtracting 3
	 * gives 0.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > (adPicNum - 1)) {
			what.getAndAdd(-adPicNum);
		}
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			Log.e("HeadFragment", e.getMessage());
		}
	}

	private AdvRunningAdapter pagerAdapter;
	/**
	 * Atomic because both the worker thread and onPageSelected on the UI thread write it.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * The adapter, the indicators and the auto-advance count all read this one list, so it is
	 * cleared and refilled in place rather than replaced.
	 */
	private List<HeadPicture> pictures = new ArrayList<HeadPicture>();
	protected static final int TRANS_COMPLETE = 0;

	private final class AdvRunningAdapter extends PagerAdapter {

		public AdvRunningAdapter() {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pictures == null ? 0 : pictures.size();
		}

		/**
		 * Caps how many rows this adapter may insert at the number of pictures.
		 */
		private int countItem = 0;

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final HeadPicture headPicture = pictures.get(position);
			View view = holder.inflater.inflate(R.layout.head_avd_item,
					container, false);

			final ImageView iv = (ImageView) view.findViewById(R.id.avd_iv);
			final ProgressBar proBar = (ProgressBar) view
					.findViewById(R.id.avd_progress);
			proBar.setVisibility(View.VISIBLE);
			Log.e("", headPicture.getLogoUrl() + "地址路径");
			// Network mode: shows the spinner until the bitmap arrives or the request fails.
			if (getNetImageFlag) {
				VolleyCenter.getVolley().addImageRequest(
						headPicture.getLogoUrl(),
						new Response.Listener<Bitmap>() {

							@Override
							public void onResponse(Bitmap response) {
								// The first bitmap that loads sets the banner height; later ones
								// leave it as it is.
								if (!isHeadLayout) {
									resizeHeadlayout(response);
								}
								boolean isSave = true;
								proBar.setVisibility(View.GONE);
								headPicture.setLogo(response);
								iv.setImageBitmap(response);
								// An id already held in idCasher stops the bitmap from being saved
								// again.
								for (int i = 0; i < idCasher.size(); i++) {
									if (idCasher.get(i).equals(
											headPicture.getId())) {
										isSave = false;
									}
								}
								if (isSave && countItem < pictures.size()
										&& getNetImageFlag) {
									// pictures.get(position) is the same item as headPicture. The
									// file path, not the remote URL, goes into the logoUrl column.
									saveADDB(
											saveFaviconImage(response),
											pictures.get(position));
									countItem++;
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								proBar.setVisibility(View.GONE);
							}
						});
			} else {
				proBar.setVisibility(View.GONE);
				// Local mode: a null path falls back to the launcher icon, and otherwise the
				// bitmap is read from the saved file.
				if (pictures.get(position).getLogoUrl() == null) {
					iv.setImageResource(R.drawable.ic_launcher);
				} else {

					iv.setImageBitmap(BaseUtils.getImage(getActivity(),
							pictures.get(position).getLogoUrl()));
				}

			}
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the detail screen for this page's picture.
					gotoHeadPicInfo(headPicture);
				}
			});
			// The page view is added at child index 0. The pager finds it again through
			// isViewFromObject, which compares references.
			container.addView(view, 0);
			return view;
		}

		private List<String> idCasher = new ArrayList<String>();

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable p, ClassLoader c) {
		}

		/**
		 * Returns no state, so the pager keeps nothing across recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int index) {
			// A manual swipe resets the shared index, so auto-advance carries on from the page the
			// user chose.
			what.getAndSet(index);
			mSwitchWidget.setItemSelected(index);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case TRANS_COMPLETE: {
				// msg.obj holds the boxed index taken from what by the worker thread.
				int index = (Integer) msg.obj;
				mViewPager.setCurrentItem(index);
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Details are cached in hMap keyed by the HeadPicture. On a miss it fetches them behind a
	 * progress dialog, stores a successful result and calls itself again, which then takes the
	 * launch branch. A failed fetch only dismisses the dialog.
	 */
	private void gotoHeadPicInfo(final HeadPicture headPicture) {
		HeadPicInfo info = hMap.get(headPicture);
		if (info == null) {
			holder.progressDialog.show();
			VolleyCenter.getVolley().addGetRequest(
					new GetActivityInfo(headPicture.getId()),
					new VolleyListenerImpl<ActivityInfoResponse>(
							new ActivityInfoResponse()) {

						@Override
						public void deleveryResponse(
								ActivityInfoResponse r) {
							holder.progressDialog.dismiss();
							if (r.isSuccess()) {
								hMap.put(headPicture, r.getHeadPicInfo());
								gotoHeadPicInfo(headPicture);
							}
						}
					});
		} else {
			// The web screen gets the title, the activity id, a sign-up flag and the content
			// string as its url.
			Intent intent = new Intent(holder, ActivityWebViewActivity.class);
			intent.putExtra("title", info.getTitle());
			intent.putExtra("acid", headPicture.getId());
			intent.putExtra("isBaoMing", true);
			intent.putExtra("url", info.getContent());
			holder.startActivity(intent);
		}
	}

	private boolean isHeadLayout = false;

	/**
	 * Fits the banner to the screen width and keeps the bitmap's aspect ratio. For example, a 1080
	 * px screen and a 640x320 bitmap give 1080*320/640 = 540. A null bitmap changes nothing and
	 * leaves isHeadLayout false.
	 */
	protected void resizeHeadlayout(Bitmap response) {
		if (response != null) {
			int screenWidth = ScreenUtils.getScreenWidth(holder);
			// Multiplying before dividing keeps integer precision.
			int height = screenWidth * response.getHeight() / response.getWidth();
			relativeLayout
					.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
							height));
			relativeLayout.requestLayout();
			relativeLayout.invalidate();
			isHeadLayout = true;
		}
	}

	/**
	 * Writes the bitmap under a "chelian" folder with a generated name and returns the path to
	 * store as logoUrl.
	 */
	private String saveFaviconImage(Bitmap bitmap) {
		String imgName = BaseUtils.getFileName();
		String path = BaseUtils.saveImageFile(getActivity(), "chelian", imgName,
				bitmap);
		return path;
	}

	/**
	 * Inserts one banner row; isApply is stored as its string form.
	 */
	private void saveADDB(String path, HeadPicture data) {
		ContentValues cv = new ContentValues();
		cv.put("id", data.getId());
		cv.put("beginDate", data.getBeginDate());
		cv.put("content", data.getContent());
		cv.put("endDate", data.getEndDate());
		cv.put("logoUrl", path);
		cv.put("minPrice", data.getMinPrice());
		cv.put("title", data.getTitle());
		cv.put("isApply", "" + data.isApply());
		db.insert(DataBaseHelper.MAINADTABLE, null, cv);
		Log.e("", "保存成功" + path);
	}

	/**
	 * Empties the table, then requests every item's image. Success and failure both save a row,
	 * the failure one with a null bitmap, and both count toward index. When index reaches
	 * data.size(), it reloads pictures from the table, rebuilds the indicators, switches to local
	 * mode, hides the spinner and refreshes the pager.
	 */
	public void downImageView(final List<HeadPicture> data, boolean isLoadShow) {
		db.delete(DataBaseHelper.MAINADTABLE, null, null);
		index = 0;
		if (isLoadShow) {
			progressBar.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < data.size(); i++) {
			final HeadPicture item = data.get(i);
			VolleyCenter.getVolley().addImageRequest(item.getLogoUrl(),
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							if (!isHeadLayout) {
								resizeHeadlayout(response);
							}
							saveADDB(saveFaviconImage(response), item);
							// index counts finished responses, whether success or error, so the
							// reload runs once, after the last one.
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
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							saveADDB(saveFaviconImage(null), item);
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

	/**
	 * Reset to 0 by downImageView at the start of each batch.
	 */
	private int index = 0;

	/**
	 * Routes each service button by its view id; other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_head_daijia:
			gotoDaiJia();
			break;
		case R.id.frag_head_lujiu:
			gotoLuJiu();
			break;
		case R.id.frag_head_weizhang:
			gotoWeiZhange();
			break;
		case R.id.frag_head_tuoche:
			gotoTuoChe();
			break;
		case R.id.frag_head_chezhoubian:
			gotoCheZhouBian();
			break;
		default:
			break;
		}
	}

	/**
	 * Without a logged-in user, the add-car screen opens while the stored "srearcar" count is
	 * below 3, and the login screen opens once it reaches 3. A logged-in user goes to the list.
	 * Both car screens get res set to "ViotationActivity".
	 */
	private void gotoWeiZhange() {
		Member user = App.i().getUser_2();
		if (App.i().needLogin || user == null) {
			if (App.i().getIntegerFromSharedPreferences("srearcar") < 3) {
				Intent intent = new Intent();
				intent.putExtra("res", "ViotationActivity");
				intent.setClass(getActivity(), AddNewCarActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("res", "ViotationActivity");
			intent.setClass(getActivity(), ViotationListActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Shows the seller dialog for the pullcar service type.
	 */
	private void gotoTuoChe() {
		SellerDialog sellerDialog = new SellerDialog(holder,
				Constants.ServiceType.pullcar);
		sellerDialog.show();
	}

	/**
	 * Opens the map menu screen.
	 */
	private void gotoCheZhouBian() {
		startActivity(new Intent(holder, MenuActivity.class));
	}

	/**
	 * Shows the seller dialog for the travel service type.
	 */
	private void gotoDaiJia() {
		SellerDialog sellerDialog = new SellerDialog(holder,
				Constants.ServiceType.travel);
		sellerDialog.show();
	}

	/**
	 * Shows the seller dialog for the waysave service type.
	 */
	private void gotoLuJiu() {
		SellerDialog sellerDialog = new SellerDialog(holder,
				Constants.ServiceType.waysave);
		sellerDialog.show();
	}

	/**
	 * Detail cache for gotoHeadPicInfo. It only grows and lives as long as the fragment.
	 */
	private Map<HeadPicture, HeadPicInfo> hMap = new HashMap<HeadPicture, HeadPicInfo>();

	/**
	 * A null or empty list returns at once, so the banner keeps its current pages. Otherwise the
	 * items are copied into the shared list that the adapter reads.
	 */
	public void notifyHeadPictures(List<HeadPicture> headPictures) {
		if (headPictures == null || headPictures.size() == 0) {
			return;
		}
		pictures.clear();
		for (HeadPicture item : headPictures) {
			pictures.add(item);
		}
		initPagerInidicators();
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Holds the weather views found under the head_weather layout and fills them from one
	 * WeatherInfo.
	 */
	private class WeatherPanel {
		private TextView cityName;
		private ImageView iv;
		private TextView qiwenTxt;
		private TextView tianqiTxt;
		private TextView fengliTxt;
		private TextView riqiTxt;
		private TextView xicheTxt;
		private TextView xingqiTxt;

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
		 * Sets the text fields at once and loads the icon later. A failed icon request leaves the
		 * previous image. The car-wash line changes only when a title with that key exists.
		 */
		public void setWeather(WeatherInfo weatherInfo) {
			cityName.setText(weatherInfo.getCityName());
			WeekWeather weather = weatherInfo.getCurrentWeather();
			setQiwen(weather.getTemperature());
			setRiqi(weatherInfo.getDate());
			String url;

			// Picks the day icon between 6:00 and 18:00 and the night icon at other times.
			if (isDay()) {
				url = weather.getDayPictureUrl();
			} else {
				url = weather.getNightPictureUrl();
			}
			VolleyCenter.getVolley().addImageRequest(url,
					new Response.Listener<Bitmap>() {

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
			setTianqi(weather.getWeather());
			setFengli(weather.getWind());
			Title title = weatherInfo.getTitle("洗车");
			if (title != null) {
				setXiche(title.getZs());
			}
		}

		// True between 6:00 and 18:00 today
		private boolean isDay() {
			boolean isInZone = false;
			// Both ends are parsed as today's date plus the given hour. after and before are
			// strict, so exactly 6:00 or 18:00 counts as night, and a parse failure also returns
			// false.
			String zone = "6:00--18:00";
			String[] zoneStr = zone.split("--");
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
			if (zoneStr.length == 2) {
				try {
					Date now = new Date();

					String years = df2.format(now);
					Date d1 = df.parse(years + " " + zoneStr[0]);
					Date d2 = df.parse(years + " " + zoneStr[1]);
					if (now.after(d1) && now.before(d2)) {
						isInZone = true;
					} else {
						isInZone = false;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return isInZone;
		}

		/**
		 * Each setter puts a fixed label before its value; the date and weekday are shown as they
		 * are.
		 */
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
}
