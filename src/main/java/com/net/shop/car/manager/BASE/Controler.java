/*
 * Static helper hub that a web-view shell calls to hot-update a zipped web bundle, start Baidu
 * navigation and route pages, pick and upload images, share, pay through WeChat and update its own
 * APK. The bundle update runs as a chain. startUpdate decides whether to download or reuse the zip
 * in the app files directory. startDownload and stopDownload drive DownloadUtil. The MDReceiver
 * built by updataApplication reports progress and checks the MD5 saved in SFUtil preferences.
 * updataUnZip then extracts the zip, deletes listed files and saves the new local version. All
 * state sits in static fields shared across calls, such as DownloadMode, the retry counters, the
 * result Handler and the upload's temporary path and client.
 */
package com.net.shop.car.manager.BASE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sumile.MDReceiver;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.loopj.android.http.AsyncHttpClient;
import com.net.shop.car.manager.BDLocation.BDNavigationUtil;
import com.net.shop.car.manager.MainActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.poisearch.POISearch;
import com.net.shop.car.manager.routePlan.MyLatLng;
import com.net.shop.car.manager.routePlan.RoutePlanDemo;
import com.net.shop.car.manager.util.BDMapUtil.BDLocationUtil;
import com.net.shop.car.manager.util.BDMapUtil.BDNaviUtil;
import com.net.shop.car.manager.util.BDMapUtil.LocationGetCallBack;
import com.net.shop.car.manager.util.DialogUtil;
import com.net.shop.car.manager.util.DownloadUtil;
import com.net.shop.car.manager.util.FileUploadUtil;
import com.net.shop.car.manager.util.FileUtil;
import com.net.shop.car.manager.util.ImageCompress;
import com.net.shop.car.manager.util.LoadingDialogUtil;
import com.net.shop.car.manager.util.LogUtil;
import com.net.shop.car.manager.util.MD5;
import com.net.shop.car.manager.util.MessageUtil;
import com.net.shop.car.manager.util.NetWorkUtil;
import com.net.shop.car.manager.util.ToastUtil;
import com.net.shop.car.manager.util.UnZipUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every member is static, so the class is used without instances and its fields keep their values
 * between calls for the life of the process.
 */
public class Controler {
	/**
	 * Request codes for startActivityForResult; takePhoto and gallery pass the literals 1 and 2,
	 * which equal CAMERA and GALLERY here.
	 */
	public static final int ACTIVITY_RESULT_CROP = 3;
	public static final int ACTIVITY_RESULT_NEWPAGE = 4;
	public static final int ACTIVITY_RESULT_GETCLICKLOCATION = 5;
	public static final int ACTIVITY_RESULT_CAMERA = 1;
	public static final int ACTIVITY_RESULT_GALLERY = 2;

	/**
	 * Counts downloads started through startDownload; once it reaches five, updateDownloadCount
	 * refuses further starts, and nothing in this class resets it.
	 */
	private static int downloadCount = 0;
	/**
	 * Handler of the progress dialog opened by userStartUpdate; download percentages are sent to
	 * it whenever it is non-null.
	 */
	public static Handler mLoadingHandler;

	/**
	 * Labels held in DownloadMode. In USER mode a finished, verified zip is unpacked right away.
	 * In AUTO mode the caller is only notified with message 4.
	 */
	public static String DownloadMode_USER = "USERUPDATE";
	public static String DownloadMode_AUTO = "AUTOUPDATE";

	private static String DownloadMode = DownloadMode_USER;

	/**
	 * Shared by updataUnZip's worker thread and its success callback, which closes it after
	 * extraction.
	 */
	private static InputStream inputStream = null;

	/**
	 * Caps firstUnZip and updataUnZip together at five attempts, including their retries after a
	 * failed unzip.
	 */
	private static int unzipCount = 0;

	/**
	 * Result handler stored by updataApplication; startUpdate and iAmInIndex later send their
	 * messages to it, so updataApplication must run first.
	 */
	private static Handler mHandler;

	private static boolean hasGetLocationForOnce = false;
	private static ArrayList<Thread> threadCheckList = new ArrayList<Thread>();
	private static boolean isShareDialogShowing = false;

	public static boolean checkNetwork(Context context) {
		return NetWorkUtil.isNetWorkEnable(context);
	}

	/**
	 * Marks the run as user-started and opens a progress dialog on the current activity, whose
	 * handler receives download percentages, then runs the shared update check.
	 */
	public static void userStartUpdate(Context context, String localVersion,
			String URL, String MD5, String deleteData) {
		DownloadMode = DownloadMode_USER;
		mLoadingHandler = DialogUtil.showProgressDialog(AppManager
				.getAppManager().currentActivity());
		startUpdate(context, localVersion, URL, MD5, deleteData);
	}

	/**
	 * Switches to AUTO only when the current mode is not USER, so an update a user started earlier
	 * keeps its mode until startUpdate or updataUnZip resets it.
	 */
	public static void autoStartUpdate(Context context, String localVersion,
			String URL, String MD5, String deleteData) {
		if (DownloadMode != DownloadMode_USER) {
			DownloadMode = DownloadMode_AUTO;
		}
		startUpdate(context, localVersion, URL, MD5, deleteData);
	}

	/**
	 * User mode without the progress dialog: a verified zip is unpacked at once, but no
	 * percentages are shown.
	 */
	public static void updateInIndex(Context context, String localVersion,
			String URL, String MD5, String deleteData) {
		DownloadMode = DownloadMode_USER;
		startUpdate(context, localVersion, URL, MD5, deleteData);
	}

