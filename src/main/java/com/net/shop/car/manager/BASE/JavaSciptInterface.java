/*
 * Connects script running in a WebView to native features such as location, navigation, sharing,
 * photos, preferences, push tags, pickers, QR scanning and app or web-resource updates. Each
 * @JavascriptInterface method takes string arguments from the page, parses or defaults them
 * leniently, and hands the work to Controler, DialogUtil, SFUtil, BDLocationUtil, the push API or
 * OkHttpClientManager. Results reach the page either as return values or through Controler.callJS
 * on the stored WebView; background work is posted back through a main-looper Handler first.
 * Context, WebView and Activity live in static fields set by the constructor, so it must run
 * before any static method, and the context must be a MainActivity. The update checks share the
 * isCheckingUpdate flag, and they share the static isUpdateByUser flag with showUpdateDialog.
 */
package com.net.shop.car.manager.BASE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.net.shop.car.manager.Activity.NewActivity;
import com.net.shop.car.manager.BDLocation.BDChoosePositionActivity;
import com.net.shop.car.manager.BDLocation.BDLocationUtil;
import com.net.shop.car.manager.MainActivity;
import com.net.shop.car.manager.MipcaActivityCapture;
import com.net.shop.car.manager.bean.NewActivityKeyValuePare;
import com.net.shop.car.manager.bean.UpdateBean;
import com.net.shop.car.manager.util.DeviceIDUtil;
import com.net.shop.car.manager.util.DialogUtil;
import com.net.shop.car.manager.util.FileUtil;
import com.net.shop.car.manager.util.JPushControler;
import com.net.shop.car.manager.util.LogUtil;
import com.net.shop.car.manager.util.MessageUtil;
import com.net.shop.car.manager.util.OkHttpClientManager;
import com.net.shop.car.manager.util.StringUtils;
import com.net.shop.car.manager.util.SumileJson;
import com.net.shop.car.manager.util.SumileNumberPickerDialog;
import com.net.shop.car.manager.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Because the context, WebView and activity fields are static, creating a second instance
 * redirects every earlier instance, and every static method, to the newest context and WebView.
 */
public class JavaSciptInterface
{
    /**
     * Shared by every instance and static method; several methods cast it to MainActivity, so any
     * other Context type fails with ClassCastException at the first such call.
     */
    private static Context context;
    /**
     * Target of every Controler.callJS result sent back to the page.
     */
    private static WebView webView;
    /**
     * Reassigned by downloadBaseFile on its background thread each time it fetches a page.
     */
    private URL url;
    /**
     * Used as the requesting Activity for permission prompts and navigation; set from the same
     * context as the static field above.
     */
    private static Activity activity;
    private int updataAppCount = 0;
    private String tag = "sumile";

    /**
     * 百分比控制图片品质
     */
    public static double mPercent = 0.5;

    /**
     * Assigns the static fields through this, then casts the context to MainActivity, so a
     * non-MainActivity context throws here.
     */
    public JavaSciptInterface(Context context, WebView mWebView)
    {
        this.context = context;
        this.webView = mWebView;
        activity = (MainActivity) context;
    }

    /**
     * @description: 开始网络定位
     */
    @JavascriptInterface
    @Deprecated
    public void startLocation()
    {
        // Uses the default BDLocationUtil instance with no callback, so nothing is reported to the
        // page from this call.
        BDLocationUtil.getInstance().getLocation();
    }

    /**
     * span is the interval in milliseconds; it falls back to 3000 when it does not parse, e.g.
     * "5000" gives 5000 while "abc" or null gives 3000, since Integer.parseInt throws
     * NumberFormatException for both.
     */
    @JavascriptInterface
    public void getLocationSpanTime(final String sign, String span)
    {
        int spanInt = 3000; // basic value
        try
        {
            spanInt = Integer.parseInt(span);
        } catch (NumberFormatException e)
        {
        }

        // Every fix this listener receives is forwarded to the page, so the page may get repeated
        // JS_GETLOCATION calls until stopLocation is invoked.
        BDLocationUtil.getInstance(spanInt).getLocation(new BDLocationUtil.OnGetLocation()
        {
            @Override
            public void onGetLocation(BDLocation location)
            {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // A fix counts as unusable only when both coordinates equal Double.MIN_VALUE; the
                // permission dialog is shown, yet the values are still passed to the page below.
                if (!checkAvailabelLocation(latitude, longitude))
                {
                    Controler.showPermissionDialog(getCurrentActivityByContext(), DialogUtil.MSG_TXT_LOCATION);
                }
                // Argument order to the page is sign, longitude, latitude, with longitude first.
                Controler.callJS(webView, Constant.JS_GETLOCATION, sign, String.valueOf(longitude), String.valueOf(latitude));
            }
        });
    }

    /**
     * @param callbackFunction 回调函数名
     * @description: 获取位置信息
     */
    @JavascriptInterface
    @Deprecated
    public void getLocation(String callbackFunction)
    {
        // Same as getLocationSpanTime with the default 3000 ms interval, using the callback name
        // as the sign.
        getLocationSpanTime(callbackFunction, "3000");
    }

    /**
     * @description: 停止网络定位
     */
    @JavascriptInterface
    public void stopLocation()
    {
        BDLocationUtil.getInstance().stopLocation();
    }

    /**
     * Makes getLocationForOnce report only the first fix after each call; reset at the start of
     * every call and shared by all calls on this instance.
     */
    boolean hasGetLocationForOnce = false;

    /**
     * @param callbackFunction
     * @description: client主动获取定位
     */
    @JavascriptInterface
    public void getLocationForOnce(final String callbackFunction)
    {
        // Without fine-location permission the request is shown and this call reports nothing, so
        // the page has to call again once permission is granted.
        boolean hasPermission = getLocationPermission();
        if (hasPermission)
        {
            hasGetLocationForOnce = false;
            BDLocationUtil.getInstance().getLocation(new BDLocationUtil.OnGetLocation()
            {
                @Override
                public void onGetLocation(BDLocation location)
                {
                    // Blocks fixes that arrive after the first one but before stopLocation takes
                    // effect.
                    if (!hasGetLocationForOnce)
                    {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        hasGetLocationForOnce = true;
                        if (!checkAvailabelLocation(latitude, longitude))
                        {
                            Controler.showPermissionDialog(getCurrentActivityByContext(), DialogUtil.MSG_TXT_LOCATION);
                        }
                        Controler.callJS(webView, Constant.JS_GETLOCATION, callbackFunction, String.valueOf(longitude), String.valueOf(latitude));
                        // Stops updates after the single report so the listener is not fed further
                        // fixes.
                        stopLocation();
                    }
                }
            });
        }
    }

