/*
 * Full-screen dialog that walks the user through three levels of areas, loading each level's list
 * from the server with a POST request: province, then city, then the third level. Each level
 * stacks a new list on a shared frame, so the frame's child count stays equal to the title level,
 * and back removes the top list and steps the title down by one. Picking an item stores it in the
 * matching selection field and loads the next level, which is looked up by the picked item's id. A
 * pick at the third level closes the dialog.
 */
package com.net.shop.car.manager.ui.area;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Area;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.City;
import com.net.shop.car.manager.api.volley.request.Country;
import com.net.shop.car.manager.api.volley.request.Province;
import com.net.shop.car.manager.api.volley.response.CityResponse;
import com.net.shop.car.manager.api.volley.response.CountryResponse;
import com.net.shop.car.manager.api.volley.response.ProvinceResponse;
import com.net.shop.car.manager.ui.FullScreenDialog;

import java.util.List;

/**
 * @describle:地域选择，比如省、市、区。
 */
public class AreaChoose extends FullScreenDialog{

	/**
	 * Level codes kept in title; they run 1 to 3 so that back can step one level down by
	 * decrementing.
	 */
	public static final int TITLE_PROVINCE = 1;
	public static final int TITLE_CITY = 2;
	public static final int TITLE_COUNTRY = 3;
	/**
	 * Set by item clicks; the province and city picks supply the ids for the next level's request.
	 */
	private Area selectedProvince;
	private Area selectedCity;
	private Area selectedCountry;
	private FrameLayout frameLayout;
	private TextView titleTextView;
	/**
	 * Current level, always equal to the number of lists stacked in frameLayout.
	 */
	private int title;
	
    public AreaChoose(Context context) {
        
        super(context, R.style.Dialog_Fullscreen);
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.dialog_area_choose);
    	// Start at the top level, so the first list shown is the province list.
    	title = TITLE_PROVINCE;
    	initViews();
    }
    
    private void initViews() {
    	frameLayout = (FrameLayout)findViewById(R.id.area_choose_container);
    	titleTextView = (TextView)findViewById(R.id.title_txt);
    	findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    	// Animates lists as they are added to or removed from the frame, so each level slides in
    	// and back out.
    	LayoutTransition mTransition = new LayoutTransition();
        mTransition.setAnimator(LayoutTransition.APPEARING, mTransition.getAnimator(LayoutTransition.APPEARING));
        mTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, mTransition.getAnimator(LayoutTransition.CHANGE_APPEARING));
        mTransition.setAnimator(LayoutTransition.DISAPPEARING, mTransition.getAnimator(LayoutTransition.DISAPPEARING));
        mTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING , mTransition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING ));
        frameLayout.setLayoutTransition(mTransition);
        // Loads the first level; title must already be set, which onCreate does before calling
        // initViews.
        freshCurrentList();
    }

    private void freshCurrentList() {
		// The new list is added to the frame at once, before the request returns, so it shows
		// empty while loading and stays empty if the response is not a success.
		final AreaList areaList = new AreaList(activity.inflater, activity, frameLayout);
		freshTitle();
		switch (title) {
		case TITLE_PROVINCE:
			VolleyCenter.getVolley().addPostRequest(new Province(), new VolleyListenerImpl<ProvinceResponse>(new ProvinceResponse()) {

				@Override
				public void deleveryResponse(ProvinceResponse response) {
					// On failure nothing is shown or retried; the empty list stays on top and back
					// still removes it.
					if(response.isSuccess()){
						final List<Area> list = response.getProvince();
						areaList.setData(list);
						areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The selection must be stored before title changes and
								// freshCurrentList runs, because the city request reads
								// selectedProvince's id.
								selectedProvince = list.get(position);
								title = TITLE_CITY;
								freshCurrentList();
							}
						});
					}
				}
			});
			break;
		case TITLE_CITY:
			// selectedProvince is non-null here, since only a province click sets title to
			// TITLE_CITY.
			City city = new City(selectedProvince.getId());
			VolleyCenter.getVolley().addPostRequest(city, new VolleyListenerImpl<CityResponse>(new CityResponse()) {

				@Override
				public void deleveryResponse(CityResponse response) {
					if(response.isSuccess()){
						final List<Area> list = response.getProvince();
						areaList.setData(list);
						areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								selectedCity = list.get(position);
								title = TITLE_COUNTRY;
								freshCurrentList();
							}
						});
					}
				}
			});
			break;
		case TITLE_COUNTRY:
			Country country = new Country(selectedCity.getId());
			VolleyCenter.getVolley().addPostRequest(country, new VolleyListenerImpl<CountryResponse>(new CountryResponse()) {

				@Override
				public void deleveryResponse(CountryResponse response) {
					if(response.isSuccess()){
						// All three response types expose their list through getProvince.
						final List<Area> list = response.getProvince();
						areaList.setData(list);
						areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								selectedCountry = list.get(position);
								// The last level ends the flow; the picks stay in the selection
								// fields after the dialog closes.
								dismiss();
							}
						});
					}
				}
			});
			break;

		default:
			break;
		}
	}


	private void freshTitle() {
    	// Stays empty for an unknown title, which clears the title text.
    	String titleStr = "";
		switch (title) {
		case TITLE_PROVINCE:
			titleStr = activity.getString(R.string.povincechoose_title);
			break;
		case TITLE_CITY:
			titleStr = activity.getString(R.string.citycheck_title);
			break;
		case TITLE_COUNTRY:
			titleStr = activity.getString(R.string.countrychoose_title);
			break;

		default:
			break;
		}
    	titleTextView.setText(titleStr);    	
	}


	@Override
	public void onBackPressed() {
		// With one list per level, a size of 3 means the third level is showing; removing one
		// leaves 2 and title drops from 3 to 2.
		int size = frameLayout.getChildCount();
		if(size > 1){
			frameLayout.removeViewAt(size - 1);
			title--;
			freshTitle();
		}else{			
			// At the first level the dialog's default back handling runs instead.
			super.onBackPressed();
		}
	}
}
