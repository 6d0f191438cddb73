/*
 * Builds and shows the app's dialogs: a full-screen error page with a retry hook, a loading
 * spinner, an arc progress dialog fed through a Handler, an update alert that can lead on to a
 * Wi-Fi-aware download prompt, and system time and date pickers. The loading, progress and update
 * dialogs are kept in static fields, so any caller can dismiss, update or query the one on screen.
 * The loading and progress show methods reuse a dialog that is already visible instead of stacking
 * a second one.
 */
package com.net.shop.car.manager.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.net.shop.car.manager.BASE.AppManager;
import com.net.shop.car.manager.BASE.Controler;
import com.net.shop.car.manager.R;

public class DialogUtil {





	/**
	 * Passed as the theme argument to every AlertDialog, TimePickerDialog and DatePickerDialog
	 * built here.
	 */
	private static final int mDialogTheme = 5;
	private static AlertDialog mDialog;
	private static AlertDialog.Builder builder;

	/**
	 * 错误页的刷新回调
	 */
	public interface  DialogInterface{
		void onRefresh();
	}
	private Dialog alertDialog;
	private TextView textRef;
	private DialogInterface dialogInterface;

	/**
	 * The context is cast to Activity to read the display size, so a non-Activity context fails
	 * here. The dialog cannot be cancelled, so its only exit is a retry made while the network is
	 * up; otherwise a toast is shown and the page stays.
	 */
	public void showErrorDialog(final Context context, final DialogInterface dialogInterface){
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Dialog_NoActionBar);

