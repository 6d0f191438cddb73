package com.net.shop.car.manager.BASE;

import android.os.Environment;

import com.net.shop.car.manager.api.volley.VolleyCenter;

/**
 * 混合页面层的常量：页面 JS 回调函数名、文件名、广播
 */
public class Constant {

	/** 返回键交给页面处理 */
	public static final String JS_ANDROIDBACK = "androidBack";
	/** 地图选点结果 (纬度, 经度) */
	public static final String JS_CHOOSEPOSITIONRESULT = "getChoosePositionResult";
	/** 读取本地 html 的结果 */
	public static final String JS_GETHTMLRESULT = "getHtmlResult";
	/** 图片上传结果 */
	public static final String JS_GETIMAGEPATH = "getImagePath";
	/** 定位结果 (回调标记, 经度, 纬度) */
	public static final String JS_GETLOCATION = "getLocationResult";
	/** 网络恢复 */
	public static final String JS_NETWORK_OK = "networkOk";
	/** 二级页面返回的结果 */
	public static final String JS_NEWPAGERESULT = "getNewPageResult";
	/** 支付结果 */
	public static final String JS_PAYRESULT = "getPayResult";
	/** 极光 tag 设置结果 (code, tags) */
	public static final String JS_SETJPUSHTAG = "setJPushTagResult";

	/** 页面更新包下载后的文件名（在 filesDir 下） */
	public static final String UPDATADOWNLOADNAME = "updata.zip";
	/** 压缩图片的临时目录 */
	public static final String BASETMPPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/AutoUnion/tmp/";

	/** 关闭加载框的广播 */
	public static final String DISSMISS_LOADINGDIALOG = "com.net.shop.car.manager.DISSMISS_LOADINGDIALOG";

	public static class BroadCastConstant {
		/** 支付结果广播，extra "result" */
		public static final String PAY_RESULT = "com.net.shop.car.manager.PAY_RESULT";
	}

	/**
	 * 服务器根地址（接口地址去掉 "mobile/interface.do?"），页面更新、html 文件由它提供
	 */
	public static String getServerRoot() {
		String baseUrl = VolleyCenter.getVolley().getBaseUrl();
		int index = baseUrl.indexOf("mobile/interface.do");
		return index >= 0 ? baseUrl.substring(0, index) : baseUrl;
	}

	/** 页面更新检查地址 */
	public static String getUpdateUrl() {
		return getServerRoot() + "app/index.php?pro=service";
	}
}
