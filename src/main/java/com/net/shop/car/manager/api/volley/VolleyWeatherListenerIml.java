/*
 * Adapts Volley callbacks for weather requests: raw response text is parsed into the one response
 * object given to the constructor, and that same object is handed to the subclass's delivery
 * method.
 */
package com.net.shop.car.manager.api.volley;

import android.util.Log;

import com.android.volley.VolleyError;
import com.net.shop.car.manager.api.volley.response.MyWeatherRespone;

public abstract class VolleyWeatherListenerIml<T extends MyWeatherRespone> implements VolleyListener {

	private T mResponse;
	
	public VolleyWeatherListenerIml(T response) {
		mResponse=response;
	}
	
	@Override
	public void onResponse() {
		deleveryResponse(mResponse);
	}

	@Override
	public void onParse(String response) {
		Log.e("", response);
		mResponse.parseContent(response);
	}

	@Override
	public void onError(VolleyError volleyError) {
		// Errors deliver the same response object as success, and the VolleyError itself is not
		// passed on.
		deleveryResponse(mResponse);
	}

	public abstract void deleveryResponse(T response);
}
