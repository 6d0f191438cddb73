/*
 * Requests a one-shot position fix through the application's LocationService and passes the first
 * result to a caller's LocationGetCallBack. It also checks whether a coordinate pair is still at
 * the Double.MIN_VALUE sentinel. Both request methods share the static service and flag. The flag
 * is raised before the request; the first location callback stops the service, forwards the LatLng
 * and lowers the flag, and any later callback only stops the service. A new request overwrites
 * both statics, so only the latest request is tracked.
 */
package com.net.shop.car.manager.util.BDMapUtil;

import android.app.Activity;

import com.baidu.LocationService;
import com.baidu.mapapi.model.LatLng;
import com.net.shop.car.manager.util.LoadingDialogUtil;
import com.net.shop.car.manager.util.LocationApplication;
import com.net.shop.car.manager.util.PermissionUtil;

public class BDLocationUtil {

    /**
     * Service returned by the most recent request; both callbacks stop it through this field.
     */
    private static LocationService service;
    /**
     * True from the start of a request until its first location is delivered.
     */
    private static boolean getLocationOnceFlag_hasGetOnce = false;

    /**
     * 获取位置 只获取一次  完成后不再执行 回调函数 并且关闭定位
     */
    public static void getLocationForOnce(final Activity activity, final LocationGetCallBack callBack) {
        PermissionUtil.getPersimmions(activity);
        LoadingDialogUtil.add(activity, "正在获取当前位置..");
        getLocationOnceFlag_hasGetOnce = true;
        // Requires the Activity's Application to be a LocationApplication, otherwise the cast
        // throws ClassCastException.
        service = ((LocationApplication) activity.getApplication()).getLocation(new LocationGetCallBack() {
            @Override
            public void onLocation(LatLng latLng) {
                if (getLocationOnceFlag_hasGetOnce) {
                    LoadingDialogUtil.add(activity, "当前位置已经获取..");
                    service.stop();
                    callBack.onLocation(latLng);
                    getLocationOnceFlag_hasGetOnce = false;
                } else {
                    service.stop();
                }

            }
        });
    }

    /**
     * 静默获取位置 只获取一次  完成后不再执行 回调函数 并且关闭定位
     */
    public static void getLocationForOnceInSilence(final Activity activity,final LocationGetCallBack callBack){
        PermissionUtil.getPersimmions(activity);
        getLocationOnceFlag_hasGetOnce = true;
        // Same flow as getLocationForOnce but without the loading dialog messages.
        service = ((LocationApplication) activity.getApplication()).getLocation(new LocationGetCallBack() {
            @Override
            public void onLocation(LatLng latLng) {
                if(getLocationOnceFlag_hasGetOnce) {
                    service.stop();
                    callBack.onLocation(latLng);
                    getLocationOnceFlag_hasGetOnce = false;
                }else{
                    service.stop();
                }

            }
        });
    }

    /**
     * 判断位置信息是否有效（经纬度不全为 Double.MIN_VALUE）
     */
    public static boolean checkAvailabelLocation(double latitude,double longitude){
        // Invalid only when both values equal Double.MIN_VALUE; for example (Double.MIN_VALUE,
        // 30.0) returns true.
        if(latitude!=Double.MIN_VALUE||longitude!=Double.MIN_VALUE){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * 判断位置信息是否有效（经纬度不全为 Double.MIN_VALUE）
     */
    public static boolean checkAvailabelLocation(LatLng mapStatus){
        double latitude = mapStatus.latitude;
        double longitude = mapStatus.longitude;
        if(latitude!=Double.MIN_VALUE||longitude!=Double.MIN_VALUE){
            return true;
        }
        else{
            return false;
        }
    }

}