	/**
	 * Builds the download receiver whose callback carries the update on after DownloadUtil reports
	 * progress; the caller gets the receiver back and the handler is kept for later steps.
	 */
	public static MDReceiver updataApplication(Context context, Handler handler) {

		mHandler = handler;

		final MDReceiver dr = new MDReceiver(context);

		final MDReceiver.GetProgressInterface li = new MDReceiver.GetProgressInterface() {

			@Override
			public void doingSomething(int progress) {
				if (mLoadingHandler != null) {
					MessageUtil.sendMessage(progress, mLoadingHandler);
				}
				// At 100 the downloaded zip is hashed and compared with SF_UpdataMD5, which
				// startUpdate saved through saveDate before the download began.
				if (progress >= 100) {
					LogUtil.LogI("文件下载完成");
					ToastUtil.showDebugToast(context, "文件下载完成");
					String re = MD5.md5sum(
							context.getFilesDir().getAbsolutePath() + "/"
									+ Constant.UPDATADOWNLOADNAME);
					SFUtil.SFWebUPDATE util = new SFUtil.SFWebUPDATE(context);
					if (re.equals(util.getKey("SF_UpdataMD5"))) {
						LogUtil.LogI("md5相同");
						ToastUtil.showDebugToast(context, "MD5校验完成");
						// Clearing the started flag sends the next startUpdate through its "not
						// started" branch, where the verified zip is found and reused.
						util.setStarted(false);
						LogUtil.LogI("通知程序，文件已经下载完成且校验完成");
						// Message 4 tells the caller an auto download is ready; message 3 tells it
						// a user download is ready.
						if (DownloadMode.equals(DownloadMode_AUTO)) {
							MessageUtil.sendMessage(4, handler);
						} else {
							MessageUtil.sendMessage(3, handler);
						}
					} else {
						// On a mismatch the download is requested again with values stored in
						// SFWebUPDATE; each retry uses up one of the five starts allowed by
						// updateDownloadCount.
						LogUtil.LogI("不相同，重新下载");
						File file = new File(
								context.getFilesDir().getAbsolutePath() + "/"
										+ Constant.UPDATADOWNLOADNAME);
						file.deleteOnExit();
						startDownload(context, util.getKey("SF_UpdataFileName"),
								util.getDeleteData());
					}
				}
			}

			@Override
			public void onDownLoadError(String errorMsg) {
				LogUtil.LogI("下载失败，原因为:" + errorMsg);
				SFUtil.SFWebUPDATE util = new SFUtil.SFWebUPDATE(context);
				File file = new File(context.getFilesDir().getAbsolutePath()
						+ "/" + Constant.UPDATADOWNLOADNAME);
				file.deleteOnExit();
				startDownload(context, util.getKey("SF_UpdataFileName"),
						util.getDeleteData());
			}
		};

		dr.getProgress(li);
		return dr;
	}