    /**
     * Checks only ACCESS_FINE_LOCATION but asks for fine, coarse and hardware location together
     * with request code 101; the answer arrives in the activity's onRequestPermissionsResult, and
     * false means a prompt was just shown.
     */
    private boolean getLocationPermission()
    {
        //PackageManager.PERMISSION_GRANTED表示有此权限，PackageManager.PERMISSION_DENIED表示没有此权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.LOCATION_HARDWARE};
            ActivityCompat.requestPermissions(activity, permission, 101);
            return false;
        }
        return true;
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 100 when it is missing and returns false,
     * so the caller drops the current request.
     */
    private boolean getExternalPermission()
    {
        //PackageManager.PERMISSION_GRANTED表示有此权限，PackageManager.PERMISSION_DENIED表示没有此权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(activity, permission, 100);
            return false;
        }
        return true;
    }

    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one; only that exact
     * pair for both values is treated as no fix, so 0,0 passes.
     */
    private boolean checkAvailabelLocation(double latitude, double longitude)
    {
        if (latitude == Double.MIN_VALUE && longitude == Double.MIN_VALUE)
            return false;
        return true;
    }

    /**
     * Storage permission is required first; without it the request is made and the call ends.
     * Empty coordinates are then ignored silently with no message to the user.
     */
    @JavascriptInterface
    public void startNavigationFromLocation(String longitude, String latitude, String name, String description)
    {
        boolean external = getExternalPermission();
        if (external)
        {
            if (isNull(longitude, latitude))
                return;
            Controler.startNavigationFromLocation(activity, longitude, latitude, name, description);
        }
    }

    @JavascriptInterface
    public void startNavigationFromParams(String fromLongitude, String fromLatitude, String fName, String fDescription,
                                          String toLongitude, String toLatitude, String name, String description)
    {
        boolean external = getExternalPermission();
        if (external)
        {
            if (isNull(fromLatitude, fromLongitude, toLatitude, toLongitude))
                return;
            Controler.startNavigationFromParams(activity, fromLongitude, fromLatitude, fName, fDescription, toLongitude,
                    toLatitude, name, description);
        }
    }

    /**
     * Title, text, jsMethod, qZoneUrl, imgUrl and url must all be non-empty; comment alone may be
     * empty. jsMethod names the page function that receives the share result.
     */
    @JavascriptInterface
    public void share(String title, String text, String comment, String qZoneUrl, String imgUrl, String url, String jsMethod)
    {
        if (isNull(title, text, jsMethod, qZoneUrl, imgUrl, url))
            return;
        Controler.showShare(context, title, text, comment, qZoneUrl, imgUrl, url, jsMethod, webView);
    }

    /**
     * @param fromLongitude
     * @param fromLatitude
     * @param toLongitude
     * @param toLatitude
     * @param name
     * @param description
     * @description: 路线规划
     */
    @JavascriptInterface
    public void showRoutePathFromParams(String fromLongitude, String fromLatitude, String fName, String fDescription,
                                        String toLongitude, String toLatitude, String name, String description)
    {
        // Unlike the navigation methods, a missing coordinate shows a toast and the location
        // permission dialog before returning.
        if (isNull(fromLatitude, fromLongitude, toLatitude, toLongitude))
        {
            Toast.makeText(context, "经纬度获取失败", Toast.LENGTH_LONG).show();
            Controler.showPermissionDialog(getCurrentActivityByContext(), DialogUtil.MSG_TXT_LOCATION);
            return;
        }
        // Optional labels are normalized to "" so Controler never receives a value StringUtils
        // treats as empty.
        fName = isNullSetValue(fName);
        fDescription = isNullSetValue(fDescription);
        name = isNullSetValue(name);
        description = isNullSetValue(description);
        Controler.showRoutePathFromParams(context, fromLongitude, fromLatitude, fName, fDescription, toLongitude,
                toLatitude, name, description);
    }

    /**
     * Returns true as soon as any argument is empty according to StringUtils.isEmpty; with no
     * arguments the loop does not run and the result is false.
     */
    private boolean isNull(String... vs)
    {
        for (String v : vs)
        {
            if (StringUtils.isEmpty(v))
                return true;
        }
        return false;
    }

    /**
     * Replaces any value StringUtils.isEmpty reports as empty with "", and returns other values
     * unchanged.
     */
    private String isNullSetValue(String v)
    {
        if (StringUtils.isEmpty(v))
            v = "";
        return v;
    }

    /**
     * @param latitude
     * @param longitude
     * @param name
     * @param description
     * @description: 路线规划
     */
    @JavascriptInterface
    public void showRoutePathFromLocation(String longitude, String latitude, String name, String description)
    {
        // Same checks and normalization as showRoutePathFromParams, with the route starting from
        // the current location.
        if (isNull(longitude, latitude))
        {
            Toast.makeText(context, "经纬度获取失败", Toast.LENGTH_LONG).show();
            Controler.showPermissionDialog(getCurrentActivityByContext(), DialogUtil.MSG_TXT_LOCATION);
            return;
        }
        name = isNullSetValue(name);
        description = isNullSetValue(description);
        Controler.showRoutePathFromLocation(context, longitude, latitude, name, description);
    }

    @JavascriptInterface
    public void showLoadingDialog(String msg)
    {
        // An empty message is shown as "", and true lets the user dismiss the dialog.
        if (StringUtils.isEmpty(msg))
            msg = "";
        DialogUtil.showLoadingDialog((MainActivity) context, msg, true);
    }

    @JavascriptInterface
    public void showLoadingDialogCanotClose(String msg)
    {
        // Identical to showLoadingDialog except that false makes the dialog non-cancellable, so it
        // stays until closeLoadingDialog.
        if (StringUtils.isEmpty(msg))
            msg = "";
        DialogUtil.showLoadingDialog((MainActivity) context, msg, false);
    }

    @JavascriptInterface
    public void closeLoadingDialog()
    {
        DialogUtil.dismissLoadingDialog();
    }

    /**
     * Returns false for an empty key and stores an empty value as "". The result is the commit
     * result, so true means the write reached the preference file.
     */
    @JavascriptInterface
    public boolean savePreference(String key, String value)
    {
        if (StringUtils.isEmpty(key))
            return false;
        if (StringUtils.isEmpty(value))
            value = "";

        // For the user_tel key, when JPushControler.getByteCount(key) is not -1, the stored value
        // also becomes the push alias; only code 0 is logged as success, and failures are not
        // reported to the page.
        if ("user_tel".equals(key) && JPushControler.getByteCount(key) != -1)
        {
            // 当设置user_tel时，同时调用极光设置alias
            JPushInterface.setAlias(getCurrentActivityByContext().getApplicationContext(), value, new TagAliasCallback()
            {

                @Override
                public void gotResult(int code, String arg1, Set<String> arg2)
                {
                    if (code == 0)
                    {
                        LogUtil.LogI("设置alias成功");
                    }
                }
            });
        }

        // The client preference file has to be selected before put and commit act on it.
        SFUtil sf_util = new SFUtil(context);
        sf_util.getSharedPereference(SFUtil.SF_ClientSharedPreference);
        sf_util.put(key, value);
        boolean isSuccess = sf_util.commit();
        return isSuccess;
    }

    /**
     * Returns "" for an empty key; an empty defaultVal becomes "", so the page always gets a
     * string.
     */
    @JavascriptInterface
    public String getPreference(String key, String defaultVal)
    {
        String ret = "";
        if (!StringUtils.isEmpty(key))
        {
            SFUtil sf_util = new SFUtil(context);
            sf_util.getSharedPereference(SFUtil.SF_ClientSharedPreference);
            ret = sf_util.get(key, StringUtils.isEmpty(defaultVal) ? "" : defaultVal).toString();
        }
        return ret;
    }

    /**
     * Camera permission uses request code 102; when it is missing the prompt is shown and no
     * picture is taken, so the page must call again. mPercent is not reset here, so a quality set
     * by an earlier getImgClarity call still applies.
     */
    @JavascriptInterface
    public void getImg(String method, String callback, String param1, String value1, String param2, String value2, String param3, String value3)
    {
        // PackageManager.PERMISSION_GRANTED表示有此权限，PackageManager.PERMISSION_DENIED表示没有此权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) // 还未获得权限
        {
            String[] permission = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(getCurrentActivityByContext(), permission, 102); // 抢夺CAMERA权限
        } else
        {
            takePic(method, callback, param1, value1, param2, value2, param3, value3);
        }
    }

    /**
     * 声明要拍照的清晰度
     */
    @JavascriptInterface
    public void getImgClarity(String percent, String method, String callback, String param1, String value1, String param2, String value2, String param3, String value3)
    {
        // PackageManager.PERMISSION_GRANTED表示有此权限，PackageManager.PERMISSION_DENIED表示没有此权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) // 还未获得权限
        {
            String[] permission = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(getCurrentActivityByContext(), permission, 102); // 抢夺CAMERA权限
        } else
        {
            try
            {
                // Values outside (0, 1] or text that does not parse fall back to 0.5: "0.8" stays
                // 0.8, "1.5" becomes 0.5, "0" becomes 0.5, and "x" becomes 0.5.
                mPercent = Double.parseDouble(percent);
                if (mPercent > 1.0f || mPercent <= 0.0f)
                {
                    mPercent = 0.5;
                }
            } catch (NumberFormatException e)
            {
                mPercent = 0.5;
            }
            takePic(method, callback, param1, value1, param2, value2, param3, value3);
        }
    }

    /**
     * The three name/value pairs go into one HashMap, so a repeated name keeps the later value,
     * e.g. ("a","1","a","2",…) leaves a=2.
     */
    private static void takePic(String method, String callback, String param1, String value1,
                                String param2, String value2, String param3, String value3)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(param1, value1);
        params.put(param2, value2);
        params.put(param3, value3);
        if (StringUtils.isEmpty(method))
        {
            method = "gallery"; // 默认从相册获取
        }
        // Only the exact string "camera" chooses the camera; any other text, as well as an empty
        // method, uses the gallery.
        if ("camera".equals(method))
        {
            Controler.getImg("img_gettype_camera", context, callback, params);
        } else
        {
            Controler.getImg("img_gettype_gallert", context, callback, params);
        }
    }

    /**
     * Static, so the two-press window is shared by all instances; the Timer thread clears it after
     * 2000 ms.
     */
    private static Boolean isExit = false; // 记录2次点击退出
    private static int exitTimes = 0;

    /**
     * 1 while the two-press window is open, otherwise 0.
     */
    public static int getExitTimes()
    {
        return exitTimes;
    }

    /**
     * The first call opens a 2000 ms window and shows a toast; a second call inside that window
     * finishes every activity through AppManager. The reset runs on the Timer's own thread.
     */
    @JavascriptInterface
    public static void exitBy2Click()
    {
        if (!isExit)
        {
            isExit = true; // 准备退出
            exitTimes = 1;
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    isExit = false; // 取消退出
                    exitTimes = 0;
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else
        {
            AppManager.getAppManager().finishAllActivity();
        }
    }

    @JavascriptInterface
    @Deprecated
    public void updateAndroid(String url)
    {
    }

    /**
     * A stored download id of -1 means no app download is in progress, so a dialog may be offered;
     * otherwise the DownloadManager status of that id decides what happens.
     */
    @JavascriptInterface
    public void showUpdateDialog(String type, String content, String url, String md5, String downloadCode)
    {
        SFUtil.SFAppUPDATE sharedPreference = new SFUtil.SFAppUPDATE(context);
        long downLoadId = sharedPreference.getDownloadId();
        if (downLoadId == -1)
        { // 没有下载id
            LogUtil.LogI("Location中没有id");
            // Prevents a second update dialog while one is already visible.
            if (DialogUtil.isUpdataShowing())
            { // 更新框仍显示时，不重复弹出
                return;
            } else
            { // 更新框不显示
                updateApp(type, content, url, md5, downloadCode); // 更新app
            }
        } else
        { // 包含下载id
            LogUtil.LogI("Location中包含id");
            Activity currentActivity = (MainActivity) context;
            // The DownloadManager service is fetched from AppManager's current activity rather
            // than the stored context.
            DownloadManager manager = (DownloadManager) AppManager.getAppManager().currentActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            int downLoadStatus = Controler.queryDownloadStatus(manager, downLoadId); // 查询downloadId的状态
            switch (downLoadStatus)
            {
                // A failed download clears the stored update info and removes the download id
                // before offering the Wi-Fi download dialog again, so a later call starts with no
                // id.
                case DownloadManager.STATUS_FAILED: // 下载失败
                    LogUtil.LogI("下载失败，移除已下载内容");
                    SFUtil.SFAppUPDATE sharedPreference2 = new SFUtil.SFAppUPDATE(currentActivity);
                    sharedPreference2.clear();
                    manager.remove(downLoadId);
                    LogUtil.LogI("弹出确认wifi是否下载框");
                    DialogUtil.showIfWifiDownloadDialog(currentActivity, url, md5, downloadCode);
                    break;

                // Paused, pending and running all fall through to the same log-only case, leaving
                // the download alone.
                case DownloadManager.STATUS_PAUSED: // 暂停下载

                case DownloadManager.STATUS_PENDING: // 等待下载

                case DownloadManager.STATUS_RUNNING: // 正在下载
                    // 等待状态只打印日志
                    LogUtil.LogI("STATUS_PAUSED", "STATUS_PENDING", "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL: // 下载完成

                    LogUtil.LogI("下载完成");
                    // When the APK check fails, the stored info and download are removed and the
                    // dialog is offered again; the log and isUpdateByUser branch after this block
                    // run either way.
                    boolean correct = Controler.checkAPKCorrect(context);
                    if (!correct)
                    { // 下载完成，但是apk不正常，删除已下载内容
                        LogUtil.LogI("下载完成，但是apk不正常");
                        SFUtil.SFAppUPDATE sharedPreference1 = new SFUtil.SFAppUPDATE(currentActivity);
                        sharedPreference1.clear();
                        LogUtil.LogI("清除保存下载的apk的信息");
                        manager.remove(downLoadId);
                        LogUtil.LogI("弹出确认wifi是否下载框");
                        DialogUtil.showIfWifiDownloadDialog(currentActivity, url, md5, downloadCode);
                    }
                    LogUtil.LogI("下载完成——文件正常");
                    // isUpdateByUser is set by the update checks when the server reports a newer
                    // app code, and it makes a finished download call iAmInIndex.
                    if (isUpdateByUser)
                    {
                        LogUtil.LogI("人工开始进入index");
                        iAmInIndex();
                    }
                    break;
            }
        }
    }

    /**
     * md5 must be non-null, since toUpperCase is called on it directly. Example: installed code 10
     * with saved code "12" and a valid APK returns because it is downloaded but not installed;
     * with saved code "" (parsed as 0) and downloadCode "10" it returns as current; with
     * downloadCode "11" it shows the dialog.
     */
    private void updateApp(String type, String content, String url, String md5, String downloadCode)
    {
        md5 = md5.toUpperCase();
        LogUtil.LogI("对比当前app版本和保存的app版本");
        SFUtil.SFAppUPDATE sharedPreference = new SFUtil.SFAppUPDATE(context);
        if (Controler.getAppVersionCode(context) < parseVersion(sharedPreference.getAppVersionCode()))
        { // 保存的code大于当前版本
            LogUtil.LogI("已下载，但是没有安装");
            if (Controler.checkAPKCorrect(context))
            {
                LogUtil.LogI("文件已存在，且md5是正确的");
                return;
            }
        } else if (Controler.getAppVersionCode(context) == parseVersion(downloadCode))
        {
            return;
        }
        LogUtil.LogI("下载新的apk文件");
        // The dialog type defaults to 1 when type does not parse.
        int mType = 1;
        try
        {
            mType = Integer.parseInt(type);
        } catch (NumberFormatException e)
        {
        }

        Activity activity = (MainActivity) context;
        new DialogUtil().showAlertDialog(activity, content, mType, url, md5, downloadCode);
    }

    /**
     * Web-resource update. When the stored version, file URL or MD5 differs from the incoming one,
     * the earlier download is stopped and its record cleared, so a stale download cannot finish
     * under new parameters.
     */
    @JavascriptInterface
    public void update(String webversion, String url, String md5, String DeleteFileName)
    {
        if (StringUtils.isEmpty(webversion) || StringUtils.isEmpty(url) || StringUtils.isEmpty(md5))
        {
            return;
        }
        SFUtil.SFWebUPDATE sharePreference = new SFUtil.SFWebUPDATE(context);
        LogUtil.LogI(sharePreference.getKey("SF_WEBVERSION").equals(webversion) + "___" + sharePreference.getKey("SF_UpdataFileName").equals(url) + "__" + sharePreference.getKey("SF_UpdataMD5").equals(md5));
        LogUtil.LogI(sharePreference.getKey("SF_WEBVERSION") + webversion + "___" + sharePreference.getKey("SF_UpdataFileName") + url + "__" + sharePreference.getKey("SF_UpdataMD5") + md5);
        // The comparison uses md5 as received; it is upper-cased only after this point.
        if (!sharePreference.getKey("SF_WEBVERSION").equals(webversion) || !sharePreference.getKey("SF_UpdataFileName").equals(url) || !sharePreference.getKey("SF_UpdataMD5").equals(md5))
        {
            LogUtil.LogI("Html判定之前的要下载的信息是错的，关闭下载，重新下");
            Controler.stopDownload(context, sharePreference.getKey("SF_UpdataFileName"), DeleteFileName);
            sharePreference.clear();
        }
        md5 = md5.toUpperCase();
        SFUtil.BASE sf_util = new SFUtil.BASE(context);

        // Versions compare as integers: "6" against local "5" starts autoStartUpdate, while "5" or
        // "4" returns. Text that does not parse counts as 0.
        if (parseVersion(webversion) <= parseVersion(sf_util.getLocalVersion()))
        {
            LogUtil.LogI("传递过来的版本小于或者等于当前版本，不更新", webversion, sf_util.getLocalVersion());
            return;
        } else
        {
            LogUtil.LogI("开始自动更新", webversion, url, md5);
            Controler.autoStartUpdate(context, webversion, url, md5, DeleteFileName);
            return;
        }
    }

    /**
     * Returns 0 for null or non-numeric text, so a missing stored version never blocks an update.
     */
    private int parseVersion(String version)
    {
        int mVersion = 0;
        try
        {
            mVersion = Integer.parseInt(version);
        } catch (NumberFormatException e)
        {
        }
        return mVersion;
    }

    @JavascriptInterface
    public void userUpdate(String webversion, String url, String md5, String DeleteFileName)
    {
        // md5 is upper-cased only when non-empty, so the emptiness check below still sees a null
        // or empty value.
        md5 = StringUtils.isEmpty(md5) ? md5 : md5.toUpperCase();
        if (StringUtils.isEmpty(webversion) || StringUtils.isEmpty(url) || StringUtils.isEmpty(md5))
        {
            return;
        }
        SFUtil.BASE sf_util = new SFUtil.BASE(context);
        // A plain string comparison, not a numeric one, so "05" and "5" count as different and
        // start an update.
        if (webversion.equals(sf_util.getLocalVersion()))
        { // 最新版本
            ToastUtil.showLongToast(context, "已经是最新的版本了");
        } else
        { // 开始更新web资源
            Controler.userStartUpdate(context, webversion, url, md5, DeleteFileName);
            return;
        }
    }

    @JavascriptInterface
    public void exitPage(String key)
    {
        // key is ignored; finishing the MainActivity is attempted, and any exception is swallowed.
        try
        {
            getCurrentActivityByContext().finish();
        } catch (Exception e)
        {
        }
    }

    /**
     * Not exposed to the page; same checks as userUpdate but it stays silent when the versions are
     * equal.
     */
    public void updateInIndex(String webversion, String url, String md5, String DeleteFileName)
    {
        md5 = StringUtils.isEmpty(md5) ? md5 : md5.toUpperCase();
        if (StringUtils.isEmpty(webversion) || StringUtils.isEmpty(url) || StringUtils.isEmpty(md5))
        {
            return;
        }
        SFUtil.BASE sf_util = new SFUtil.BASE(context);
        if (webversion.equals(sf_util.getLocalVersion()))
        { // 最新版本
            return;
        } else
        { // 开始更新web资源
            Controler.updateInIndex(context, webversion, url, md5, DeleteFileName);
            return;
        }
    }

    /**
     * Skips the version comparison, so any non-empty arguments start Controler.updateInIndex even
     * when the local version already matches.
     */
    public void updateWhenUserWebError(String webversion, String url, String md5, String DeleteFileName)
    {
        md5 = StringUtils.isEmpty(md5) ? md5 : md5.toUpperCase();
        if (StringUtils.isEmpty(webversion) || StringUtils.isEmpty(url) || StringUtils.isEmpty(md5))
        {
            return;
        }
        Controler.updateInIndex(context, webversion, url, md5, DeleteFileName);
        return;
    }

    @JavascriptInterface
    public String getVersion()
    {
        // Controler.getVersion is called twice, once for the log and once for the return value.
        LogUtil.LogI(Controler.getVersion(context));
        return Controler.getVersion(context);
    }

    @JavascriptInterface
    public String getShownVersion()
    {
        LogUtil.LogI(Controler.getShownVersion(context));
        return Controler.getShownVersion(context);
    }

    @JavascriptInterface
    public void payByWX(String prepay_id)
    {
        // prepay_id goes to Controler.payWeiXin without any empty check.
        Controler.payWeiXin(context, prepay_id);
    }

    /**
     * The file is looked up under the app's files directory and read only when it exists and
     * FileUtil.isInDir places it inside that directory, so a name such as "../x" gets the error
     * result. The content reaches the page asynchronously through handler.
     */
    @JavascriptInterface
    public void getHtml(final String filename)
    {
        if (StringUtils.isEmpty(filename))
        {
            return;
        }
        String htmlFilesPath = context.getFilesDir().getAbsolutePath() + "/" + filename;
        File htmlFile = new File(htmlFilesPath);
        if (htmlFile.exists() && FileUtil.isInDir(context.getFilesDir(), htmlFile))
        { // 文件存在，正常逻辑
            StringBuffer sb = new StringBuffer();
            readToBuffer(sb, htmlFilesPath, handler);
        } else
        { // 文件不存在，返回error
            MessageUtil.sendMessage(0, handler);
        }
    }

    /**
     * Builds the URL from Constant.getServerRoot() plus "app/html/" plus filename and fetches it
     * on a new thread, because network I/O cannot run on the main thread.
     */
    private void readFromWeb(String filename, final Handler handler)
    {
        String url = Constant.getServerRoot() + "app/html/" + filename;
        new Thread()
        {
            public void run()
            {
                downloadBaseFile(url, handler);
            }
        }.start();
    }

    /**
     * Lines are joined with no separator, unlike readToBuffer, which keeps line breaks. Any
     * failure sends the fixed error JSON and returns early; the reader is closed in finally on
     * both paths.
     */
    private void downloadBaseFile(String _url, Handler handler)
    {
        StringBuffer sb = new StringBuffer();
        BufferedReader in = null;
        try
        {
            try
            {
                url = new URL(_url);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = in.readLine()) != null)
                {
                    sb.append(line);
                }
            } catch (Exception e)
            {
                MessageUtil.sendMessage(0, 0, "{\"error\": \"1\"}", handler);
                return;
            }
        } finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            } catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        MessageUtil.sendMessage(1, 0, sb.toString(), handler);
    }

    /**
     * Bound to the main Looper so that callJS touches the WebView on the UI thread. arg1 0 sends
     * the fixed error JSON, arg1 1 sends the HTML-encoded text, and any other value is ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.arg1)
            {
                case 0:
                    Controler.callJS(webView, Constant.JS_GETHTMLRESULT, "{\"error\": \"1\"}");
                    break;
                case 1:
                    // TextUtils.htmlEncode escapes <, >, &, and both quote characters, so markup
                    // passes to the page function as a plain string argument.
                    Controler.callJS(webView, Constant.JS_GETHTMLRESULT, TextUtils.htmlEncode((String) msg.obj));
                    break;
            }
        }
    };

    /**
     * Reads on a background thread and appends "\n" after every line, e.g. "a" and "b" become
     * "a\nb\n". On failure it sends an empty payload, which the page still receives as the fixed
     * error JSON.
     */
    private void readToBuffer(final StringBuffer buffer, final String filePath, final Handler handler)
    {
        new Thread()
        {
            public void run()
            {
                InputStream is = null;
                BufferedReader reader = null;
                String line = "";
                try
                {
                    is = new FileInputStream(filePath);
                    reader = new BufferedReader(new InputStreamReader(is));
                    line = reader.readLine();
                    while (line != null)
                    {
                        buffer.append(line);
                        buffer.append("\n");
                        line = reader.readLine();
                    }
                    reader.close();
                    is.close();
                } catch (Exception e)
                {
                    // 读取文件出错
                    MessageUtil.sendMessage(0, 0, "", handler);
                    return;
                }
                MessageUtil.sendMessage(1, 0, buffer.toString(), handler);
            }
        }.start();
    }

    /**
     * Static and shared with showUpdateDialog; set to true when an update check finds a newer app
     * code.
     */
    private static boolean isUpdateByUser = false;

    /**
     * js告知client已经到达首页
     */
    @JavascriptInterface
    public void iAmInIndex()
    {
        LogUtil.LogI("接受js事件，已经到达首页");
        // Called by the page once it reaches its home page, and also from showUpdateDialog after a
        // finished download that the user requested.
        Controler.iAmInIndex(context);
    }

    @JavascriptInterface
    public void clearCache()
    {
        Controler.clearCache(context);
    }

    /**
     * Request code for the QR scanner; the result comes back to MainActivity's onActivityResult
     * under this code.
     */
    public static final int SCANNIN_GREQUEST_CODE = 3;

    @JavascriptInterface
    @Deprecated
    public void uploadFile(String uploadUrl, String filePath)
    {
        File file = new File(filePath);
        if (file.exists())
        {

        }
    }

    /**
     * Only null is rejected here, not empty text. Coordinates are normalized through parsing:
     * "116.40" becomes "116.4", "abc" becomes "", and radius "1000.5" becomes "" because it must
     * be an integer.
     */
    @JavascriptInterface
    public void poiSearch(String poiType, String longitude, String latitude, String radius)
    {
        if (longitude != null && latitude != null)
            Controler.poiSearch(context, poiType, parseDouble(longitude), parseDouble(latitude), parseInt(radius));
        else
        {
            Toast.makeText(context, "经纬度获取失败", Toast.LENGTH_LONG).show();
            Controler.showPermissionDialog(getCurrentActivityByContext(), DialogUtil.MSG_TXT_LOCATION);
            return;
        }
    }

    /**
     * Returns the canonical text of the parsed double, or "" when it does not parse.
     */
    private String parseDouble(String d)
    {
        String bd = "";
        try
        {
            bd = String.valueOf(Double.parseDouble(d));
        } catch (NumberFormatException e)
        {
        }
        return bd;
    }

    /**
     * Returns 0 instead of text when parsing fails.
     */
    private double parseDoubleToDouble(String d)
    {
        double bd = 0;
        try
        {
            bd = Double.parseDouble(d);
        } catch (NumberFormatException e)
        {
        }
        return bd;
    }

    /**
     * Returns the integer re-rendered as text, e.g. "007" gives "7", or "" when it does not parse.
     */
    private String parseInt(String d)
    {
        String bd = "";
        try
        {
            bd = String.valueOf(Integer.parseInt(d));
        } catch (NumberFormatException e)
        {
        }
        return bd;
    }

    /**
     * Returns 0 for null or non-numeric text; the pickers below treat that 0 as "use the default".
     */
    private static int parseStringToInt(String d)
    {
        int bd = 0;
        try
        {
            bd = Integer.parseInt(d);
        } catch (NumberFormatException e)
        {
        }
        return bd;
    }

    /**
     * First tries the platform browser activity by class name; if that throws, for example because
     * it is absent, a plain ACTION_VIEW is started instead, and a second failure is ignored.
     */
    @JavascriptInterface
    public void forceUpdata(String url)
    {
        try
        {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            context.startActivity(it);
        } catch (Exception e)
        {
            try
            {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e1)
            {
            }
        }
    }

    /**
     * @description: 单个参数打开二级页面
     */
    @JavascriptInterface
    public void newPage(String url, String key, String value)
    {
        // Wraps the single key/value pair in a list under the "param" extra, the same form a
        // multi-pair page would use.
        ArrayList<NewActivityKeyValuePare> params = new ArrayList<NewActivityKeyValuePare>();
        NewActivityKeyValuePare item = new NewActivityKeyValuePare();
        item.setKey(key);
        item.setValue(value);

        params.add(item);
        Intent intent = new Intent(context, NewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("param", params);

        // Request code 4 identifies this page's result in MainActivity's onActivityResult.
        getCurrentActivityByContext().startActivityForResult(intent, 4);
    }

    /**
     * 基础方法，用做在Html中测试
     */
    @JavascriptInterface
    public void ceshi(String... params)
    {
        // println receives the array object, so it prints its default toString rather than the
        // elements.
        System.out.println(params);
    }

    /**
     * Shared by checkUpdata, checkUpdateInIndex and updateWhenUserWebError; a call made while it
     * is true is dropped, and each completion path flips it back.
     */
    boolean isCheckingUpdate = false;

    @JavascriptInterface
    public void checkUpdata(String url, String key, String value)
    {
        // 添加对重复检测的拦截
        if (!isCheckingUpdate)
        {
            // Flipped from false to true; each callback path below flips it once more, which sets
            // it back to false.
            isCheckingUpdate = !isCheckingUpdate;
            // 显示dialog
            DialogUtil.showLoadingDialog((MainActivity) context, "检查更新中..", false);
            // The request body holds a single form field, key=value.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(key, value);
            OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<String>()
            {
                @Override
                public void onError(Request request, Exception e)
                {
                    // 关闭dialog
                    DialogUtil.dismissLoadingDialog();
                    Toast.makeText(context, "检查更新失败，请稍后重试", Toast.LENGTH_LONG).show();
                    isCheckingUpdate = !isCheckingUpdate;
                }

                @Override
                public void onResponse(String response)
                {
                    // 关闭dialog
                    DialogUtil.dismissLoadingDialog();
                    if (response == null || response.length() == 0)
                    {
                        Toast.makeText(context, "检查更新失败，请稍后重试", Toast.LENGTH_LONG).show();
                        isCheckingUpdate = !isCheckingUpdate;
                        return;
                    }
                    // Reset before parsing, so a malformed response still allows the next check.
                    isCheckingUpdate = !isCheckingUpdate;
                    UpdateBean bean = null;
                    try
                    {
                        bean = SumileJson.parse(response, UpdateBean.class);
                    } catch (Exception e)
                    {
                        bean = null;
                    }
                    if (bean == null)
                    {
                        ToastUtil.showToastWithErrorCode(context, "检查更新失败，请稍后重试。", ErrorCode.UPDATA_JSON_PARSE_EXCEPTION);
                        return;
                    }
                    // The app code comes first: server "12" against installed 11 opens the app
                    // update dialog with type "4", and web resources are compared only when the
                    // app is current.
                    if (Controler.getAppVersionCode(context) < parseStringToInt(bean.getApp().getVersion()))
                    {
                        isUpdateByUser = true;
                        showUpdateDialog("4", "有最新版本，请更新，如自动更新失败，请前往应用商店进行下载。", bean.getApp().getUrl(), bean.getApp().getMd5(), bean.getApp().getVersion());
                    } else
                    {
                        SFUtil.BASE sf = new SFUtil.BASE(context);
                        String localWebVersion = sf.getKey("SF_LOCALVERSION");
                        // Example: local "3" against server "4" starts userUpdate; equal or lower
                        // shows "already latest". Text that does not parse counts as 0.
                        if (parseStringToInt(localWebVersion) < parseStringToInt(bean.getWeb().getVersion()))
                        {
                            Toast.makeText(context, "程序更新中，请稍后...", Toast.LENGTH_LONG).show();
                            userUpdate(bean.getWeb().getVersion(), bean.getWeb().getUrl(), bean.getWeb().getMd5(), bean.getWeb().getDeleteFileName());
                        } else
                        {
                            Toast.makeText(context, "已经是最新版本了", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Not exposed to the page; the same flow as checkUpdata with no loading dialog or toasts, and
     * web updates go through updateInIndex.
     */
    public void checkUpdateInIndex(String url, String key, String value)
    {
        // 添加对重复检测的拦截
        Log.i("sumile", "检查更新的url" + url);
        if (!isCheckingUpdate)
        {
            isCheckingUpdate = !isCheckingUpdate;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(key, value);
            OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<String>()
            {
                @Override
                public void onError(Request request, Exception e)
                {
                    // 关闭dialog
                    DialogUtil.dismissLoadingDialog();
                    isCheckingUpdate = !isCheckingUpdate;
                }

                @Override
                public void onResponse(String response)
                {
                    // 关闭dialog
                    DialogUtil.dismissLoadingDialog();
                    if (response == null || response.length() == 0)
                    {
                        isCheckingUpdate = !isCheckingUpdate;
                        return;
                    }
                    isCheckingUpdate = !isCheckingUpdate;
                    UpdateBean bean = null;
                    try
                    {
                        bean = SumileJson.parse(response, UpdateBean.class);
                    } catch (Exception e)
                    {
                        bean = null;
                    }
                    if (bean == null)
                    {
                        return;
                    }
                    if (Controler.getAppVersionCode(context) < parseStringToInt(bean.getApp().getVersion()))
                    {
                        isUpdateByUser = true;
                        showUpdateDialog("4", "有最新版本，请更新，如自动更新失败，请前往应用商店进行下载。", bean.getApp().getUrl(), bean.getApp().getMd5(), bean.getApp().getVersion());
                    } else
                    {
                        SFUtil.BASE sf = new SFUtil.BASE(context);
                        String localWebVersion = sf.getKey("SF_LOCALVERSION");
                        if (parseStringToInt(localWebVersion) < parseStringToInt(bean.getWeb().getVersion()))
                        {
                            updateInIndex(bean.getWeb().getVersion(), bean.getWeb().getUrl(), bean.getWeb().getMd5(), bean.getWeb().getDeleteFileName());
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears the SFUtil.BASE preferences before the in-progress check, so they are cleared even
     * when a running check makes this call skip the request.
     */
    public void updateWhenUserWebError(String url, String key, String value)
    {
        // 添加对重复检测的拦截
        SFUtil.BASE sf = new SFUtil.BASE(context);
        sf.clear();
        Log.i("sumile", "开弓没有回头箭，已经开始更新了");
        if (!isCheckingUpdate)
        {
            isCheckingUpdate = !isCheckingUpdate;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(key, value);
            Log.i("sumile", url);
            OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<String>()
            {
                @Override
                public void onError(Request request, Exception e)
                {
                    // 关闭dialog
                    DialogUtil.dismissLoadingDialog();
                    isCheckingUpdate = !isCheckingUpdate;
                }

                @Override
                public void onResponse(String response)
                {
                    // 关闭dialog
                    DialogUtil.dismissLoadingDialog();
                    if (response == null || response.length() == 0)
                    {
                        isCheckingUpdate = !isCheckingUpdate;
                        return;
                    }
                    isCheckingUpdate = !isCheckingUpdate;
                    UpdateBean bean = null;
                    try
                    {
                        bean = SumileJson.parse(response, UpdateBean.class);
                    } catch (Exception e)
                    {
                        bean = null;
                    }
                    if (bean != null)
                    {
                        // Calls the four-argument overload, which downloads the server's web
                        // version without comparing it to the local one.
                        updateWhenUserWebError(bean.getWeb().getVersion(), bean.getWeb().getUrl(), bean.getWeb().getMd5(), bean.getWeb().getDeleteFileName());
                    }
                }
            });
        }
    }

    /**
     * The page's payload is sent as the single form field "datas". Only a response reaches the
     * page, HTML-encoded, through the fixed function "getResult"; errors are just printed.
     */
    @JavascriptInterface
    public void post(String url, String para)
    {
        LogUtil.LogI("Js传递的值:" + para);
        Map<String, String> params = new HashMap<String, String>();
        params.put("datas", para);
        OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<String>()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                System.out.println(e);
            }

            @Override
            public void onResponse(String response)
            {
                LogUtil.LogI("请求结果" + response);
                Controler.callJS(webView, "getResult", TextUtils.htmlEncode(response));
            }
        });
    }

    /**
     * Holds the callback of the most recent sendPost; each call overwrites it, so overlapping
     * requests all deliver to the last callback.
     */
    private static HttpRequest request;

    private interface HttpRequest
    {
        public void requestData(String data);
    }

    /**
     * Created without an explicit Looper, so it uses the Looper of the thread that initializes
     * this class. msg.obj is turned into text, and null becomes "null".
     */
    static final Handler handlerCallBack = new Handler()
    {
        public void handleMessage(Message msg)
        {
            request.requestData(String.valueOf(msg.obj));
        }
    };

    /**
     * Raw POST on a new thread. Every line is prefixed with "\n", so lines "a" and "b" give
     * "\na\nb". An exception delivers nothing to the callback; the streams are closed in finally.
     */
    private static void sendPost(final String url, final String param, HttpRequest _request)
    {
        request = _request;
        new Thread()
        {
            @Override
            public void run()
            {
                PrintWriter out = null;
                BufferedReader in = null;
                String result = "";
                try
                {
                    URL realUrl = new URL(url);
                    // 打开和URL之间的连接
                    URLConnection conn = realUrl.openConnection();
                    // 设置通用的请求属性
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
                    // 发送POST请求必须设置如下两行
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    // 获取URLConnection对象对应的输出流
                    out = new PrintWriter(conn.getOutputStream());
                    // 发送请求参数
                    out.print(param);
                    // flush输出流的缓冲
                    out.flush();
                    // 定义BufferedReader输入流来读取URL的响应
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null)
                    {
                        result += "\n" + line;
                    }
                    Message msg = new Message();
                    msg.obj = result;
                    handlerCallBack.sendMessage(msg);
                } catch (Exception e)
                {
                    System.out.println("发送POST请求出现异常！" + e);
                    e.printStackTrace();
                }
                // 使用finally块来关闭输出流、输入流
                finally
                {
                    try
                    {
                        if (out != null)
                        {
                            out.close();
                        }
                        if (in != null)
                        {
                            in.close();
                        }
                    } catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Casts the static context to MainActivity, so every caller depends on the constructor having
     * received one.
     */
    private static Activity getCurrentActivityByContext()
    {
        Activity activity = (MainActivity) context;
        return activity;
    }

    /**
     * 获取极光自定义高级推送推送来的参数
     */
    public static String mJPushParam = "error"; // 默认值给error

    /**
     * Read-once value: it returns the stored push parameter and resets it to "error", so a second
     * call returns "error" until a new push sets it.
     */
    @JavascriptInterface
    public String getJPushParam()
    {
        String tmp = mJPushParam;
        mJPushParam = "error"; // 重置
        return tmp;
    }

    @JavascriptInterface
    public void QRCodeCapture()
    {
        Intent intent = new Intent();
        intent.setClass(context, MipcaActivityCapture.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing scanner instance in the task rather than
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        getCurrentActivityByContext().startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    /**
     * @param tags 注意tags的格式问题，例如1#2#3#4#5
     * @description:设置极光的tag值，--》返回callback(tag设置的返回值code，设置的tags的值)
     */
    @JavascriptInterface
    public void setJPushTags(String tags)
    {
        if (tags == null || tags.length() == 0)
        {
            return;
        }

        // String.split drops trailing empty parts, and the HashSet removes duplicates: "1#2#2#"
        // becomes {"1","2"}.
        String[] tagsArray = tags.split("#");// 使用#作为分隔符
        Set<String> set = new HashSet<String>();
        for (String item : tagsArray)
        {
            set.add(item);
        }
        // 调用JPush API设置Tag
        set = JPushInterface.filterValidTags(set);
        JPushInterface.setTags(getCurrentActivityByContext().getApplicationContext(), set, new TagAliasCallback()
        {

            @Override
            public void gotResult(int code, String arg1, Set<String> arg2)
            {
                // The log runs for every result code; the page gets the real code and can tell
                // failure from success.
                LogUtil.LogI("Tag设置成功");
                String strs = "";
                if (arg2 != null)
                    for (String string : arg2)
                    {
                        strs += string + "#";
                    }
                // The trailing "#" is removed, so {"1","2"} is sent as "1#2" or "2#1", following
                // the set's iteration order.
                if (strs.endsWith("#"))
                    strs = strs.substring(0, strs.lastIndexOf("#"));
                Controler.callJS(webView, Constant.JS_SETJPUSHTAG, String.valueOf(code), strs);
                return;
            }

        });
    }

    /**
     * @param sHour
     * @param sMinute
     * @param eHour
     * @param eMinute
     * @description: 设置推送静默时间
     */
    @JavascriptInterface
    public void setSilenceTime(String sHour, String sMinute, String eHour, String eMinute)
    {
        // Parts that do not parse become 0, so "x" for a start hour means hour 0.
        int mSHour = parseStringToInt(sHour);
        int mSMinute = parseStringToInt(sMinute);
        int mEHour = parseStringToInt(eHour);
        int mEMinute = parseStringToInt(eMinute);
        Controler.setSilenceTime(getCurrentActivityByContext().getApplicationContext(), mSHour, mSMinute, mEHour, mEMinute);
    }

    /**
     * @param latitude  位置的纬度值
     * @param longtitude 位置的经度值
     * @description: 使用百度地图选择某个经纬度，作为用户默认的位置标志
     */
    @JavascriptInterface
    public void choosePositionInBDMap(String latitude, String longtitude)
    {
        // 打开百度地图，用户选择位置
        Intent intent = new Intent(context, BDChoosePositionActivity.class);
        // The extra key is spelled "longtitude", and the position activity must read that exact
        // key. The result returns under request code 5.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longtitude", longtitude);

        getCurrentActivityByContext().startActivityForResult(intent, 5);
    }

    @JavascriptInterface
    public String getPhoneMD5Sign()
    {
        // Returns whatever DeviceIDUtil.getDeviceId yields for this context, without any change.
        String sign = DeviceIDUtil.getDeviceId(context);
        return sign;
    }

    @JavascriptInterface
    public void getJSLoadingStateResult(String result)
    {
        Log.i("sumile", result);
        // Only the exact text "true" cancels MainActivity's update timer; any other result, or a
        // null timer, leaves things unchanged.
        if ("true".equals(result))
        {
            java.util.Timer timer = MainActivity.getUpdateTimer();
            if (timer != null)
                timer.cancel();
        }
    }

    @JavascriptInterface
    public static void showTimePicker(final String tag, String hourOfDay, String minute)
    {
        // 0 doubles as "missing", so a real hour 0 or minute 0 is also replaced: "0","30" opens at
        // 11:30, and "8","0" opens at 8:12.
        int mHourOfDay = parseStringToInt(hourOfDay);
        int mMinute = parseStringToInt(minute);
        if (mHourOfDay == 0)
            mHourOfDay = 11;
        if (mMinute == 0)
            mMinute = 12;
        Controler.showTimePickerDialog(context, new TimePickerDialog.OnTimeSetListener()
        {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
            {
                // The chosen time is sent to the page function "getTime" as tag, hour, minute.
                runOnUiThread("getTime", tag, String.valueOf(hourOfDay), String.valueOf(minute));
            }
        }, mHourOfDay, mMinute);
    }

    @JavascriptInterface
    public static void showDatePicker(final String tag, String years, String months, String days)
    {
        // Zero or text that does not parse falls back to year 1, month 2 and day 5 independently
        // before the dialog opens.
        int mYears = parseStringToInt(years);
        int mMonths = parseStringToInt(months);
        int mDays = parseStringToInt(days);
        if (mYears == 0)
            mYears = 1;
        if (mMonths == 0)
            mMonths = 2;
        if (mDays == 0)
            mDays = 5;

        Controler.showDatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
        {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // DatePicker months are zero-based, so adding 1 sends calendar months: March
                // arrives as 2 and is sent as "3".
                runOnUiThread("getDate", tag, String.valueOf(year), String.valueOf(monthOfYear + 1), String.valueOf(dayOfMonth));
            }
        }, mYears, mMonths, mDays);
    }

    @JavascriptInterface
    @SuppressLint("InlinedApi")
    public static void showTimePicker2(final String tag, String startTime, final String endTime)
    {
        // Start and end are parsed to integers, 0 when they do not parse, and
        // SumileNumberPickerDialog builds the displayed values from that range.
        int mStartTime = parseStringToInt(startTime);
        int mEndTime = parseStringToInt(endTime);
        SumileNumberPickerDialog snpd = new SumileNumberPickerDialog(context);
        snpd.init(SumileNumberPickerDialog.getDisplayValue(mStartTime, mEndTime), new SumileNumberPickerDialog.OnTimeSetListener()
        {

            @Override
            public void onTimeSet(NumberPicker numberpicker, String start, String end)
            {
                // Sent through the same "getTime" function as showTimePicker, but with the
                // dialog's start and end strings in place of hour and minute.
                runOnUiThread("getTime", tag, start, end);
            }
        }).show();
    }

    /**
     * WebView calls must run on the UI thread, so callJS is posted through the current activity;
     * params pass through unchanged in order.
     */
    private static void runOnUiThread(final String functionName, final String... params)
    {
        getCurrentActivityByContext().runOnUiThread(new Runnable()
        {
            public void run()
            {
                Controler.callJS(webView, functionName, params);
            }
        });
    }
}
