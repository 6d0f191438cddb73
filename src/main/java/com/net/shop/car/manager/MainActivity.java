/*
 * Hosts the app's main screen: a WebView showing a layout.html unpacked into internal storage,
 * covered by a welcome image until both a 2-second timer and the first page load have finished. On
 * first launch Controler.firstUnZip unpacks the content and reports back through mHandler, which
 * then calls initWebView; on later launches initWebView runs directly. mHandler also reacts to
 * update messages by unpacking new content and reloading the page. Results from other activities
 * and broadcasts (payment, download complete, connectivity, push messages) are passed to page
 * JavaScript through Controler.callJS. Push extras that arrive before the page has finished
 * loading are kept in mIntent and delivered from onPageFinished.
 */
package com.net.shop.car.manager;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmb.pb.util.CMBKeyboardFunc;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sumile.MDReceiver;

import com.net.shop.car.manager.BASE.BaseActivity;
import com.net.shop.car.manager.BASE.Constant;
import com.net.shop.car.manager.BASE.Controler;
import com.net.shop.car.manager.BASE.JavaSciptInterface;
import com.net.shop.car.manager.BASE.SFUtil;
import com.net.shop.car.manager.BASE.SumileWebview;
import com.net.shop.car.manager.routePlan.RoutePlanDemo;
import com.net.shop.car.manager.util.Base64Util;
import com.net.shop.car.manager.util.DialogUtil;
import com.net.shop.car.manager.util.LogUtil;
import com.net.shop.car.manager.util.NetWorkUtil;
import com.net.shop.car.manager.util.PermissionUtil;
import com.net.shop.car.manager.util.ToastUtil;
import com.net.shop.car.manager.util.WebviewSetting;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * initView and initData override hooks from BaseActivity; onCreate calls them in that order.
 */
public class MainActivity extends BaseActivity {

	// for receive customer msg from jpush server
	public static final String MESSAGE_RECEIVED_ACTION = "com.net.shop.car.manager.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "JPushMessage";
	public static final String KEY_EXTRAS = "JPushExtras";
	private Button button;// 路线规划

	/**
	 * Static so it can be read without an instance; it is set true in onResume and false in
	 * onPause.
	 */
	public static boolean isForeground = false;

	private JavaSciptInterface jsif;

	private String index;

	// save is has checked index.html update in this time
	private boolean hasCheckedUpdata = false;

	/**
	 * Kept GONE from initView until closeWelcomePic makes it visible.
	 */
	private SumileWebview mWebView;
	/**
	 * Intent whose push extras still wait to be sent to the page; parseBundle stores it while
	 * pageHasFinished is false, onPageFinished replays it, and it is cleared once non-empty extras
	 * have been sent.
	 */
	private Intent mIntent;
	private MDReceiver receiver;// 安装应用广播接受者
	private CompleteReceiver completeReceiver;// 下载完成的广播接受者

	SFUtil sf = null;

	/**
	 * closeWelcomePic fades the welcome image only when both flags are true, so whichever of the
	 * timer or the page load finishes last triggers it.
	 */
	private boolean welcomeHasFinished = false;
	private boolean pageHasFinished = false;
	private ImageView loadingImg;
	private CountDownTimer timer;
	/**
	 * Static and shared; getJSLoadingState schedules on it and cancels it from inside its task.
	 */
	static Timer updateTimer = new Timer();