	/**
	 * Handles one offered bundle version. The parameter MD5 is a String that hides the MD5 utility
	 * class inside this method, so MD5.equals compares strings. Nothing happens unless
	 * localVersion, parsed as an int, exceeds the saved SF_LOCALVERSION, and non-numeric text
	 * counts as 0. For example, an offer of "615" against a saved "612" goes on, while "612"
	 * against "612" returns at once.
	 */
	public static void startUpdate(final Context context,
			String localVersion, String URL, String MD5, String deleteData) {
		LogUtil.LogI("开始更新");
		SFUtil.BASE utilBase = new SFUtil.BASE(context);
		boolean isVersionSame = parserInt(localVersion) <= parserInt(utilBase
				.getKey("SF_LOCALVERSION"));
		if (!isVersionSame) {
			SFUtil.SFWebUPDATE util = new SFUtil.SFWebUPDATE(context);
			// With no download marked as started, a zip already in the files directory is reused
			// if its MD5 matches the offer; otherwise the target is saved and a fresh download
			// begins.
			if (!util.getStrated()) {
				LogUtil.LogI("没有开始更新");
				if (checkZipFileExist(context)) {
					LogUtil.LogI("文件存在");
					if (MD5.equals(getZipFileMd5(context))) {
						LogUtil.LogI("通知程序，文件已经下载完成且校验完成");
						// 看用户是啥模式，进入不同的流程，但结果都是通知程序可以开始下一步操作
						if (DownloadMode == DownloadMode_USER) {
							Activity acty = (Activity) context;
							DialogUtil.dissmissProgressDialog();
							DialogUtil.showLoadingDialog(acty, "正在更新，请稍后", false);
							updataUnZip(context, mHandler);
						} else {
							MessageUtil.sendMessage(4, mHandler);
						}
						// After a zip is reused the mode drops back to AUTO, so later background
						// checks do not unpack without being asked.
						DownloadMode = DownloadMode_AUTO;
					} else {
						LogUtil.LogI("zip不是最新的,开始下载");
						// saveDate must come before the download, because the progress callback
						// compares the finished file against the MD5 recorded here.
						util.saveDate(URL, localVersion, MD5);
						startDownload(context, URL, deleteData);
						util.setStarted(true);
					}

				} else {
					LogUtil.LogI("本地zip文件不存在的情况下应该去下载最新的zip文件");
					util.saveDate(URL, localVersion, MD5);
					startDownload(context, URL, deleteData);
					util.setStarted(true);
				}
			} else {
				// A download is marked as started. When the saved MD5 is "-1", this branch does
				// nothing.
				if (!"-1".equals(util.getKey("SF_UpdataMD5"))) {
					// A different MD5 means a newer bundle was offered, so the running download is
					// stopped and replaced by the new target.
					if (!MD5.equals(util.getKey("SF_UpdataMD5"))) {
						LogUtil.LogI("自动下载过程中，手动点击了更新");
						// 自动下载过程中，用户手动去更新了，那么后边的自动下载就算了
						stopDownload(context, util.getKey("SF_UpdataFileName"),
								util.getKey("SF_DELETEDATA"));
						util.saveDate(URL, localVersion, MD5);
						startDownload(context, URL, deleteData);
					} else {
						// Same target already downloading. If the last update time is more than
						// 120000 ms old, the record is cleared and the download restarts;
						// otherwise it is stopped and started again. For example, now minus
						// lastTime equal to 150000 takes the restart branch. A lastTime of -1 does
						// nothing.
						long lastTime = utilBase.getLastUpdateTime();
						if (lastTime != -1) {
							if (System.currentTimeMillis() - lastTime >= 120000) {
								LogUtil.LogI("超过两分钟没有动");
								if (!isVersionSame) {
									LogUtil.LogI("上一次没更新完");
									util.clear();
									stopDownload(context, URL, deleteData);
									util.saveDate(URL, localVersion, MD5);
									startDownload(context, URL, deleteData);
									util.setStarted(true);
								}
							} else {
								stopDownload(context, URL, deleteData);
								startDownload(context, URL, deleteData);
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Returns true on the first five calls (count 0 to 4 before incrementing) and false from the
	 * sixth call on.
	 */
	private static boolean updateDownloadCount() {
		if (downloadCount < 5) {
			++downloadCount;
			return true;
		}
		return false;
	}

	private static File getZipFile(Context context) {
		File re = new File(context.getFilesDir().getAbsolutePath() + "/"
				+ Constant.UPDATADOWNLOADNAME);
		return re;
	}

	/**
	 * Hash of the zip on disk that startUpdate compares with the offered MD5 to decide whether a
	 * new download is needed.
	 */
	private static String getZipFileMd5(Context context) {
		String re = MD5.md5sum(context.getFilesDir().getAbsolutePath() + "/"
				+ Constant.UPDATADOWNLOADNAME);
		return re;
	}

	public static boolean checkZipFileExist(Context context) {
		File file = getZipFile(context);
		boolean re = file.exists();
		return re;
	}

	/**
	 * Unpacks the unZip.zip bundled in the APK assets into the files directory on a worker thread.
	 * On success it sends message 2; on failure it calls itself again, bounded by the shared
	 * five-attempt unzip cap.
	 */
	public static void firstUnZip(final Context context,
			final Handler mHandler) {
		if (undateUnZipCount()) {
			new Thread() {
				public void run() {
					InputStream inputStream = null;

					try {
						// A missing asset shows a toast with an error code and ends the thread
						// without sending any message.
						inputStream = context.getAssets().open("unZip.zip");
					} catch (IOException e1) {
						ToastUtil.showToastWithErrorCode(context, "安装包错误，请到官方网站下载最新版本",
								ErrorCode.ASSETS_ZIP_NOT_EXIST);
						return;
					}
					if (inputStream == null) {
						LogUtil.LogI("firstUnZip方法中unZip.zip不存在");
					} else {
						UnZipUtil.unZip(inputStream, context.getFilesDir()
								.getAbsolutePath(), true,
								new UnZipUtil.UnZipResualtInterface() {

									@Override
									public void success() {
										MessageUtil.sendMessage(2, mHandler);
									}

									@Override
									public void fail(String e) {
										firstUnZip(context, mHandler);
									}
								});
					}
				}
			}.start();
		}
	}

	/**
	 * The caller must pass an Activity; any other Context fails this cast with ClassCastException.
	 */
	private static Activity getCurrentActivityByContext(Context context) {
		Activity mContext = (Activity) context;
		return mContext;
	}

	/**
	 * Extracts the downloaded zip over the files directory on a worker thread after showing a
	 * loading dialog, so it must be called on the UI thread with an Activity context.
	 */
	public static void updataUnZip(final Context context,
			final Handler mHandler) {
		if (undateUnZipCount()) {
			DialogUtil.showLoadingDialog(getCurrentActivityByContext(context),
					"正在更新，请稍后", false);
			new Thread() {
				public void run() {
					LogUtil.LogI("开始获得文件");
					final File file = new File(context.getFilesDir()
							.getAbsolutePath()
							+ "/"
							+ Constant.UPDATADOWNLOADNAME);
					try {
						inputStream = new FileInputStream(file);
						LogUtil.LogI("获得文件流成功");
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A null stream means the zip could not be opened; the has-new flag is then
					// cleared, so iAmInIndex does not start this unzip again.
					if (inputStream == null) {
						LogUtil.LogI("updataUnZip中" + Constant.UPDATADOWNLOADNAME
								+ "文件不存在");
						SFUtil.SFHasNewToInstall sfWeb = new SFUtil.SFHasNewToInstall(
								context);
						sfWeb.setWebHasNew(false);
						LogUtil.LogI("setWebHasNew设置为false");

					} else {
						LogUtil.LogI("开始解压文件");
						UnZipUtil.unZip(inputStream, context.getFilesDir()
								.getAbsolutePath(), true,
								new UnZipUtil.UnZipResualtInterface() {

									@Override
									public void success() {
										LogUtil.LogI("解压文件成功");
										try {
											inputStream.close();
										} catch (IOException e1) {
											LogUtil.LogI("文件流关闭失败");
										}
										SFUtil.BASE util = new SFUtil.BASE(
												context);
										SFUtil.SFWebUPDATE utilUpdate = new SFUtil.SFWebUPDATE(
												context);
										// An update version of "-1" means no pending update record
										// exists, so the dialog is only dismissed and no version
										// or files change.
										if (utilUpdate.getUpdateVersion()
												.equals("-1")) {
											DialogUtil.dismissLoadingDialog();
										} else {
											// The delete list holds paths, separated by
											// semicolons, relative to the files directory. Blank
											// entries and a lone "/" are skipped so the root is
											// never removed. For example, "js/old.js;;/" deletes
											// only files/js/old.js.
											String deleteNames = utilUpdate
													.getDeleteData();
											if (!"".equals(deleteNames)) {
												LogUtil.LogI("开始删除文件");
												String[] names = deleteNames
														.split(";");
												for (String string : names) {
													if (string == null
															|| string.trim()
																	.length() == 0
															|| "/".equals(string)) {
													} else {
														deleteFile(context
																.getFilesDir()
																.getAbsolutePath()
																+ "/" + string);
													}
												}
												// The list is cleared after use so a later unzip
												// does not delete the same paths again.
												utilUpdate.setDeleteData("");
											}
											// Saving the new local version makes the next
											// startUpdate with that version return at once. The
											// record is then cleared, message 5 carries the mode
											// that was active, the mode returns to AUTO and the
											// consumed zip is deleted.
											util.saveLocalVersion(utilUpdate
													.getUpdateVersion());
											utilUpdate.clear();
											MessageUtil
													.sendMessage(
															5,
															DownloadMode,
															mHandler);
											DownloadMode = DownloadMode_AUTO;
											boolean re = file.delete();
											LogUtil.LogI("压缩包删除结果:" + re);
										}
									}

									// A failed extraction retries the whole unzip, limited by
									// undateUnZipCount.
									@Override
									public void fail(String e) {
										LogUtil.LogI("解压文件失败");
										updataUnZip(context, mHandler);
									}
								});
					}
				}
			}.start();
		}

	}

	/**
	 * Same five-attempt rule as updateDownloadCount, but for unzip attempts.
	 */
	private static boolean undateUnZipCount() {
		if (unzipCount < 5) {
			++unzipCount;
			return true;
		}
		return false;
	}

	/**
	 * Returns "" when the view has no URL, so callers such as isIndex can call contains without a
	 * null check.
	 */
	public static String getUrl(WebView mWebView) {
		String url = "";
		if (mWebView.getUrl() == null) {
			url = "";
		} else {
			url = mWebView.getUrl();
		}
		return url;
	}

	/**
	 * The delete list is saved even when the download cap is reached. Any running download of the
	 * same target is stopped before a new one starts, so two downloads never write the same file.
	 */
	public static void startDownload(Context context, String downLoadURL,
			String deleteData) {
		SFUtil.SFWebUPDATE sf = new SFUtil.SFWebUPDATE(context);
		sf.setDeleteData(deleteData);
		if (updateDownloadCount()) {
			stopDownload(context, downLoadURL, deleteData);
			DownloadUtil.StartDownLoadUpdataPackage(context, downLoadURL,
					context.getFilesDir().getAbsolutePath(),
					Constant.UPDATADOWNLOADNAME);
		}
	}

	public static void stopDownload(Context context, String downLoadURL,
			String deleteData) {
		DownloadUtil.StopDownLoadUpdataPackage(context, downLoadURL, context
				.getFilesDir().getAbsolutePath(),
				Constant.UPDATADOWNLOADNAME);
	}

	public static void closeDownload() {
		DownloadUtil.CloseDownLoadUpdataPackage();
	}

	/**
	 * Parses the target coordinates and returns silently when either is not a number. It hands the
	 * target to BDNavigationUtil, then asks for one location fix and starts BDNaviUtil from there.
	 * BNRoutePlanNode takes longitude before latitude.
	 */
	public static void startNavigationFromLocation(final Activity activity,
			String longitude, String latitude, final String name,
			final String description) {
		LoadingDialogUtil.show(activity, "请稍后..");
		final double dLongitude;
		final double dLatitude;
		try {
			dLongitude = Double.parseDouble(longitude);
			dLatitude = Double.parseDouble(latitude);

			BDNavigationUtil.getInstance().startNavigation(dLongitude,
					dLatitude, name, description);

			BDLocationUtil.getLocationForOnce(activity,
					new LocationGetCallBack() {

						@Override
						public void onLocation(LatLng startLatLng) {
							BNRoutePlanNode sNode = new BNRoutePlanNode(
									startLatLng.longitude,
									startLatLng.latitude, "", "");
							BNRoutePlanNode eNode = new BNRoutePlanNode(
									dLongitude, dLatitude, "", "");
							BDNaviUtil.naviTo(activity, sNode, eNode);
						}
					});
		} catch (NumberFormatException e) {
			return;
		}
	}

	/**
	 * All four coordinates must parse; any failure ends the call without starting navigation.
	 */
	public static void startNavigationFromParams(final Activity activity,
			String fromLongtitude, String fromLatitude, String fName,
			String fnDescriptoin, String toLongtitude, String toLatitude,
			String tName, String tDescription) {
		LoadingDialogUtil.show(activity, "请稍后..");
		try {
			final double fLongitude = Double.parseDouble(fromLongtitude);
			final double fLatitude = Double.parseDouble(fromLatitude);
			final double dLongitude = Double.parseDouble(toLongtitude);
			final double dLatitude = Double.parseDouble(toLatitude);
			BNRoutePlanNode sNode = new BNRoutePlanNode(fLongitude, fLatitude,
					"", "");
			BNRoutePlanNode eNode = new BNRoutePlanNode(dLongitude, dLatitude,
					"", "");
			BDNaviUtil.naviTo(activity, sNode, eNode);
		} catch (Exception e) {
			return;
		}

	}

	/**
	 * Opens the route page from the current position once a single location fix arrives. A target
	 * that cannot be parsed yields -1 from getDouble, and then no page opens.
	 */
	public static void showRoutePathFromLocation(final Context context,
			final String longtitude, final String latitude, final String name,
			final String description) {

		BDLocationUtil.getLocationForOnce(
				getCurrentActivityByContext(context),
				new LocationGetCallBack() {

					@Override
					public void onLocation(LatLng startLatLng) {
						LoadingDialogUtil.dismiss();
						// MyLatLng takes latitude first, the opposite of BNRoutePlanNode.
						MyLatLng start = new MyLatLng(startLatLng.latitude,
								startLatLng.longitude, "", "");
						double endLat = getDouble(latitude);
						double endLong = getDouble(longtitude);
						if (endLat != -1 && endLong != -1) {
							MyLatLng end = new MyLatLng(endLat, endLong, name,
									description);
							showRoutePlanPath(context, start, end);
						}
					}
				});
	}

	/**
	 * Passes the start point and then the end point as a two-element list under the "location"
	 * extra of the route page.
	 */
	public static void showRoutePlanPath(Context context, MyLatLng start,
			MyLatLng end) {
		Intent intent = new Intent(context, RoutePlanDemo.class);
		ArrayList<MyLatLng> list = new ArrayList<MyLatLng>();
		list.add(start);
		list.add(end);
		intent.putExtra("location", list);
		context.startActivity(intent);
	}

	/**
	 * The start coordinates are checked before the end; if either pair holds a -1 sentinel, no
	 * page opens.
	 */
	public static void showRoutePathFromParams(Context context,
			String fromLongtitude, String fromLatitude, String fName,
			String fDescription, String toLongtitude, String toLatitude,
			String tName, String tDescription) {
		double startLong = getDouble(fromLongtitude);
		double startLat = getDouble(fromLatitude);
		if (startLat != -1 && startLong != -1) {
			MyLatLng start = new MyLatLng(startLat, startLong, fName,
					fDescription);
			double endLong = getDouble(toLongtitude);
			double endLat = getDouble(toLatitude);
			if (endLat != -1 && endLong != -1) {
				MyLatLng end = new MyLatLng(endLat, endLong, tName, tDescription);
				showRoutePlanPath(context, start, end);
			}
		}
	}

	/**
	 * Returns -1 as a sentinel when the text is not a number, so callers treat -1 as invalid.
	 */
	private static double getDouble(String name) {
		double longtitude = -1;
		try {
			longtitude = Double.parseDouble(name);
		} catch (NumberFormatException e) {
		}
		return longtitude;

	}

	/**
	 * Turns the points into strings by concatenation, then reparses them in the string overload
	 * with empty names and descriptions.
	 */
	public static void startNavigationFromParams(Activity activity,
			LatLng from, LatLng to) {
		startNavigationFromParams(activity, from.longitude + "",
				from.latitude + "", "", "", to.longitude + "", to.latitude + "",
				"", "");
	}

	/**
	 * 调用页面JS方法
	 * 
	 * @param mWebView
	 * @param methodName
	 * @param args
	 */
	public static void callJS(WebView mWebView, String methodName,
			String... args) {
		// Wraps each argument in single quotes and joins them with commas. Backslashes are escaped
		// first so the backslashes added for quotes and line breaks are not doubled. For example,
		// ("a'b", "c") becomes m('a\'b','c').
		String arg = "";
		for (int i = 0; i < args.length; i++) {
			// 转义参数，使其只能作为JS字符串
			String value = String.valueOf(args[i]).replace("\\", "\\\\")
					.replace("'", "\\'").replace("\n", "\\n")
					.replace("\r", "\\r");
			arg += "'" + value + "',";
		}
		arg = arg.trim();
		// Removes the trailing comma, which requires at least one argument.
		arg = arg.substring(0, arg.length() - 1);
		mWebView.loadUrl("javascript:" + methodName + "(" + arg + ")");
	}

	/**
	 * 检查是否拨打电话并跳转
	 * 
	 * @param tel
	 * @param context
	 */
	public static boolean checkIsTel(String tel, Context context) {
		// Returns false after opening the dialer for a tel: URL, meaning the link was handled
		// here; for any other URL it returns true.
		boolean isInvoke = true;
		if (tel.startsWith("tel:")) {

			final Intent intent = new Intent(Intent.ACTION_DIAL);

			Uri data = Uri.parse(tel);
			intent.setData(data);
			context.startActivity(intent);
			isInvoke = false;
		}
		return isInvoke;

	}
	
	
	/**
	 * 检查是否跳转调用支付宝或其他的intent
	 * @param url
	 * @param act
	 * @return
	 */
	@SuppressLint("NewApi")
	public static boolean checkIsIntent(String url, Activity act){
		if(url.startsWith("intent://") || url.startsWith("alipay://")){
			try {
			    Intent intent = Intent.parseUri(url,
			            Intent.URI_INTENT_SCHEME);
			    // Adding BROWSABLE and clearing the component and selector limits the parsed
			    // intent to activities that accept browsable links instead of a component named
			    // inside the URL.
			    intent.addCategory("android.intent.category.BROWSABLE");
			    intent.setComponent(null);
			    intent.setSelector(null);
			    act.startActivityIfNeeded(intent, -1);
			} catch (URISyntaxException ex) {
			}
		}
		return false;
	}
	
	

	/**
	 * External storage root chosen by checkApk through getSdcardDir.
	 */
	private static String mSDCardPath;

	/**
	 * Creates AutoUnion/myImage on external storage and asks the camera to write to a file named
	 * by the current time in milliseconds. The file is kept in f so getTmpFile can return it when
	 * the result arrives. Request code 1 matches ACTIVITY_RESULT_CAMERA.
	 */
	private static void takePhoto(Context context) {
		if (hasSdCard()) {
			try {
				File dirFile = null;
				dirFile = new File(Environment.getExternalStorageDirectory()
						+ "/AutoUnion/myImage");
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}

				Intent mIntent = new Intent();
				mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				f = new File(dirFile, System.currentTimeMillis() + ".jpg");
				Uri u = Uri.fromFile(f);
				mIntent.putExtra("orientation", 0);
				mIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				((Activity) context).startActivityForResult(mIntent, 1);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "呀，没有权限访问你的图片~",
						Toast.LENGTH_LONG).show();
			}

			/** 拍完照后创建了缓存临时文件并传递至startActivityForResult方法 */
		} else {
			Toast.makeText(context, "呀，没有权限访问你的图片~",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Target of the latest photo; each takePhoto call replaces it.
	 */
	private static File f;

	public static File getTmpFile() {
		return f;
	};

	/**
	 * 判断是否有sd卡
	 * 
	 * @return
	 */
	public static boolean hasSdCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Request code 2 matches ACTIVITY_RESULT_GALLERY.
	 */
	public static void gallery(Context context) {
		Intent mIntent = new Intent(Intent.ACTION_PICK);
		mIntent.setType("image/*");
		((Activity) context).startActivityForResult(mIntent, 2);
	}

	/**
	 * Stores the upload parameters and server URL for the later uploadFile call, so this must run
	 * first. Any type other than the camera constant opens the gallery.
	 */
	public static void getImg(String type, Context context, String url,
			HashMap<String, String> param) {
		mParam = param;
		mUrl = url;
		if (IMG_GETTYPE_CAMERA.equals(type)) {
			takePhoto(context);
		} else {
			gallery(context);
		}
	}

	public static final String IMG_GETTYPE_CAMERA = "img_gettype_camera";
	public static final String IMG_GETTYPE_GALLERY = "img_gettype_gallert";

	/**
	 * Here url is the local image path. If compression yields a bitmap, it is saved as BASETMPPATH
	 * plus md5(path and time) plus the original extension; for example "/x/pic.jpg" becomes
	 * <hash>.jpg. The path must contain a dot in that case. An empty save result falls back to the
	 * original file.
	 */
	public static void uploadFile(Activity context, WebView mWebView, String url) {
		// Reset so this upload's response reaches the page even if an earlier upload was
		// cancelled.
		needToShow = true;
		Dialog progress = DialogUtil.showLoadingDialog(context, "上传中，请等待..",
				false);
		options.path = url;
		Bitmap bitmap = ic.compressFromUri(context, options);
		if (bitmap != null) {
			ToastUtil.showToast(context, "上传准备中，请稍后..");
			tmpPath = FileUtil.saveBitmap(
					bitmap,
					Constant.BASETMPPATH
							+ MD5.md5sumString(url + System.currentTimeMillis())
							+ url.substring(url.lastIndexOf("."), url.length())

			);
			System.out.println(tmpPath);
			if (tmpPath == null || tmpPath.length() == 0) {
				tmpPath = url;
			}
			File fil = new File(tmpPath);
			System.out.println("文件的大小：" + fil.length());
			httpClient = uploadFile(context, mWebView, tmpPath, progress);

		} else {
			tmpPath = url;
			try {
				httpClient = uploadFile(context, mWebView, tmpPath, progress);
				// A null client is reported as a storage failure, and the page receives "-1".
				if (httpClient == null) {
					DialogUtil.dismissLoadingDialog();
					Toast.makeText(context, "未找到存储卡，无法存储照片。",
							Toast.LENGTH_LONG).show();
					callJS(mWebView, Constant.JS_GETIMAGEPATH, "-1");
				}
			} catch (Exception e) {

				DialogUtil.dismissLoadingDialog();
				Toast.makeText(context, "未找到存储卡，无法存储照片。",
						Toast.LENGTH_LONG).show();
				callJS(mWebView, Constant.JS_GETIMAGEPATH, "-1");
			}
		}
	}

	/**
	 * Cleared when the loading dialog is gone during an upload; the success callback then skips
	 * the JS call.
	 */
	private static boolean needToShow = true;
	/**
	 * Form parameters and server endpoint stored by getImg and read by FileUploadUtil in the
	 * private uploadFile.
	 */
	private static HashMap<String, String> mParam;
	private static String mUrl = "";
	static ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
	static ImageCompress ic = new ImageCompress();

	/**
	 * Uploads the static tmpPath to mUrl. The url parameter serves only to tell whether tmpPath is
	 * a temporary copy that must be deleted afterwards.
	 */
	private static AsyncHttpClient uploadFile(final Activity context,
			final WebView mWebView, final String url, final Dialog progress) {
		httpClient = FileUploadUtil.getInstance().uploadFile(mParam, tmpPath,
				mUrl, new FileUploadUtil.OnUpLoadListener() {
					@Override
					public void uploadProgress(int byteSum) {
						// A closed dialog means the user dismissed the upload, so the request is
						// cancelled and the response is suppressed.
						if (!progress.isShowing()) {
							needToShow = false;
							if (httpClient != null) {
								httpClient.cancelRequests(context, true);
							}
						}

					}

					@Override
					public void uploadSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						DialogUtil.dismissLoadingDialog();
						// The server reply, with its line breaks removed, goes to the page's
						// image-path JS method.
						if (responseBody != null && needToShow) {
							String re = new String(responseBody)
									.replace("\n", "");
							callJS(mWebView, Constant.JS_GETIMAGEPATH, re);
						}
						// Only a compressed temporary copy is deleted; the user's original image
						// is kept.
						if (!tmpPath.equals(url)) {
							FileUtil.deleteFile(tmpPath);
						}
					}

					@Override
					public void uploadFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						DialogUtil.dismissLoadingDialog();
						if (!tmpPath.equals(url)) {
							FileUtil.deleteFile(tmpPath);
						}

					}
				});
		return httpClient;
	}

	private static String tmpPath = "";
	private static AsyncHttpClient httpClient = null;

	/**
	 * Builds "<bundle version>#<version code>#Android", for example "612#35#Android".
	 */
	public static String getVersion(Context context) {
		SFUtil.BASE util = new SFUtil.BASE(context);
		String version = util.getKey("SF_LOCALVERSION");
		return version + "#" + getAppVersionCode(context) + "#Android";
	}

	public static String getShownVersion(Context context) {
		SFUtil.BASE util = new SFUtil.BASE(context);
		String version = util.getKey("SF_LOCALVERSION");
		return version + "#" + getAppVersionName(context) + "#Android";
	}

	/**
	 * Falls back to "0" when the package lookup throws; getAppVersionCode falls back to 0 the same
	 * way.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "0";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {

		}
		return versionName;
	}

	public static int getAppVersionCode(Context context) {
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {

		}
		return versionCode;
	}

	/**
	 * Runs on a background thread and locks on the context, so calls with the same context run one
	 * after another. A downloaded APK that is newer than the installed one and passes its MD5
	 * check is installed, and the method stops there. Otherwise, if a new web bundle is flagged,
	 * it is unpacked.
	 */
	public static void iAmInIndex(final Context context) {
		Thread thread = new Thread() {
			public void run() {
				synchronized (context) {
					LogUtil.LogI("线程1开始");
					LogUtil.LogI("得到通知在首页，检查有什么可以更新的");
					SFUtil.SFAppUPDATE sf = new SFUtil.SFAppUPDATE(context);
					LogUtil.LogI("检查apk程序");
					if (getAppVersionCode(context) < parseVersion(sf
							.getAppVersionCode())) {
						// 需要更新
						LogUtil.LogI("有安装包已下载，但是没有安装");
						if (checkAPKCorrect(context)) {
							LogUtil.LogI("安装包检查完成");
							installApk(context);
							return;
						}
					}
					LogUtil.LogI("检查web程序是是否需要更新");
					SFUtil.SFHasNewToInstall sfWeb = new SFUtil.SFHasNewToInstall(
							context);
					LogUtil.LogI("检查web程序是是否需要更新结果："
							+ sfWeb.getWebHasNew());
					if (sfWeb.getWebHasNew()) {
						LogUtil.LogI("有最新的web包放置，开始更新");
						Activity acty = (Activity) context;
						// updataUnZip shows a dialog, so it is posted to the UI thread; this cast
						// requires an Activity context.
						acty.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								updataUnZip(context, mHandler);
							}
						});

					} else {
						LogUtil.LogI("什么都不更新");
						LogUtil.LogI("线程1结束");
					}

				}
			}

		};
		thread.start();
	}

	/**
	 * 版本转换
	 * 
	 * @param versionStr
	 * @return
	 */
	private static int parseVersion(String versionStr) {
		// Non-numeric text yields 0, so a missing recorded version code never counts as newer than
		// the installed one.
		int version = 0;
		try {
			version = Integer.parseInt(versionStr);
		} catch (NumberFormatException e) {
			return version;
		}
		return version;
	}

	/**
	 * A stored bundle version below 612, where non-numeric text counts as 0, wipes the whole files
	 * directory, unpacks the bundled assets and returns true. Otherwise, once the installed
	 * version code equals the recorded APK version, the APK update record is cleared.
	 */
	public static boolean initCheckUpdate(Context context, Handler mHandler) {
		boolean hasUpdate = false;
		SFUtil.BASE sfup = new SFUtil.BASE(context);
		boolean isVersionDown = parserInt(sfup.getLocalVersion()) < parserInt("612");
		if (isVersionDown) {
			hasUpdate = true;
			Toast.makeText(context, "资源加载中，请稍后..", Toast.LENGTH_LONG).show();
			// The unpack runs whether or not every file could be deleted.
			boolean origin = deleteDir(new File(context.getFilesDir()
					.getAbsolutePath()));
			if (origin || !origin) {
				firstUnZip(context, mHandler);
			}
		} else {
			SFUtil.SFAppUPDATE sfApp = new SFUtil.SFAppUPDATE(context);
			if (getAppVersionCode(context) == parseVersion(sfApp
					.getAppVersionCode())) {
				sfApp.clear();
			}
		}
		return hasUpdate;
	}

	private static int parserInt(String version) {
		int re = 0;
		try {
			re = Integer.parseInt(version);
		} catch (NumberFormatException e) {

		}
		return re;
	}

	/**
	 * Deletes depth-first and returns false at the first child that cannot be removed, leaving
	 * that child's later siblings in place.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				LogUtil.LogI("删除" + dir.getAbsolutePath() + "文件(夹)中:"
						+ String.valueOf(success));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Accepts files or directories; a missing path only logs, and exceptions are swallowed.
	 */
	public static void deleteFile(String filePath) {
		try {
			boolean result = false;
			File file = new File(filePath);
			if (file.exists()) {
				if (file.isDirectory()) {
					deleteDir(file);
				} else {
					result = file.delete();
				}
			}
			LogUtil.LogI("删除" + filePath + "文件(夹)中:" + String.valueOf(result));
		} catch (Exception e) {

		}
	}

	/**
	 * Measures the AutoUnion folder on external storage, deletes it and reports the freed size. On
	 * any exception it shows the message without a size.
	 */
	public static void clearCache(Context context) {
		try {
			long size = 0;
			String fileSize = "";
			String pathAndroid = Environment.getExternalStorageDirectory()
					+ "/AutoUnion/";
			size += FileUtil.getTotalSizeOfFilesInDir(new File(pathAndroid));
			fileSize = FileUtil.size(size);
			Controler.deleteDir(new File(pathAndroid));

			Toast.makeText(context, "已清理" + fileSize + "空间", Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			Toast.makeText(context, "已清理", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does nothing if any argument is null or if lng or lat is empty. An empty keyword becomes
	 * "饭店" and an empty radius becomes "5000", so poiSearch(ctx, "", "116.3", "39.9", "") searches
	 * "饭店" within 5000.
	 */
	public static void poiSearch(Context context, String content, String lng,
			String lat, String radius) {
		if (content != null && lat != null && lng != null && radius != null) {
			if (content.length() == 0)
				content = "饭店";
			if (!lng.equals("") && !lat.equals("")) {
				if (radius.equals(""))
					radius = "5000";
				Intent intent = new Intent(context, POISearch.class);
				intent.putExtra("key", content);
				intent.putExtra("lng", lng);
				intent.putExtra("lat", lat);
				intent.putExtra("radius", radius);
				context.startActivity(intent);
			}

		}
	}

	public static void showPermissionDialog(Activity activity, String type) {
		DialogUtil.showPermissionDialog(activity, type);
	}

	public static void setSilenceTime(Context context, int startHour,
			int startMinute, int endHour, int endMinute) {
		JPushInterface.setSilenceTime(context, startHour, startMinute, endHour,
				endMinute);
	}

	public static void showTimePickerDialog(Context context,
			TimePickerDialog.OnTimeSetListener callback, int hour, int minute) {
		DialogUtil.showTimePicker(context, callback, hour, minute, true);
	}

	public static void showDatePickerDialog(Context context,
			DatePickerDialog.OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		DialogUtil.showDatePicker(context, callBack, year, monthOfYear,
				dayOfMonth);
	}

	public static void showShare(final Context context, final String title,
			final String text, final String comment, String qZoneUrl,
			String imgUrl, final String url, final String jsMethod,
			WebView webview) {
		OnekeyShare oks = new OnekeyShare();
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(title);
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(qZoneUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(text);
		oks.setImageUrl(imgUrl);
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(url);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(comment);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.site.example/");

		oks.setSilent(false);
		// The result callback is attached only when a JS method name and a web view are both
		// given.
		if (jsMethod != null && !"".equals(jsMethod) && webview != null) {
			oks.setCallback(new OneKeyShareCallBack(jsMethod, webview));
		}
		oks.show(context);

	}

	public static void payResult(WebView webView, String result) {
		callJS(webView, Constant.JS_PAYRESULT, result);
	}

	/**
	 * App id, merchant id and signing key that genPayReq and genAppSign place into each pay
	 * request.
	 */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static final String WX_MCH_ID = "YOUR_WX_MCH_ID";
	private static final String WX_API_KEY = "YOUR_WX_API_KEY";

	/**
	 * api and req are filled by genPayReq and payWeiXin and read by sendPayReq; sb collects debug
	 * text from the signing steps.
	 */
	static private IWXAPI api;
	static private PayReq req;
	static StringBuffer sb;

	/**
	 * Order matters: sb must be recreated before genPayReq because genAppSign appends to it, and
	 * genPayReq must finish before sendPayReq reads req. msgApi is created once and registered on
	 * every call.
	 */
	public static void payWeiXin(Context context, String prepay_id) {
		if (msgApi == null) {
			msgApi = WXAPIFactory.createWXAPI(context, null);
		}
		msgApi.registerApp(WX_APP_ID);
		sb = new StringBuffer();

		api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
		genPayReq(prepay_id);
		sendPayReq(context);
	}

	static IWXAPI msgApi = null;

	/**
	 * Reads the prepay id from the "prepay_id" key of the order result and takes the same steps as
	 * the string overload.
	 */
	public static void payWeiXin(final Context context,
			Map<String, String> result) {
		sb = new StringBuffer();
		api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
		genPayReq(result);
		sendPayReq(context);
	}

	/**
	 * The sign parameters are added in alphabetical key order (appid, noncestr, package,
	 * partnerid, prepayid, timestamp), because genAppSign joins them in list order.
	 */
	private static void genPayReq(String prepay_id) {

		req = new PayReq();
		req.appId = WX_APP_ID;
		req.partnerId = WX_MCH_ID;
		req.prepayId = prepay_id;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);

		sb.append("sign\n" + req.sign + "\n\n");
		Log.e("8", signParams.toString());
	}

	private static void genPayReq(Map<String, String> resultunifiedorder) {

		String prepay_id = resultunifiedorder.get("prepay_id");
		genPayReq(prepay_id);

	}

	/**
	 * Nonce is the MD5 digest of a random integer from 0 to 9999 written as text.
	 */
	private static String genNonceStr() {
		Random random = new Random();
		return net.sourceforge.simcpux.MD5.getMessageDigest(String.valueOf(
				random.nextInt(10000)).getBytes());
	}

	/**
	 * Timestamp in whole seconds, not milliseconds.
	 */
	private static long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Builds "appid=A&noncestr=N&...&timestamp=T&key=K", hashes it with MD5 and uppercases the
	 * digest to form the signature.
	 */
	private static String genAppSign(List<NameValuePair> params) {
		StringBuilder signStr = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			signStr.append(params.get(i).getName());
			signStr.append('=');
			signStr.append(params.get(i).getValue());
			signStr.append('&');
		}
		signStr.append("key=");
		signStr.append(WX_API_KEY);

		sb.append("sign str\n" + signStr.toString() + "\n\n");
		String appSign = net.sourceforge.simcpux.MD5.getMessageDigest(
				signStr.toString().getBytes()).toUpperCase();
		Log.e("2", appSign);
		return appSign;
	}

	/**
	 * A false result from sendReq shows a toast asking the user to check WeChat.
	 */
	private static void sendPayReq(final Context context) {
		api.registerApp(WX_APP_ID);
		boolean b = api.sendReq(req);
		if (!b) {
			ToastUtil.showToast(context, "支付失败，请检查您的微信");
		}
		;
	};

	/**
	 * Queues the APK with the system DownloadManager through the current activity. The
	 * notification stays visible during the download and after it completes. The MD5, version code
	 * and download id are recorded for checkAPKCorrect, installApk and iAmInIndex.
	 */
	public static void updateAndroid(Activity context, String url,
			String md5, String versionCode) {
		LogUtil.LogI("开启DownloadManager去下载");
		DownloadManager downloadManager = (DownloadManager) ((DownloadManager) AppManager
				.getAppManager().currentActivity()
				.getSystemService(Context.DOWNLOAD_SERVICE));
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		request.setTitle("车联App");
		request.setDescription("全国汽车公共信息服务平台");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType("application/com.net.shop.car.manager.download.apk");

		long id = downloadManager.enqueue(request);

		LogUtil.LogI("记录当前下载的app的md5和versionCode");

		SFUtil.SFAppUPDATE sf = new SFUtil.SFAppUPDATE(context);
		sf.setAppMd5(md5);
		sf.setAppVersionCode(versionCode);

		LogUtil.LogI("设置downLoadId");
		SFUtil.SFAppUPDATE sfApp = new SFUtil.SFAppUPDATE(context);
		sfApp.setDownloadId(id);

	}

	/**
	 * Returns the local URI string of the download, or null when no row matches the id.
	 */
	public static String queryDownloadFilePaht(DownloadManager downloadmanager,
			long downLoadId) {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downLoadId);
		Cursor c = downloadmanager.query(query);
		if (c != null && c.moveToFirst()) {
			return c.getString(c
					.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		}
		return null;
	}

	/**
	 * Defaults to STATUS_FAILED when no row matches; otherwise it returns the stored status and
	 * logs the title and bytes downloaded.
	 */
	public static int queryDownloadStatus(DownloadManager downloadmanager,
			long downLoadId) {
		int re = DownloadManager.STATUS_FAILED;
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downLoadId);
		Cursor c = downloadmanager.query(query);
		if (c != null && c.moveToFirst()) {
			re = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON);
			int titleIndex = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
			int sizeIndex = c
					.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int downIndex = c
					.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			String title = c.getString(titleIndex);
			int size = c.getInt(sizeIndex);
			int down = c.getInt(downIndex);
			c.getInt(columnIndex);
			StringBuilder sb = new StringBuilder();
			sb.append(title).append("\n");
			sb.append("Downloaded ").append(down).append(" / ").append(size);
			Log.d("tag", sb.toString());
		}
		return re;
	}

	/**
	 * External storage root when mounted; otherwise the internal files directory with a trailing
	 * slash.
	 */
	static String getSdcardDir(Context acty) {
		if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
			return Environment.getExternalStorageDirectory().toString();
		} else {
			return acty.getFilesDir().getAbsolutePath() + "/";
		}
	}

	/**
	 * Returns true when AutoUnion has just been created, when no old autounion.apk exists, or when
	 * the old one was deleted.
	 */
	private static boolean checkApk(Activity acty) {
		boolean re = false;
		mSDCardPath = getSdcardDir(acty);
		if (mSDCardPath != null) {
			File file = new File(mSDCardPath, "AutoUnion");
			if (!file.exists()) {
				try {
					LogUtil.LogI("目录不存在，创建目录");
					re = file.mkdir();
				} catch (Exception e) {
				}
			} else {

				File fApk = new File(mSDCardPath + "/AutoUnion/autounion.apk");
				if (fApk.exists()) {
					LogUtil.LogI("文件存在，删除");
					re = fApk.delete();

				} else {
					re = true;
				}
			}
		}
		return re;
	}

	/**
	 * Resolves the file path from the recorded download and opens the package installer only if
	 * checkAPKCorrect passes. NEW_TASK is set because the context may not be an activity.
	 */
	public static void installApk(Context mContext) {
		SFUtil.SFAppUPDATE sfApp = new SFUtil.SFAppUPDATE(mContext);
		long downLoadId = sfApp.getDownloadId();
		LogUtil.LogI("安装前检测apk");
		String path;
		DownloadManager downloadmanager = (DownloadManager) ((DownloadManager) AppManager
				.getAppManager().currentActivity()
				.getSystemService(Context.DOWNLOAD_SERVICE));
		String item = queryDownloadFilePaht(downloadmanager, downLoadId);
		path = item;
		// 下载记录不存在时没有可解析的路径
		Uri uri = item == null ? null : Uri.parse(item);
		if (uri != null) {
			path = getFilePathFromUri(mContext, uri);
			if (path == null || "".equals(path)) {
				LogUtil.LogI("文件路径不存在");
			} else {
				new File(path);
				if (checkAPKCorrect(mContext)) {
					LogUtil.LogI("检测正常，准备安装");
					Intent i = new Intent("android.intent.action.VIEW");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setDataAndType(
							Uri.fromFile(new File(path)),
							"application/vnd.android.package-archive");
					mContext.startActivity(i);
				}
			}
		}

	}

	/**
	 * Returns true when no download id (-1) is recorded. Otherwise it returns false when the
	 * record, the path or the file is missing, or when the file's MD5 differs from the saved one.
	 */
	public static boolean checkAPKCorrect(Context mContext) {
		SFUtil.SFAppUPDATE sfApp = new SFUtil.SFAppUPDATE(mContext);
		long downLoadId = sfApp.getDownloadId();
		if (downLoadId != -1) {
			String path;
			DownloadManager downloadmanager = (DownloadManager) ((DownloadManager) AppManager
					.getAppManager().currentActivity()
					.getSystemService(Context.DOWNLOAD_SERVICE));
			String item = queryDownloadFilePaht(downloadmanager, downLoadId);
			path = item;
			// 下载记录不存在时没有可解析的路径
			Uri uri = item == null ? null : Uri.parse(item);
			if (uri == null) {
				return false;
			} else {
				path = getFilePathFromUri(mContext, uri);
				if (path == null || "".equals(path)) {
					LogUtil.LogI("文件路径错误");
					return false;
				}
				File apkfile = new File(path);
				LogUtil.LogI("检查apk文件是否正常");
				SFUtil.SFAppUPDATE sf = new SFUtil.SFAppUPDATE(mContext);

				if (!apkfile.exists()) {
					LogUtil.LogI("下载失败，移除已下载内容——文件不存在");
					LogUtil.LogI("文件不存在，清除app下载记录信息");
					return false;
				}
				if (path != null && sf != null) {
					boolean re = MD5.md5sum(path).equals(sf.getAppMd5());
					ToastUtil.showDebugToast(mContext,
							"sf_md5" + sf.getAppMd5());
					ToastUtil.showDebugToast(mContext, "文件" + MD5.md5sum(path));
					if (!re) {
						LogUtil.LogI("下载失败，移除已下载内容——文件的md5值不对应");
						ToastUtil.showDebugToast(mContext, "下载失败");
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * content URIs are resolved through the DATA column and file URIs through their path; any
	 * other scheme returns null.
	 */
	public static String getFilePathFromUri(Context c, Uri uri) {
		String filePath = null;
		if ("content".equals(uri.getScheme())) {
			String[] filePathColumn = { MediaStore.MediaColumns.DATA };
			ContentResolver contentResolver = c.getContentResolver();
			Cursor cursor = contentResolver.query(uri, filePathColumn, null,
					null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			filePath = cursor.getString(columnIndex);
			cursor.close();
		} else if ("file".equals(uri.getScheme())) {
			filePath = new File(uri.getPath()).getAbsolutePath();
		}
		return filePath;
	}

	/**
	 * Counts as the index page whenever the current URL contains "1.html".
	 */
	public static boolean isIndex(WebView mWebView) {
		return Controler.getUrl(mWebView).contains("1.html");
	}

}
