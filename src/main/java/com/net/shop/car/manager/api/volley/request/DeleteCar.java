/*
 * Builds the "imidelcar" request for one car, with isDes set in the constructor; the car id can be
 * changed through setCarid before extensionJSON reads it.
 */
package com.net.shop.car.manager.api.volley.request;

import com.net.shop.car.manager.api.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：删除车辆
 */
public class DeleteCar extends Request {
	private String  carid;//车辆的unid

	public DeleteCar(String carid) {
		super("imidelcar");
		isDes=true;
		this.carid=carid;
	}

	@Override
	public void extensionJSON(JSONObject jsonObject) {
		try {
			jsonObject.put("carid", carid);
		} catch (JSONException e) {
			// A failure here is printed as a stack trace rather than going through LogUtils.
			e.printStackTrace();
		}
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}
}
