/*
 * Exposes phone features to the JavaScript of a WebView page. Each @JavascriptInterface method
 * takes string arguments from the page, fills in defaults or rejects empty values, and hands the
 * work to Controler, DialogUtil, SFUtil, BDLocationUtil or OkHttpClientManager. Answers go back to
 * the page through Controler.callJS on the constructor's WebView, either straight from a location
 * or network callback or, for file reads, from a worker thread through the main-looper handler.
 * The constructor's context is kept in a static field and cast to Activity for dialogs,
 * permissions and downloads, and exitPage further casts it to NewActivity. The
 * hasGetLocationForOnce and isCheckingUpdate flags carry state from a call into its later
 * callbacks.
 */
package com.net.shop.car.manager.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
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
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.net.shop.car.manager.BASE.AppManager;
import com.net.shop.car.manager.BASE.Constant;
import com.net.shop.car.manager.BASE.Controler;
import com.net.shop.car.manager.BASE.JavaSciptInterface;
import com.net.shop.car.manager.BASE.SFUtil;
import com.net.shop.car.manager.BDLocation.BDLocationUtil;
import com.net.shop.car.manager.MainActivity;
import com.net.shop.car.manager.bean.UpdateBean;
import com.net.shop.car.manager.util.DialogUtil;
import com.net.shop.car.manager.util.FileUtil;
import com.net.shop.car.manager.util.LogUtil;
import com.net.shop.car.manager.util.MessageUtil;
import com.net.shop.car.manager.util.OkHttpClientManager;
import com.net.shop.car.manager.util.StringUtils;
import com.net.shop.car.manager.util.SumileJson;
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
import java.util.HashMap;
import java.util.Map;

public class JavaSciptInterfaceNewActivity {
    /**
     * Static, so every instance and the static takePic share the context of the most recently
     * constructed bridge. Constructing another instance replaces it for all of them.
     */
    private static Context context;
    private WebView webView;
    private static Boolean isExit = false;
    private static int exitTimes = 0;
    private URL url;
    private int updataAppCount = 0;
    private String tag = "sampleuser";

    private interface HttpRequest {
        void requestData(String str);
    }