		View v = LayoutInflater.from(context).inflate(R.layout.error_activity, null);
		dialog.setContentView(v);
		textRef = (TextView) v.findViewById(R.id.textRef);
		textRef.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetWorkUtil.isNetWorkEnable(context)) {
					dialog.dismiss();
					dialogInterface.onRefresh();
				}else {
					ToastUtil.showToast(context,"网络还是不行啊..");
				}
			}
		});
		dialog.setCancelable(false);

		WindowManager windowManager = ((Activity) context).getWindowManager();
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width and height are set to the full display size so the error page covers the screen.
		lp.width = display.getWidth();//设置宽度
		lp.height = display.getHeight();//设置高度
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}


	/**
	 * 加载动画对话框
	 */
	private static Dialog dialog = null;

	/**
	 * If a loading dialog is already showing, it is returned unchanged and mMsg is not applied to
	 * it. When touchClose is false, an outside touch no longer cancels the dialog.
	 */
	public static Dialog showLoadingDialog(Activity context, String mMsg, boolean touchClose) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = new Dialog(context, R.style.dialog);
			View view = context.getLayoutInflater().inflate(R.layout.dialog_loading, null);
			TextView title = (TextView) view.findViewById(R.id.id_dialog_loading_msg);
			title.setText(mMsg);
			dialog.setContentView(view);
			if (!touchClose) {
				dialog.setCanceledOnTouchOutside(false);
			}
			// A finishing activity cannot host a window, so showing is skipped, but the new dialog
			// is still stored and returned.
			if (context != null && !context.isFinishing()) {
				dialog.show();
			}
		}
		return dialog;
	}

	/**
	 * The reference is cleared only when dismiss throws, so showLoadingDialog relies on isShowing
	 * to decide whether to build a new dialog.
	 */
	public static void dismissLoadingDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				dialog = null;
			}
		}
	}

	/***
	 * 加载中圆形进度对话框
	 */
	private static Dialog mProgressDialog;
	private static ArcProgress progressBar;
	/**
	 * Holds the last value sent through the handler, so a reopened progress dialog starts there;
	 * for example, after arg1 40 the next dialog opens at 40.
	 */
	private static double mProgress = 1;
	private static Handler handler;

	/**
	 * 显示加载带进度的动画对话框
	 * @param context
	 * @return
	 */
	public static Handler showProgressDialog(Activity context) {
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					mProgress = msg.arg1;
					progressBar.setProgress(msg.arg1);
					// Returning false lets the Handler's own handleMessage run after this
					// callback.
					return false;
				}
			});
			mProgressDialog = new Dialog(context, R.style.dialog);
			View view = context.getLayoutInflater().inflate(R.layout.dialog_progress, null);
			progressBar = (ArcProgress) view.findViewById(R.id.progressBar);
			progressBar.setProgress((int) mProgress);
			mProgressDialog.setContentView(view);
			mProgressDialog.setCanceledOnTouchOutside(true);
			mProgressDialog.show();
			return handler;
		}
		return null;
	}

	public static void dissmissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The double is cast to int, which truncates it; 42.9 becomes 42. It does nothing before the
	 * first progress dialog exists.
	 */
	public static void setProgress(double progress) {
		if (progressBar != null) {
			progressBar.setProgress((int) progress);
		}
	}

	public static boolean isProgressDialogShow() {
		return mProgressDialog != null && mProgressDialog.isShowing();
	}


	/***
	 * 显示弹框 Type 1直接消失 2直接退出 3
	 */
	private static AlertDialog alert;
	public static final int TYPE_YESTODISMISS = 1;
	public static final int TYPE_YESTOCLOSE = 2;
	public static final int TYPE_YESTODOWNLOAD_CANCELTOCLOSE = 3;
	public static final int TYPE_CANCLE_TO_DISMISS = 4;
	private static int color;

	/**
	 *
	 * @param context 上下文
	 * @param message  显示内容,支持分行，使用\r\n进行分行
	 * @param type 目前有1直接消失 2直接退出
	 * @param apkUrl
	 * @param md5
	 * @param versionCode
	 */
	public void showAlertDialog(final Activity context, String message, final int type,
								final String apkUrl, final String md5, final String versionCode) {
		
		// Type 1 closes the alert, type 2 exits the app through AppManager, and types 3 and 4
		// close it and go on to the download prompt. A cancel button is added only for types 3 and
		// 4.
		AlertDialog.Builder builder = new AlertDialog.Builder(context,mDialogTheme);
		builder.setMessage(message).setCancelable(false).setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						if (type == 1) {
							dialog.dismiss();
						} else if (type == 2) {
							AppManager.getAppManager().AppExit(context);
						} else if (type == 3) {
							dialog.dismiss();
							showIfWifiDownloadDialog(context, apkUrl, md5, versionCode);
						} else if (type == 4) {
							dialog.dismiss();
							showIfWifiDownloadDialog(context, apkUrl, md5, versionCode);
						}
					}
				});
		if (type == 3) {
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int which) {
							if (type == 3) {
								dialog.dismiss();
							}
						}
					});
		} else if (type == 4) {
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		// Stored statically so isUpdataShowing can report whether this alert is on screen.
		alert = builder.create();
		alert.show();
	}
	public static boolean isUpdataShowing() {
		return alert == null ? false : alert.isShowing();
	}
	/**
	 * On Wi-Fi the update download starts at once; on any other connected network the user must
	 * confirm first; with no connection only a toast is shown.
	 */
	public static void showIfWifiDownloadDialog(final Activity activity, final String apkUrl, final String md5, final String versionCode) {
		String netType = NetWorkUtil.getNetState(activity);
		if ("networkonwifi".equals(netType)) {
			LogUtil.LogI("wifi状态，直接下载");
			Controler.updateAndroid(activity, apkUrl, md5, versionCode);
		} else if (!"networknotconnected".equals(NetWorkUtil.getNetState(activity))) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity,mDialogTheme);
			builder.setMessage("您当前不在WIFI网络环境下\r\n是否继续下载？").setCancelable(false).setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int which) {
							LogUtil.LogI("不在wifi，仍然下载");
							Controler.updateAndroid(activity, apkUrl, md5, versionCode);
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
		} else {
			Toast.makeText(activity, "请连接网络后重试",
					Toast.LENGTH_SHORT).show();
		}
	}
	public static String MSG_TXT_ENDTEXT = "权限即可\r\n"
			+ "(点击确定后找到\"车联\"可尝试设置)\r\n";
	public static String MSG_TXT_BASETXT = "若程序无法正常获得权限，请到:\r\n"
			+ "设置->其他应用管理->车联\r\n" + "打开";
	/**
	 * Composed of a short reason, the shared path text, the quoted permission name and the shared
	 * closing text.
	 */
	public static String MSG_TXT_LOCATION = "我们通过定位来为您提供优质的服务\r\n"
			+ MSG_TXT_BASETXT + "\"定位\"" + MSG_TXT_ENDTEXT;
	public static String MSG_TXT_STORAGE = "我们需要读写手机存储来保存照片\r\n"
			+ MSG_TXT_BASETXT + "\"读写手机存储\"" + MSG_TXT_ENDTEXT;
	// 显示权限提示
	public static void showPermissionDialog(final Activity activity, String msg) {

		ToastUtil.showLongToast(activity,
				"定位失败，请在权限管理中心授予车联\"定位手机\"权限");
	}


	/**
	 * 显示系统时间对话框
	 * @param context
	 * @param callback
	 * @param hourOfDay
	 * @param minute
	 * @param is24HourView
	 */
	public static void showTimePicker(final Context context,final TimePickerDialog.OnTimeSetListener callback,  int hourOfDay, int minute, boolean is24HourView){
		TimePickerDialog tpd = new TimePickerDialog(context,mDialogTheme, callback, hourOfDay, minute, is24HourView);
		tpd.show();
	}

	/**
	 * 显示系统日期对话框
	 * @param context
	 * @param callBack
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 */
	public static void showDatePicker(final Context context,final DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth){
		// DatePickerDialog takes monthOfYear as a zero-based month, so January is 0.
		DatePickerDialog dpd = new DatePickerDialog(context,mDialogTheme,callBack,year,monthOfYear,dayOfMonth);
		dpd.show();
	}


}
