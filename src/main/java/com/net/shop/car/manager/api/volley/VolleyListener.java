/*
 * Callbacks for one request: onParse gets the body text, onResponse signals completion, and
 * onError reports a failure.
 */
package com.net.shop.car.manager.api.volley;

import com.android.volley.VolleyError;

public interface VolleyListener {
	public void onResponse();

	public void onParse(String response);

	public void onError(VolleyError volleyError);
}