    static final Handler handlerCallBack = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            request.requestData(String.valueOf(msg.obj));
        }
    };

    /**
     * Reset by each getLocationForOnce call and set by that call's first location callback, so
     * only the first fix reaches the page even if the locator reports more before it stops.
     */
    boolean hasGetLocationForOnce = false;
    private static HttpRequest request;

    /**
     * The context must be an Activity: several methods cast it, and any other context raises
     * ClassCastException on the first such call.
     */
    public JavaSciptInterfaceNewActivity(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * 启动定位
     */
    @JavascriptInterface
    @Deprecated
    public void startLocation() {
        // Starts the shared default locator without a listener, so this call sends nothing to the
        // page.
        BDLocationUtil.getInstance().getLocation();
    }

    @JavascriptInterface
    public void getLocationSpanTime(final String sign, String time) {
        // time is read as milliseconds. Any value Integer.parseInt rejects, including null, falls
        // back to 3000; for example "5000" gives 5000 and "abc" gives 3000.
        int spanTime = 3 * 1000;
        try {
            spanTime = Integer.parseInt(time);
        } catch (NumberFormatException e) {
            spanTime = 3 * 1000;
        }
        // The locator is fetched with the chosen interval. Each fix it delivers is pushed to the
        // page as the JS_GETLOCATION call: sign first, so the page can match the answer to its
        // request, then longitude, then latitude, both as decimal strings.
        BDLocationUtil.getInstance(spanTime).getLocation(new BDLocationUtil.OnGetLocation() {
            @Override
            public void onGetLocation(BDLocation location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                Controler.callJS(webView, Constant.JS_GETLOCATION, sign, String.valueOf(longitude), String.valueOf(latitude));
            }
        });
    }

    /**
     * 获取定位
     *
     * @param sign
     */
    @JavascriptInterface
    @Deprecated
    public void getLocation(final String sign) {
        // Delegates with a fixed three-second interval, the same value getLocationSpanTime uses
        // for bad input.
        getLocationSpanTime(sign, "3000");
    }

    /**
     * 停止定位
     */
    @JavascriptInterface
    public void stopLocation() {
        BDLocationUtil.getInstance().stopLocation();
    }

    /**
     * js调用java中，获取一次定位
     *
     * @param sign
     */
    @JavascriptInterface
    public void getLocationForOnce(final String sign) {
        // Cleared before starting so that a one-shot request after an earlier one still reports.
        // Without this reset, every later call would stay silent.
        hasGetLocationForOnce = false;
        BDLocationUtil.getInstance().getLocation(new BDLocationUtil.OnGetLocation() {
            @Override
            public void onGetLocation(BDLocation location) {
                // Only the first callback after the reset passes. It reports, sets the flag and
                // stops the locator, so fixes arriving before the stop takes effect are dropped.
                if (!hasGetLocationForOnce) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    Controler.callJS(webView, Constant.JS_GETLOCATION, sign, String.valueOf(longitude), String.valueOf(latitude));
                    hasGetLocationForOnce = true;
                    stopLocation();
                }
            }
        });
    }

    /**
     * 从当前位置到目标点进行导航
     *
     * @param longitude
     * @param latitude
     * @param name
     * @param description
     */
    @JavascriptInterface
    public void startNavigationFromLocation(String longitude, String latitude, String name, String description) {
        // Returns silently when either coordinate is empty. Name and description are passed on
        // even if empty.
        if (isNull(longitude, latitude)) {
            return;
        }
        Controler.startNavigationFromLocation(getCurrentActivityByContext(), longitude,
                latitude, name, description);
    }

    /**
     * 从一坐标点到另一坐标点进行导航
     *
     * @param sFromJingDu
     * @param sFromWeiDu
     * @param sFromUserName
     * @param sFromComment
     * @param endName
     * @param endKey
     * @param todo
     * @param etodo
     */
    @JavascriptInterface
    public void startNavigationFromParams(String sFromJingDu, String sFromWeiDu, String sFromUserName,
                                          String sFromComment, String endName, String endKey, String todo, String etodo) {
        if (isNull(sFromWeiDu, sFromJingDu, endKey, endName)) {
            return;
        }
        Controler.startNavigationFromParams(getCurrentActivityByContext(), sFromJingDu,
                sFromWeiDu, sFromUserName, sFromComment, endName, endKey, todo, etodo);
    }

    /**
     * 分享
     *
     * @param shareTitle
     * @param shareCommitText
     * @param shareImageUrl
     * @param shareUrl
     * @param isLocalImage
     */
    @JavascriptInterface
    public void share(String shareTitle, String shareCommitText, String QQZoneTitle, String QQZoneComment,
                      String shareImageUrl, String shareUrl, String isLocalImage) {
        // QQZoneTitle is the one text argument not required here, so it may reach
        // Controler.showShare empty.
        if (isNull(shareTitle, shareCommitText, isLocalImage, QQZoneComment, shareImageUrl, shareUrl)) {
            return;
        }
        Controler.showShare(context, shareTitle, shareCommitText, QQZoneTitle, QQZoneComment, shareImageUrl, shareUrl, isLocalImage, webView);
    }

    /**
     * 从一坐标点到另一坐标点进行路线显示
     *
     * @param sFromJingDu
     * @param sFromWeiDu
     * @param sFromUserName
     * @param sFromComment
     * @param endName
     * @param endKey
     * @param todo
     * @param etodo
     */
    @JavascriptInterface
    public void showRoutePathFromParams(String sFromJingDu, String sFromWeiDu, String sFromUserName,
                                        String sFromComment, String endName, String endKey, String todo, String etodo) {
        // Unlike startNavigationFromParams, a missing coordinate here gives the user feedback: a
        // long toast and the location permission dialog from Controler.
        if (isNull(sFromWeiDu, sFromJingDu, endKey, endName)) {
            Toast.makeText(context, "经纬度获取失败", Toast.LENGTH_LONG).show();
            Controler.showPermissionDialog(getCurrentActivityByContext(), DialogUtil.MSG_TXT_LOCATION);
            return;
        }
        // Optional fields are replaced with the empty string so that Controler receives a value
        // for each. The required fields were already checked above.
        sFromUserName = isNullSetValue(sFromUserName);
        sFromComment = isNullSetValue(sFromComment);
        todo = isNullSetValue(todo);
        etodo = isNullSetValue(etodo);
        Controler.showRoutePathFromParams(context, sFromJingDu,
                sFromWeiDu, sFromUserName, sFromComment, endName, endKey, todo, etodo);
    }

    /**
     * Returns true when at least one argument is empty by StringUtils.isEmpty. The loop visits
     * every argument rather than stopping at the first hit, and with no arguments the result is
     * false. For example, isNull("116.4", "") is true and isNull("116.4", "39.9") is false.
     */
    private boolean isNull(String... strs) {
        boolean result = false;
        for (int i = 0; i < strs.length; i++) {
            String temp = strs[i];
            if (StringUtils.isEmpty(temp)) {
                result = true;
            }
        }
        return result;
    }

    private String isNullSetValue(String str) {
        // Gives "" for any string StringUtils.isEmpty treats as empty, and the string itself
        // otherwise.
        return StringUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 从当前位置到目标点进行路线显示
     *
     * @param longitude
     * @param latitude
     * @param name
     * @param description
     */
    @JavascriptInterface
    public void showRoutePathFromLocation(String longitude, String latitude, String name, String description) {
        if (isNull(longitude, latitude)) {
            Toast.makeText(context, "经纬度获取失败", Toast.LENGTH_LONG).show();
            Controler.showPermissionDialog(getCurrentActivityByContext(), DialogUtil.MSG_TXT_LOCATION);
            return;
        }
        name = isNullSetValue(name);
        description = isNullSetValue(description);
        Controler.showRoutePathFromLocation(context, longitude,
                latitude, name, description);
    }

    /**
     * 显示加载
     *
     * @param str
     */
    @JavascriptInterface
    public void showLoadingDialog(String str) {
        // showLoadingDialog and showLoadingDialogCanotClose differ only in the boolean passed to
        // DialogUtil: true here, false there. Both replace an empty message with "".
        str = StringUtils.isEmpty(str) ? "" : str;
        DialogUtil.showLoadingDialog((Activity) context, str, true);
    }

    /**
     * 显示html提交时的加载
     *
     * @param str
     */
    @JavascriptInterface
    public void showLoadingDialogCanotClose(String str) {
        str = StringUtils.isEmpty(str) ? "" : str;
        DialogUtil.showLoadingDialog((Activity) context, str, false);
    }

    /**
     * 关闭加载
     */
    @JavascriptInterface
    public void closeLoadingDialog() {
        // Closes whichever loading dialog either of the two show methods opened.
        DialogUtil.dismissLoadingDialog();
    }

    /**
     * 存储信息
     *
     * @param key
     * @param value
     * @return
     */
    @JavascriptInterface
    public boolean savePreference(String key, String value) {
        // Returns false without writing when key is empty. Otherwise an empty value is stored as
        // "", and the result is whatever commit reports for the write.
        boolean result = false;
        LogUtil.LogI("存:" + key + "___" + value);
        if (!StringUtils.isEmpty(key)) {
            value = StringUtils.isEmpty(value) ? "" : value;
            SFUtil util = new SFUtil(context);
            // The client preference file must be selected on the helper before put and commit,
            // since they act on the file chosen here.
            util.getSharedPereference(util.SF_ClientSharedPreference);
            util.put(key, value);
            result = util.commit();
        }
        return result;
    }

    /**
     * 获取信息
     *
     * @param key
     * @param defaultValue
     * @return
     */
    @JavascriptInterface
    public String getPreference(String key, String defaultValue) {
        LogUtil.LogI("取:" + key + "___" + defaultValue);
        // An empty key returns "" without touching storage.
        if (StringUtils.isEmpty(key)) {
            return "";
        }
        defaultValue = StringUtils.isEmpty(defaultValue) ? "" : defaultValue;
        SFUtil util = new SFUtil(context);
        util.getSharedPereference(util.SF_ClientSharedPreference);
        // Reads from the same client preference file that savePreference writes, so a value saved
        // by the page can be read back. The stored object is turned into a string with toString.
        return util.get(key, defaultValue).toString();
    }

    @JavascriptInterface
    public void getImg(String type, String uploadUrl, String uploadParamKey, String uploadParamValue, String status, String isTest, String token, String fTime) {
        // Without camera permission, this call only asks for it with request code 102 and then
        // ends. No picture is taken until the page calls again after the permission is granted.
        int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            Activity activity = getCurrentActivityByContext();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 102);
        } else {
            takePic(type, uploadUrl, uploadParamKey, uploadParamValue, status, isTest, token, fTime);
        }
    }

    private static void takePic(String type, String uploadUrl, String uploadParamKey, String uploadParamValue, String status, String isTest, String token, String fTime) {
        // Builds three upload parameters from name/value argument pairs: uploadParamKey maps to
        // uploadParamValue, status to isTest and token to fTime. Because this is a HashMap, if two
        // of the names are equal the later pair overwrites the earlier one.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(uploadParamKey, uploadParamValue);
        params.put(status, isTest);
        params.put(token, fTime);
        // An empty type means gallery, and any value other than exactly "camera" also takes the
        // gallery branch; for example, "Camera" opens the gallery.
        type = StringUtils.isEmpty(type) ? "gallery" : type;
        if ("camera".equals(type)) {
            Controler.getImg("img_gettype_camera", context, uploadUrl, params);
        } else {
            Controler.getImg("img_gettype_gallert", context, uploadUrl, params);
        }
    }

    @JavascriptInterface
    public void getImgClarity(String clarity, String type, String uploadUrl, String uploadParamKey, String uploadParamValue, String status, String isTest, String token, String fTime) {
        int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            Activity activity = getCurrentActivityByContext();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 102);
        } else {
            try {
                // clarity sets the static image percentage in JavaSciptInterface, which stays set
                // for later picture requests. Values outside (0, 1] become 0.5: "0.8" stays 0.8,
                // while "1.5" or "0" becomes 0.5. A non-numeric string leaves the previous
                // percentage unchanged.
                JavaSciptInterface.mPercent = Double.parseDouble(clarity);
                if (JavaSciptInterface.mPercent > 1 || JavaSciptInterface.mPercent <= 0) {
                    JavaSciptInterface.mPercent = 0.5;
                }
            } catch (NumberFormatException e) {
            }
            takePic(type, uploadUrl, uploadParamKey, uploadParamValue, status, isTest, token, fTime);
        }
    }

    public static int getExitTimes() {
        return exitTimes;
    }

    /**
     * 进行自动更新
     *
     * @param isForceUpdate
     * @param updataInfo
     * @param downloadAPKUrl
     * @param md5
     */
    @JavascriptInterface
    public void showUpdateDialog(String isForceUpdate, final String updataInfo, final String downloadAPKUrl, final String md5, final String serviceCode) {
        // A saved download id of -1 means no APK download was recorded, so the update dialog may
        // be offered. Any other id names an earlier DownloadManager request, and that request's
        // status decides what happens.
        SFUtil.SFAppUPDATE sfApp = new SFUtil.SFAppUPDATE(context);
        //获取存在本地的downloadId,如果有的话，则不允许进行下载...下载之前多判断，这样减少下载次数
        long ids = sfApp.getDownloadId();
        if (ids == -1) {
            LogUtil.LogI("Location中没有id");
            //没有id，说明未曾下载
            if (!DialogUtil.isUpdataShowing()) {
                updateApp(isForceUpdate, updataInfo, downloadAPKUrl, md5, serviceCode);
            }
        } else {
            LogUtil.LogI("Location中包含id");
            //有id，判断下载的状态
            Activity activity = (Activity) context;
            // The DownloadManager comes from the activity that AppManager reports as current,
            // while the dialogs below use the bridge's own context.
            DownloadManager dm = (DownloadManager) ((DownloadManager) AppManager.getAppManager().currentActivity().getSystemService(Context.DOWNLOAD_SERVICE));
            int downLoadStatus = Controler.queryDownloadStatus(dm, ids);
            // Paused, pending and running downloads are left alone. A status not listed here also
            // passes with no action.
            switch (downLoadStatus) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    //                正在下载，不做任何事情
                    LogUtil.LogI("STATUS_PAUSED", "STATUS_PENDING", "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //                下载完成，检查文件正确与否
                    LogUtil.LogI("下载完成");
                    // A finished download is checked by Controler.checkAPKCorrect. Only when that
                    // check fails are the saved record and the DownloadManager entry removed and
                    // the user asked again whether to download, with the same url, md5 and
                    // serviceCode.
                    boolean result = Controler.checkAPKCorrect(context);
                    if (!result) {
                        LogUtil.LogI("下载完成，但是apk不正常");
                        //文件不正常，删除sf中的内容
                        SFUtil.SFAppUPDATE sfAp = new SFUtil.SFAppUPDATE(activity);
                        sfAp.clear();
                        LogUtil.LogI("清除保存下载的apk的信息");
                        dm.remove(ids);
                        LogUtil.LogI("弹出确认wifi是否下载框");
                        DialogUtil.showIfWifiDownloadDialog(activity, downloadAPKUrl, md5, serviceCode);
                    }
                    LogUtil.LogI("下载完成——文件正常");
                    break;
                case DownloadManager.STATUS_FAILED:
                    //                移除原有数据，重新下载
                    //下载错误，移除本地缓存
                    LogUtil.LogI("下载失败，移除已下载内容");
                    // A failed download gets the same cleanup as a bad APK: the saved record is
                    // cleared and the entry removed before the prompt is shown.
                    SFUtil.SFAppUPDATE sfAp = new SFUtil.SFAppUPDATE(activity);
                    sfAp.clear();
                    dm.remove(ids);
                    LogUtil.LogI("弹出确认wifi是否下载框");
                    DialogUtil.showIfWifiDownloadDialog(activity, downloadAPKUrl, md5, serviceCode);
                    break;

            }
        }
    }

    private void updateApp(String isForceUpdate, final String updataInfo, final String downloadAPKUrl, String md5, String serviceCode) {
        // The md5 is upper-cased before it reaches the dialog, so the page may send it in either
        // case.
        md5 = md5.toUpperCase();
        //比较当前app版本号与已保存的版本号
        LogUtil.LogI("对比当前app版本和保存的app版本");
        SFUtil.SFAppUPDATE sf = new SFUtil.SFAppUPDATE(context);
        // Compares the installed version code with the version code saved for a downloaded
        // package; an unparsable value counts as 0. With installed 10 and saved 12, the first
        // branch runs: if the APK checks out nothing is shown, otherwise the code falls through to
        // the dialog. In the other case, when the installed code equals serviceCode (for example
        // 10 and "10"), the method returns without a dialog.
        if (Controler.getAppVersionCode(context) < parseVersion(sf.getAppVersionCode())) {
            //已下载较新的安装包但没有安装
            LogUtil.LogI("已下载，但是没有安装");
            if (Controler.checkAPKCorrect(context)) {
                //文件存在，且md5是正确的，不再下载
                LogUtil.LogI("文件已存在，且md5是正确的");
                return;
            }
        } else if (Controler.getAppVersionCode(context) == parseVersion(serviceCode)) {
            return;
        }
        LogUtil.LogI("下载新的apk文件");
        //不存在下载的安装包，则进行下载
        int updateType = 1;
        try {
            updateType = Integer.parseInt(isForceUpdate);
        } catch (NumberFormatException e) {
            updateType = 1;
        }
        Activity activity = (Activity) context;
        new DialogUtil().showAlertDialog(activity, updataInfo, updateType, downloadAPKUrl, md5, serviceCode);
    }

    /**
     * 更新资源文件
     *
     * @param updataVersion
     * @param downloadWebUrl
     * @param md5
     */
    @JavascriptInterface
    public void update(String updataVersion, String downloadWebUrl, String md5, String deleteFileName) {
        // Version, url and md5 are all required; deleteFileName may be empty.
        if (StringUtils.isEmpty(updataVersion) || StringUtils.isEmpty(downloadWebUrl) ||
                StringUtils.isEmpty(md5)) {
            return;
        }
        //版本跟之前保存记录的版本不一样，删除之前下载的路径
        SFUtil.SFWebUPDATE util = new SFUtil.SFWebUPDATE(context);
        //clear之前的地址
        LogUtil.LogI(util.getKey("SF_WEBVERSION").equals(updataVersion) + "___" + util.getKey("SF_UpdataFileName").equals(downloadWebUrl) + "__" + util.getKey("SF_UpdataMD5").equals(md5));
        // When the saved web version, saved file name or saved md5 differs from what the page
        // sends, the earlier download is stopped and its record cleared, so a download of
        // different content is not continued. This comparison uses md5 as sent, before
        // upper-casing.
        if (!util.getKey("SF_WEBVERSION").equals(updataVersion) ||
                !util.getKey("SF_UpdataFileName").equals(downloadWebUrl) ||
                !util.getKey("SF_UpdataMD5").equals(md5)
                ) {
            //删除本地保存的信息和zip文件
            LogUtil.LogI("Html判定之前的要下载的信息是错的，关闭下载，重新下");
            Controler.stopDownload(context, util.getKey("SF_UpdataFileName"), deleteFileName);
            util.clear();
        }
        md5 = md5.toUpperCase();
        SFUtil.BASE sf = new SFUtil.BASE(context);
        // An update starts only when the incoming version is numerically greater than the local
        // one. With local "5", an incoming "5" or "4" only logs, an incoming "6" calls
        // autoStartUpdate, and an unparsable incoming version counts as 0 and never starts one.
        int localVersion = parseVersion(sf.getLocalVersion());
        //        如果新的版本号小于等于当前版本
        if (parseVersion(updataVersion) <= localVersion) {
            LogUtil.LogI("传递过来的版本小于或者等于当前版本，不更新", updataVersion, sf.getLocalVersion());
        } else {
            LogUtil.LogI("开始自动更新", updataVersion, downloadWebUrl, md5);
            Controler.autoStartUpdate(context, updataVersion, downloadWebUrl, md5, deleteFileName);
        }

    }

    /**
     * 版本解析
     *
     * @param version
     * @return
     */
    private int parseVersion(String version) {
        // Turns a version string into an int, giving 0 for anything Integer.parseInt rejects,
        // including null and decimals such as "1.2". Callers treat 0 as no usable version.
        int result = 0;
        try {
            result = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            result = 0;
        }
        return result;
    }

    /**
     * 用户更新
     *
     * @param updataVersion
     * @param downloadWebUrl
     * @param md5
     */
    @JavascriptInterface
    public void userUpdate(String updataVersion, String downloadWebUrl, String md5, String deleteFileName) {
        // md5 is upper-cased only when present, so the empty check below still sees an empty
        // value.
        md5 = StringUtils.isEmpty(md5) ? md5 : md5.toUpperCase();
        if (!StringUtils.isEmpty(updataVersion) && !StringUtils.isEmpty(downloadWebUrl) &&
                !StringUtils.isEmpty(md5)) {
            SFUtil.BASE sf = new SFUtil.BASE(context);
            // Unlike update, this compares version strings for equality, not as numbers. Any
            // differing string starts the download, whether newer or older, and "05" against a
            // local "5" counts as different.
            if (updataVersion.equals(sf.getLocalVersion())) {
                ToastUtil.showLongToast(context, "已经是最新的版本了");
            } else {
                Controler.userStartUpdate(context, updataVersion, downloadWebUrl, md5, deleteFileName);
            }
        }
    }

    /**
     * 获取当前版本号
     *
     * @return
     */
    @JavascriptInterface
    public String getVersion() {
        // Controler.getVersion is called twice: once for the log and once for the value returned
        // to the page.
        LogUtil.LogI(Controler.getVersion(context));
        return Controler.getVersion(context);
    }

    /**
     * 微信支付
     *
     * @param prepay_id
     */
    @JavascriptInterface
    public void payByWX(String prepay_id) {
        // The prepay id goes to Controler unchecked.
        Controler.payWeiXin(context, prepay_id);
    }

    /**
     * Bound to the main looper so that file results read on worker threads are delivered to the
     * page from the main thread. arg1 0 sends a fixed error JSON and ignores obj; arg1 1
     * HTML-escapes the text in obj before passing it to JS_GETHTMLRESULT; other arg1 values are
     * ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    Controler.callJS(webView, Constant.JS_GETHTMLRESULT, "{\"error\": \"1\"}");
                    break;
                case 1:
                    Controler.callJS(webView, Constant.JS_GETHTMLRESULT, TextUtils.htmlEncode((String) msg.obj));
                    break;
            }
        }
    };

    /**
     * 获取html中的内容
     *
     * @param path
     */
    @JavascriptInterface
    public void getHtml(String path) {
        if (StringUtils.isEmpty(path))
            return;
        // The path is resolved under the app's private files directory. The file is read only when
        // it exists and FileUtil.isInDir accepts it as lying inside that directory; otherwise the
        // page gets the error result.
        String filePath = this.context.getFilesDir().getAbsolutePath() + "/" + path;
        File file = new File(filePath);
        if (file.exists() && FileUtil.isInDir(this.context.getFilesDir(), file)) {
            StringBuffer buffer = new StringBuffer();
            // The buffer is filled on a worker thread, so this call returns before the read
            // finishes, and the page learns the result through handler.
            readToBuffer(buffer, filePath, handler);
        } else {
            MessageUtil.sendMessage(0, handler);
        }
    }


    private void readFromWeb(String path, Handler handler) {
        String WEB_SERVER_URL = Constant.getServerRoot() + "app/html/" + path;
        new Thread() {
            @Override
            public void run() {
                downloadBaseFile(WEB_SERVER_URL, handler);
            }
        }.start();
    }

    private void downloadBaseFile(String WEB_SERVER_URL, Handler handler) {
        StringBuffer builder = new StringBuffer();
        BufferedReader in = null;
        try {
            url = new URL(WEB_SERVER_URL);
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            in = new BufferedReader(new InputStreamReader(http.getInputStream()));
            String tmp = null;
            while ((tmp = in.readLine()) != null) {
                builder.append(tmp);
            }
        } catch (Exception e) {
            MessageUtil.sendMessage(0, 0, "{\"error\": \"1\"}", handler);
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                }
            }
        }
        MessageUtil.sendMessage(1, 0, builder.toString(), handler);
    }

    /**
     * Each line is appended with a trailing newline because readLine strips line breaks, so the
     * page receives the file's lines intact. The leading 1 or 0 passed to MessageUtil picks the
     * success or error branch of handler; on failure the empty text goes unused, since the error
     * branch sends its own JSON.
     */
    private void readToBuffer(final StringBuffer buffer, final String filePath, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream is = new FileInputStream(filePath);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    line = reader.readLine();
                    while (line != null) {
                        buffer.append(line);
                        buffer.append("\n");
                        line = reader.readLine();
                    }
                    reader.close();
                    is.close();
                } catch (Exception e) {
                    MessageUtil.sendMessage(0, 0, "", handler);
                    return;
                }
                MessageUtil.sendMessage(1, 0, buffer.toString(), handler);
            }
        }.start();
    }

    @JavascriptInterface
    public void iAmInIndex() {
        LogUtil.LogI("接受js事件，已经到达首页");
        // Forwards the page's signal that it has reached its index page to Controler.iAmInIndex.
        Controler.iAmInIndex(context);
    }

    /**
     * 清空缓存资源
     */
    @JavascriptInterface
    public void clearCache() {
        // Delegates the clearing of cached resources to Controler with the bridge's context.
        Controler.clearCache(context);
    }

    /**
     * 上传文件
     *
     * @param url      上传文件的路径
     * @param filePath 文件路径
     */
    @JavascriptInterface
    @Deprecated
    public void uploadFile(String url, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
        }
    }

    /**
     * 搜索
     *
     * @param key
     */
    @JavascriptInterface
    public void poiSearch(String key, String jingdu, String weidu, String radius) {
        // Only null coordinates are rejected here. Empty or non-numeric ones pass on and become ""
        // in parseDouble.
        if (jingdu == null || weidu == null) {
            Toast.makeText(context, "经纬度获取失败", Toast.LENGTH_LONG).show();
            Controler.showPermissionDialog(getCurrentActivityByContext(), DialogUtil.MSG_TXT_LOCATION);
            return;
        }
        Controler.poiSearch(context, key, parseDouble(jingdu),
                parseDouble(weidu), parseInt(radius));
    }

    /**
     * Returns Double's canonical text for a numeric string and "" for a non-numeric one: "116.4"
     * stays "116.4", "116" becomes "116.0" and "abc" becomes "". The initial "0" is always
     * replaced.
     */
    private String parseDouble(String str) {
        String result = "0";
        try {
            result = String.valueOf(Double.parseDouble(str));
        } catch (NumberFormatException e) {
            result = "";
        }
        return result;
    }

    /**
     * Same as parseDouble but for integers: "500" stays "500", "+500" becomes "500", and "5.5",
     * null or "" give "".
     */
    private String parseInt(String str) {
        String result = "0";
        try {
            result = String.valueOf(Integer.parseInt(str));
        } catch (NumberFormatException e) {
            result = "";
        }
        return result;
    }

    private int parseStringToInt(String str) {
        // Like parseVersion, gives 0 for anything that is not an int. checkUpdata relies on this
        // so that missing or malformed versions count as 0.
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            result = 0;
        }
        return result;
    }

    @JavascriptInterface
    public void forceUpdata(String url) {
        try {
            // First tries the stock Android browser by explicit component. If that cannot be
            // started (for example, when it is not installed), a plain VIEW intent lets the system
            // choose. If that also fails, the call does nothing.
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            context.startActivity(it);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e2) {
            }
        }
    }

    @JavascriptInterface
    public void newPage(String url, String parmName, String parm) {
    }

    @JavascriptInterface
    public void exitPage(String result) {
        // Hands result back to the activity that started NewActivity, under the "result" extra
        // with result code 4, then closes the page. The context must be a NewActivity, or the cast
        // throws.
        Intent intent = new Intent();
        intent.putExtra("result", result);
        ((NewActivity) context).setResult(4, intent);
        ((NewActivity) context).finish();
    }

    boolean isCheckingUpdate = false;

    @JavascriptInterface
    public void checkUpdata(String url, String paramName, String paramValue) {
        // Drops the call while a previous check is still in flight. The flag is set before the
        // request, so a second call from the page returns at once.
        if (isCheckingUpdate) {
            return;
        }
        isCheckingUpdate = !isCheckingUpdate;
        // The loading dialog cannot be cancelled; each of the two callbacks dismisses it.
        DialogUtil.showLoadingDialog((Activity) context, "检查更新中..", false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(paramName, paramValue);
        OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                DialogUtil.dismissLoadingDialog();
                Toast.makeText(context, "检查更新失败，请稍后重试", Toast.LENGTH_LONG).show();
                // On network failure the flag is flipped back so the user can try again.
                isCheckingUpdate = !isCheckingUpdate;
            }

            @Override
            public void onResponse(String response) {
                DialogUtil.dismissLoadingDialog();
                if (response == null || response.length() == 0) {
                    Toast.makeText(context, "检查更新失败，请稍后重试", Toast.LENGTH_LONG).show();
                    isCheckingUpdate = !isCheckingUpdate ? true : false;
                    return;
                }
                isCheckingUpdate = !isCheckingUpdate ? true : false;
                // The app version is checked first, and web resources are compared only when the
                // installed code is at least the server's. For example, installed 10 with server
                // "12" opens the update dialog with type "4". Installed 12 with server "12",
                // stored web version "3" and server web "4" starts userUpdate. Equal web versions
                // only show a toast.
                UpdateBean bean = SumileJson.parse(response, UpdateBean.class);
                int localVServion = Controler.getAppVersionCode(context);
                int serverVersion = parseStringToInt(bean.getApp().getVersion());
                if (localVServion < serverVersion) {
                    // showUpdateDialog then applies its own download-state checks before any
                    // dialog appears.
                    showUpdateDialog("4", "有最新版本，请更新", bean.getApp().getUrl(), bean.getApp().getMd5(), bean.getApp().getVersion());
                } else {
                    SFUtil.BASE sf = new SFUtil.BASE(context);
                    String localWebVersionString = sf.getKey("SF_LOCALVERSION");
//                    如果取不到值，localWebVersion的值为0；
                    int localWebVersion = parseStringToInt(localWebVersionString);
                    int serverWebVersion = parseStringToInt(bean.getWeb().getVersion());
                    if (localWebVersion < serverWebVersion) {
                        Toast.makeText(context, "程序更新中，请稍后...", Toast.LENGTH_LONG).show();
                        userUpdate(bean.getWeb().getVersion(), bean.getWeb().getUrl(), bean.getWeb().getMd5(), bean.getWeb().getDeleteFileName());
                    } else {
                        Toast.makeText(context, "已经是最新版本了", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    /**
     * 进行post请求
     *
     * @param url
     * @param str
     */
    @JavascriptInterface
    public void post(String url, String str) {
        LogUtil.LogI("Js传递的值:" + str);
        // The page's string is sent as the single form field "datas". The response is HTML-escaped
        // and passed to the page's getResult, while a failed request is only printed, so the page
        // gets no callback for it.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("datas", str);
        OkHttpClientManager.postAsyn(url, map,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.LogI("请求结果" + response);
                        Controler.callJS(webView, "getResult", TextUtils.htmlEncode(response));
                    }
                });
    }

    /**
     * 向指定URL发送POST方法的请求，结果通过handlerCallBack回传
     *
     * @param url   发送请求的URL
     * @param param 请求参数，请求参数应该是 name1=value1&name2=value2 的形式。
     */
    private static void sendPost(String url, String param, HttpRequest request) {
        JavaSciptInterfaceNewActivity.request = request;
        new Thread() {
            @Override
            public void run() {
                PrintWriter out = null;
                BufferedReader in = null;
                String result = "";
                try {
                    URL realUrl = new URL(url);
                    // 打开和URL之间的连接
                    URLConnection conn = realUrl.openConnection();
                    // 设置通用的请求属性
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("user-agent",
                            "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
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
                    in = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        result += "\n" + line;
                    }
                    Message msg = new Message();
                    msg.obj = result;
                    handlerCallBack.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println("发送POST请求出现异常！" + e);
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException ex) {
                    }
                }
            }
        }.start();
    }

    private Activity getCurrentActivityByContext() {
        // Plain cast of the stored context, throwing ClassCastException if it is not an Activity;
        // the permission requests and permission dialogs above depend on it.
        Activity activity = (Activity) context;
        return activity;
    }
}