	// 处理解压、更新相关的消息，类型由arg1区分
	private Handler mHandler = new Handler(Looper.myLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// arg1 selects the step: 2 means the first unpack is done, 3 starts unpacking an
			// update, 4 records that a new package exists, and 5 ends an update with the download
			// mode in obj.
			switch (msg.arg1) {
			case 2: {
				// 首次解压完成
				new SFUtil.BASE(MainActivity.this).saveLocalVersion("612");
				// After the first unpack, the local version string is saved, the first-enter flag
				// is cleared so later launches skip unpacking, the new-package flag is reset, and
				// only then is the WebView set up.
				SFUtil sfIsFirst = new SFUtil(MainActivity.this);
				sfIsFirst.setPreferenceByKey(SFUtil.SF_isFirstEnter, false);
				SFUtil.SFHasNewToInstall sfWeb = new SFUtil.SFHasNewToInstall(
						MainActivity.this);
				sfWeb.setWebHasNew(false);
				initWebView();
				break;
			}
			case 3: {
				// Replaces the progress dialog with a non-cancelable loading dialog, then unpacks
				// with mHandler so the result is reported back to this switch.
				DialogUtil.dissmissProgressDialog();
				DialogUtil.showLoadingDialog(MainActivity.this,
						"正在更新，请稍后\r\n更新后您将会被带回到首页", false);
				Controler.updataUnZip(MainActivity.this, mHandler);
				break;
			}
			case 4: {
				SFUtil.SFHasNewToInstall sfHasNew = new SFUtil.SFHasNewToInstall(
						MainActivity.this);
				// Only a flag is set here; nothing is reloaded until another message arrives.
				sfHasNew.setWebHasNew(true);
				LogUtil.LogI("有最新的包，将setWebHasNew已经设置为true");
				break;
			}
			case 5:
				// With a non-null obj the cache is cleared and the flag reset; both AUTO and USER
				// reload index, and any other value reloads nothing. The loading dialog is
				// dismissed even when obj is null.
				if (msg.obj != null) {
					mWebView.clearCache(true);
					SFUtil.SFHasNewToInstall sfHasNew = new SFUtil.SFHasNewToInstall(
							MainActivity.this);
					sfHasNew.setWebHasNew(false);
					if (Controler.DownloadMode_AUTO.equals(msg.obj)) {
						mWebView.loadUrl(index);
					} else if (Controler.DownloadMode_USER.equals(msg.obj)) {
						mWebView.loadUrl(index);
					}
				}
				DialogUtil.dismissLoadingDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		isForeground = true;
		if (mWebView != null && pageHasFinished) {
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Keeps the keyboard hidden at start and resizes the window when it appears, so page
		// inputs stay visible.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		// 使用绝对路径
		index = "file:///" + MainActivity.this.getFilesDir().getAbsolutePath()
				+ "/layout.html";
		if (savedInstanceState != null) {
			if (mWebView != null) {
				mWebView.restoreState(savedInstanceState);
			}
		}
		// initView must run first because initData may call initWebView, which needs mWebView and
		// loadingImg.
		initView();
		initData();
		registReceiver();
		registBDSDK();

		PermissionUtil.getPersimmions(this);
	}

	/**
	 * 注册广播 1. 注册APp消息广播接受者 2. 注册一个广播接受者：网络状态变化、下载完成、支付完成和自定义消息
	 */
	private void registReceiver() {
		// 注册appUpdate广播
		receiver = Controler.updataApplication(this, mHandler);
		completeReceiver = new CompleteReceiver();

		// The first registration covers system broadcasts (connectivity and download complete) and
		// needs no sender permission.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(completeReceiver, filter);
		// 支付完成和 APP接受Jpush 客户自定义消息推送：只收持有本应用签名权限者发出的广播
		filter = new IntentFilter(Constant.BroadCastConstant.PAY_RESULT);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// The same receiver is registered a second time, and here only senders holding
		// JPUSH_MESSAGE are accepted; the single unregisterReceiver call in onDestroy removes both
		// registrations.
		registerReceiver(completeReceiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
	}

	private void registBDSDK() {
	}

	@Override
	public void initView() {
		initErrorButton();
		// Opens the route-planning screen from a native button.
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						RoutePlanDemo.class);
				startActivity(intent);
			}
		});
		// The welcome image is shown and the WebView hidden until closeWelcomePic swaps them.
		loadingImg = (ImageView) findViewById(R.id.loadingImg);
		loadingImg.setVisibility(View.VISIBLE);

		mWebView = (SumileWebview) findViewById(R.id.mWebView);
		mWebView.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		// 设置jpush静默时间
		JPushInterface.setSilenceTime(getApplicationContext(), 22, 30, 8, 30);
		// Runs before any page has finished, so parseBundle only stores the launch intent in
		// mIntent for later.
		getStartIntent();
		// 等待2s的计时器
		timer = new CountDownTimer(2000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			// After 2000 ms the welcome step counts as done; onTick is left empty, so the 1000 ms
			// interval has no effect.
			@Override
			public void onFinish() {
				MainActivity.this.welcomeHasFinished = true;
				MainActivity.this.closeWelcomePic();
			}
		};
		timer.start();

