/*
 * Receives each LatLng delivered by a location request.
 */
package com.net.shop.car.manager.util.BDMapUtil;

import com.baidu.mapapi.model.LatLng;

public abstract class LocationGetCallBack {
    public abstract void onLocation(LatLng latLng);
}
