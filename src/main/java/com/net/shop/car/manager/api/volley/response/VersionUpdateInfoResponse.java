/*
 * Reads the single "version" tag of the "iminewversion" reply into a VersionInfo using Gson.
 */
package com.net.shop.car.manager.api.volley.response;

import android.util.Log;

import com.google.gson.Gson;
import com.net.shop.car.manager.api.model.VersionInfo;
import com.net.shop.car.manager.api.volley.Response;

public class VersionUpdateInfoResponse extends Response {

	private VersionInfo versionInfo;

	public VersionUpdateInfoResponse() {
		super("iminewversion");
	}

	@Override
	public String[] getContentTags() {
		return new String[] { "version" };
	}

	@Override
	public void parseContent(String content, int order) {
		Log.e("",content+"!!!!!!zheshi"+order);
		// Gson maps JSON keys to VersionInfo fields by name. Malformed JSON throws
		// JsonSyntaxException, which is not caught here.
		Gson gson = new Gson();
		versionInfo = gson.fromJson(content,
				VersionInfo.class);
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

}