		// 获取SharedPreferences
		sf = new SFUtil(this);
		// 从SharedPreferences中获取isFirstEnter值
		boolean isFirstEnter = sf.getBooleanValueByKey(SFUtil.SF_isFirstEnter);
		// 第一次进入app,则需要先解压到系统内存
		if (isFirstEnter) {
			// On first entry, WebView setup waits for handler case 2, which firstUnZip triggers
			// through mHandler.
			Toast.makeText(MainActivity.this, "首次进入 ,程序正在加载中,请稍后...",
					Toast.LENGTH_LONG).show();
			Controler.firstUnZip(MainActivity.this, mHandler);
		} else {
			initWebView();
		}
	}

	/**
	 * When Controler.initCheckUpdate returns true, none of the setup below runs and the WebView
	 * stays hidden and unconfigured.
	 */
	public void initWebView() {
		// 第二次进入程序或者解压完成,检测html的更新
		if (!Controler.initCheckUpdate(this, mHandler)) {
			// 设置webview各种属性
			mWebView = WebviewSetting.initWebview(MainActivity.this, mWebView);
			// This header is sent only with URLs reloaded from shouldOverrideUrlLoading, not with
			// the first load of index.
			final Map<String, String> head = new HashMap<String, String>();
			// 设置请求的头信息
			head.put("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// 设置链接的WebChromeClient和WebViewClient的实现类
			mWebView.setWebChromeClient(new WebChromeClient() {

				// callCloseErrorFrame is set only by the refresh button; resetting it after
				// progress reaches 100 keeps later loads from closing error frames shown for other
				// reasons.
				@Override
				public void onProgressChanged(WebView view, int newProgress) {

					super.onProgressChanged(view, newProgress);
					// 当加载完成
					if (newProgress == 100) {
						// 如果是发生了错误的提示需要关闭
						if (callCloseErrorFrame) {
							closeErrorFrame();
							callCloseErrorFrame = false;
						}
					}
				}

				// 拦截alert函数
				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, JsResult result) {
					// A null message is replaced by an empty string before it is logged and shown.
					if (message == null || message.length() == 0) {
						message = "";
					}
					Log.i("sumile", message);
					Toast.makeText(MainActivity.this, message,
							Toast.LENGTH_SHORT).show();

					// Cancelling the result and returning true shows the alert as a toast instead
					// of WebView's own dialog.
					result.cancel();
					return true;
				}

				@Override
				public boolean onConsoleMessage(ConsoleMessage cm) {
					if (cm != null) {
						if (cm.message().contains("Uncaught ReferenceError")) {
						}
					}
					return super.onConsoleMessage(cm);
				}

			});
			mWebView.setOnCustomScroolChangeListener(new SumileWebview.ScrollInterface() {
				@Override
				public void onSChanged(int scrollX, int scrollY, int oldx,
						int oldy) {

				}
			});
			mWebView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					// An empty message makes showErrorFrame use its default text.
					showErrorFrame("");
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// pageHasFinished must be set before the next two calls because both check it;
					// this runs on every page finish, so an intent left in mIntent is retried each
					// time.
					pageHasFinished = true;
					closeWelcomePic();
					parseBundle(mIntent);

				}

				// Always returns true, so the WebView never follows a link by itself. The keyboard
				// helper may take the URL first; otherwise a URL is reloaded with head only when
				// checkIsTel returns true and it does not start with "cmbnetpay". Any other URL is
				// not loaded here.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// 招行键盘
					CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(
							MainActivity.this);
					if (kbFunc.HandleUrlCall(view, url)) {
						return true;
					}
					if (Controler.checkIsTel(url, MainActivity.this)) {
						if (url.startsWith("cmbnetpay")) {
							// 招行网银链接不加载
						} else {
							view.loadUrl(url, head);
						}
					}

					return true;
				}
			});

			// Returning true takes the long press, so WebView's own long-press handling does not
			// start.
			mWebView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			// 将javaScriptInterface作为插件加载到webview中
			jsif = new JavaSciptInterface(MainActivity.this, mWebView);
			// Pages reach jsif under the name YuanSheng; it is added before loadUrl, since an
			// added interface takes effect on the next page load.
			mWebView.addJavascriptInterface(jsif, "YuanSheng");
			// 从index更新、下载、解压zip文件到系统内存
			jsif.checkUpdateInIndex(
					Constant.getUpdateUrl(),
					"page", "verison_app_html");

			mWebView.loadUrl(index);
		}
	}

	protected void getStartIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			parseBundle(intent);
		}
	}

	// 关闭欢迎界面
	private void closeWelcomePic() {
		// startCount goes from 1 to 0 on the first fade, so later calls from onPageFinished do
		// nothing. The WebView becomes visible at once, and the image fades over it and is hidden
		// in onAnimationEnd.
		if (welcomeHasFinished && pageHasFinished && startCount == 1) {
			startCount = 0;
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.alph_welcome);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					System.out.println("");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					System.out.println("");
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					loadingImg.clearAnimation();
					loadingImg.setVisibility(View.GONE);
				}
			});
			loadingImg.startAnimation(animation);
			mWebView.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Asks the page for its loading state, then after 5000 ms (1000 * 5) runs the update check on
	 * the timer's background thread, not the UI thread, and cancels the shared timer.
	 */
	private void getJSLoadingState() {
		Controler.callJS(mWebView, "getJSLoadingState", "");
		TimerTask task = new TimerTask() {
			public void run() {
				jsif.updateWhenUserWebError(
						Constant.getUpdateUrl(),
						"page", "verison_app_html");
				updateTimer.cancel();
			}
		};
		updateTimer.schedule(task, 1000 * 5);

	}

	public static Timer getUpdateTimer() {
		return updateTimer;
	}

	// 拉起系统窗口的回调函数
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		/**
		 * 选择原生相册
		 */
		if (requestCode == 2) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri == null) {
					return;
				}

				String path = "";
				if ((uri.getScheme() == null || uri.getScheme()
						.length() == 0)) {

				} else if (uri.getScheme().equals("file")) {
					path = uri.getPath();
				} else if (uri.getScheme().equals("content")) {
					String[] proj = { MediaStore.Images.Media.DATA };
					try {
						Cursor actualimagecursor = managedQuery(uri,
								proj, null, null, null);
						int actual_image_column_index = actualimagecursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						actualimagecursor.moveToFirst();
						String img_path = actualimagecursor
								.getString(actual_image_column_index);
						// Going from file to Uri to path returns the same path string the cursor
						// gave.
						File file = new File(img_path);
						Uri fileUri = Uri.fromFile(file);
						path = fileUri.getPath();
					} catch (Exception e) {
						Toast.makeText(this, "没有权限访问你的图片",
								Toast.LENGTH_LONG).show();
					}

				}
				Controler.uploadFile(this, mWebView, path);
			}
		}
		/**
		 * 拍照
		 */
		else if (requestCode == 1) {
			// The camera writes to Controler.getTmpFile, so only RESULT_OK with storage present
			// and a temp file leads to an upload.
			if (resultCode == RESULT_OK) {
				if (Controler.hasSdCard()) {
					if (Controler.getTmpFile() != null) {
						LogUtil.LogI(Controler.getTmpFile().getAbsolutePath());
						Controler.uploadFile(this, mWebView,
								Controler.getTmpFile().getAbsolutePath());
					} else {
						Toast.makeText(MainActivity.this, "未找到存储卡，无法存储照片。",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MainActivity.this, "找不到存储卡，无法存储照片。",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
		/**
		 * 新页面返回结果
		 */
		else if (requestCode == 4) {
			if (data != null) {

				// A missing "result" extra gives null, which is passed to callJS unchanged.
				String result = data.getStringExtra("result");
				Controler.callJS(mWebView, Constant.JS_NEWPAGERESULT, result);
			}

		}
		/**
		 * 位置选择
		 */
		else if (5 == requestCode) {
			// Both values default to -1 when data or the extras are missing, so the page then
			// receives the strings "-1.0" and "-1.0".
			double lat = -1;
			double lng = -1;
			if (data != null) {
				lat = data.getDoubleExtra("latitude", -1);
				lng = data.getDoubleExtra("longitude", -1);
			}
			Controler.callJS(mWebView, Constant.JS_CHOOSEPOSITIONRESULT,
					String.valueOf(lat), String.valueOf(lng));
		}
		/**
		 * 二维码扫描
		 */
		else if (3 == requestCode) {
			if (resultCode == RESULT_OK) {
				// Only checked with RESULT_OK; the scanned text is Base64-encoded before it is
				// passed to getQRCodeCaptureResult, and a debug toast shows the encoded value.
				Bundle bundle = data.getExtras();
				String cData = bundle.getString("result");
				if (cData != null) {
					// 编码并通过webview传递给js
					String result = cData;
					result = Base64Util.encode(result);
					ToastUtil.showDebugToast(this, result);

					Controler.callJS(mWebView, "getQRCodeCaptureResult", result);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 注销广播
	@Override
	protected void onDestroy() {
		// Both receivers are registered in onCreate, so they are removed here.
		unregisterReceiver(completeReceiver);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the WebView's history into the bundle before the activity's own state.
		mWebView.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	// 监听连续两次后退就退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press while the exit counter is at least 1 exits the app; otherwise the page gets
		// the back event through JS_ANDROIDBACK. super.onKeyDown is never called, so the
		// activity's default key handling does not run from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (JavaSciptInterface.getExitTimes() >= 1) {
				JavaSciptInterface.exitBy2Click();
			} else {
				Controler.callJS(mWebView, Constant.JS_ANDROIDBACK, "");
			}

		}
		return false;

	}

	// 支付结果、下载完成、网络变化和自定义消息的广播接收器
	class CompleteReceiver extends BroadcastReceiver {
		private ConnectivityManager mConnectivityManager;
		private NetworkInfo netInfo;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constant.BroadCastConstant.PAY_RESULT.equals(action)) {
				String result = intent.getStringExtra("result");
				Controler.payResult(mWebView, result);
			} else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				// A missing id reads as -1; only the download whose id was saved in preferences
				// starts the APK install, and other downloads are ignored.
				long completeDownloadId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				SFUtil.SFAppUPDATE sfApp = new SFUtil.SFAppUPDATE(
						MainActivity.this);
				long id = sfApp.getDownloadId();
				if (completeDownloadId == id) {

					Controler.installApk(MainActivity.this);
				}
			}
			// 检测网络状态
			else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				netInfo = mConnectivityManager.getActiveNetworkInfo();
				// An available active network hides the error frame and tells the page; no network
				// or an unavailable one shows the error message.
				if (netInfo != null && netInfo.isAvailable()) {
					// 网络可用就关闭联网提示
					closeErrorFrame();
					Controler.callJS(mWebView, Constant.JS_NETWORK_OK, "");
				} else {
					showErrorFrame("主人！网络君报错啦，刷新试试");
				}
			} else if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				// Push messages go through the same path as launch intents, so they are deferred
				// when the page is not ready.
				parseBundle(intent);
			}

		}

	}

	/**
	 * 主要是解析参数并且和js交互
	 * 
	 * @param intent
	 */
	private void parseBundle(Intent intent) {
		if (intent != null) {
			// Before the page finishes, the intent is only stored and sending waits for
			// onPageFinished.
			if (!pageHasFinished) {
				mIntent = intent;
			} else {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String extras = bundle
							.getString(JPushInterface.EXTRA_EXTRA);
					if (extras != null && extras.length() != 0) {
						// Newlines are removed and each backslash doubled before the text goes to
						// getJPushParam; for example a\b followed by a line break becomes a\\b.
						// mIntent is cleared only when extras were non-empty, otherwise an intent
						// kept there stays.
						String jpushParam = extras.replace("\n", "").replace(
								"\\", "\\\\");
						Controler.callJS(mWebView, "getJPushParam", jpushParam);
						mIntent = null;
					}
				}
			}
		}
	}

	// 处理6.0以上系统的权限申请的结果回传；
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Results are only passed to the base class; nothing here reacts to denied permissions.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void initErrorButton() {

		mErrorFrame = (RelativeLayout) findViewById(R.id.mErrorFrame);
		// Called from initView before the WebView is looked up; the buttons reach mWebView only
		// when clicked.
		mError2Index = (Button) mErrorFrame.findViewById(R.id.error2Index);
		mError2Index.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebView.loadUrl(index);
				closeErrorFrame();
			}
		});
		mErrorRefresh = (Button) mErrorFrame.findViewById(R.id.errorRefresh);
		mErrorRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a network, the frame shows a loading message and closes when the reload
				// reaches 100 percent through callCloseErrorFrame; without one, only the text
				// changes and nothing reloads.
				if (NetWorkUtil.isNetWorkEnable(MainActivity.this)) {
					callCloseErrorFrame = true;
					mWebView.reload();
					showErrorFrame("正在加载中哦~请稍后..");
				} else {
					mErrorText.setText("主人！网络君报错啦，刷新试试");
				}
			}
		});
		mErrorText = (TextView) mErrorFrame.findViewById(R.id.errorText);
	}

	private void showErrorFrame(String msg) {
		// Null or empty input falls back to a generic error text.
		if (null == msg || msg.length() == 0) {
			msg = "主人！出现了一些错误哦，刷新试试吧~";
		}
		mErrorText.setText(msg);
		mErrorFrame.setVisibility(View.VISIBLE);
	}

	private void closeErrorFrame() {
		mErrorFrame.setVisibility(View.GONE);
	}

	/**
	 * Set true only by the refresh button and reset by onProgressChanged after it closes the
	 * frame.
	 */
	private boolean callCloseErrorFrame = false;
	private Button mErrorRefresh;
	private String extras = "";
	private Button mError2Index;
	/**
	 * Starts at 1 and becomes 0 after the first fade, which makes closeWelcomePic run only once.
	 */
	private int startCount = 1;
	private TextView mErrorText;
	private RelativeLayout mErrorFrame;

}
