/*
 * Feeds a ViewPager with banner pages built from a list of HeadPicture entries, and opens a web
 * page with ad details when a banner image is tapped. When the adapter is built, it reads a JSON
 * string stored in shared preferences under "updata" and indexes its "picinfo" entries into hMap
 * by their CONTENT value; a tap looks up that map by the picture's content. Each page shows either
 * a bitmap fetched through Volley, when getNetImageFlag is set, or one loaded with
 * BaseUtils.getImage. The first non-null bitmap sizes the outer header layout to the screen width,
 * keeping the image's aspect ratio.
 */
package com.net.shop.car.manager.ui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.HeadPicInfo;
import com.net.shop.car.manager.api.model.HeadPicture;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.db.DBUtiles;
import com.net.shop.car.manager.ui.html.ActivityWebViewActivity;
import com.net.shop.car.manager.utils.BaseUtils;
import com.net.shop.car.manager.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdvRunningAdapter extends PagerAdapter {

	// 顶部广告内容
	private List<HeadPicture> pictures;
	private BaseActivity activity;
	// 广告详情
	private List<HeadPicInfo> headPicInfos;
	/**
	 * Counts images saved to the database on the network path; saving stops once it reaches the
	 * number of pictures.
	 */
	private int countItem = 0;
	/**
	 * A picture whose id is in this list is not saved to the database.
	 */
	private List<String> idCasher = new ArrayList<String>();
	private boolean getNetImageFlag = false;
	private RelativeLayout relativeLayout;
	/**
	 * Set after the first resize, so the header is sized only once per adapter.
	 */
	private boolean isHeadLayout = false;
	/**
	 * Keyed by CONTENT; when two entries share a CONTENT value, the one parsed last wins.
	 */
	private Map<String, HeadPicInfo> hMap = new HashMap<String, HeadPicInfo>();

	public AdvRunningAdapter(List<HeadPicture> pictures, BaseActivity activity,
			RelativeLayout relativeLayout) {
		this.pictures = pictures;
		this.activity = activity;
		this.relativeLayout = relativeLayout;
		// Runs in the constructor so the detail map is filled before any page can be tapped.
		getLocationDB();

	}

	public void getLocationDB() {
		String forAD = App.i().getFromSharedPreferences("updata");

		initHeadPicInfos(forAD);
	}

	/**
	 * Missing keys leave the field null; a value that is not a String throws ClassCastException.
	 */
	private static HeadPicInfo toHeadPicInfo(Map<String, Object> map) {
		HeadPicInfo p = new HeadPicInfo();
		p.setContent((String) map.get("CONTENT"));
		p.setApplyUrl((String) map.get("APPLY_URL"));
		p.setMinPrice((String) map.get("MIN_PRICE"));
		p.setEndDate((String) map.get("END_DATE"));
		p.setId((String) map.get("ID"));
		p.setBeginDate((String) map.get("BEGIN_DATE"));
		p.setIsApply((String) map.get("IS_APPLY"));
		p.setLogoUrl((String) map.get("LOGO_URL"));
		p.setTitle((String) map.get("TITLE"));
		return p;
	}

	public void initHeadPicInfos(String stringContent) {

		// A null or empty string leaves hMap empty.
		if (!TextUtils.isEmpty(stringContent)) {
			Map<String, List<Map<String, Object>>> parseObject = JSON
					.parseObject(stringContent, Map.class);

			List<Map<String, Object>> list = parseObject.get("picinfo");
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {

					HeadPicInfo temp = toHeadPicInfo(list.get(i));
					hMap.put(temp.getContent(), temp);
				}
			}
		}

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);

	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getCount() {

		// A null list is treated as zero pages.
		return pictures == null ? 0 : pictures.size();
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		final HeadPicture headPicture = pictures.get(position);

		// The view is not attached here; it is added at index 0 below and returned as the page
		// key.
		View view = activity.inflater.inflate(R.layout.head_avd_item,
				container, false);
		final ImageView iv = (ImageView) view.findViewById(R.id.avd_iv);
		final ProgressBar proBar = (ProgressBar) view
				.findViewById(R.id.avd_progress);
		proBar.setVisibility(View.VISIBLE);

		if (getNetImageFlag) {

			VolleyCenter.getVolley().addImageRequest(headPicture.getLogoUrl(),
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(final Bitmap response) {
							boolean isSave = true;
							if (!isHeadLayout) {
								resizeHeadlayout(response);
							}
							proBar.setVisibility(View.GONE);
							headPicture.setLogo(response);

							iv.setImageBitmap(response);
							// Any id match blocks the save, even if it is found more than once.
							for (int i = 0; i < idCasher.size(); i++) {
								if (idCasher.get(i).equals(headPicture.getId())) {
									isSave = false;
								}
							}

							// pictures.get(position) is the same entry as headPicture, so the
							// saved row matches the shown image.
							if (isSave && countItem < pictures.size()
									&& getNetImageFlag) {

								DBUtiles.saveADDB(DBUtiles.saveFaviconImage(activity,
										response),
										pictures.get(position), null, activity);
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
			// A null logo URL falls back to the launcher icon.
			if (pictures.get(position).getLogoUrl() == null) {
				iv.setImageResource(R.drawable.ic_launcher);

			} else {

				Bitmap bitmap = BaseUtils.getImage(activity, pictures
						.get(position).getLogoUrl());
				if (!isHeadLayout) {
					resizeHeadlayout(bitmap);
				}
				iv.setImageBitmap(bitmap);
			}

		}
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gotoHeadPicInfo(headPicture);
			}

		});

		container.addView(view, 0);

		return view;
	}

	private void gotoHeadPicInfo(HeadPicture headPicture) {
		// Taps on pictures with no matching detail entry do nothing.
		HeadPicInfo headPicInfo = hMap.get(headPicture.getContent());
		if (headPicInfo != null) {
			boolean isShow = false;
			// isBaoMing is true only when IS_APPLY is "yes" and APPLY_URL is "-1".
			if ("yes".equals(headPicInfo.getIsApply())) {

				if ("-1".equals(headPicInfo.getApplyUrl())) {
					isShow = true;
				}
			}
			Intent intent = new Intent(activity, ActivityWebViewActivity.class);
			intent.putExtra("title", headPicInfo.getTitle());
			intent.putExtra("acid", headPicture.getId());
			intent.putExtra("isBaoMing", isShow);
			intent.putExtra("url", headPicInfo.getContent());
			intent.putExtra("min_price", headPicInfo.getMinPrice());
			activity.startActivity(intent);

		}

	}

	protected void resizeHeadlayout(Bitmap response) {
		if (response == null) {
			return;
		}
		int sWidth = ScreenUtils.getScreenWidth(activity);

		// Integer math, multiplying before dividing: a 640x320 bitmap on a 1080-pixel-wide screen
		// gives 320*1080/640 = 540.
		int sHeight = response.getHeight() * sWidth / response.getWidth();
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(sWidth,
				sHeight));

		relativeLayout.requestLayout();
		relativeLayout.invalidate();
		isHeadLayout = true;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key returned by instantiateItem is the page view itself, so an identity check is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores what it receives.
		return null;
	}
}
