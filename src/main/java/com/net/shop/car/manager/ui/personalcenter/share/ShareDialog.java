/*
 * Full-screen dialog that shares one fixed promotional message through ShareSDK platforms and
 * lists share reward rules fetched from the server. On create it fills a grid of four platform
 * cells from the parallel strs/drawables arrays and starts a Volley request for the rules. Tapping
 * a cell maps its position to a method that fills that platform's ShareParams and calls share,
 * with this dialog as the listener. SDK callbacks are encoded as Messages whose what/arg1 codes
 * handleMessage reads, showing a toast or a status notification that a delayed MSG_CANCEL_NOTIFY
 * message later removes. The inherited activity reference supplies resources, the inflater and
 * preferences throughout.
 */
package com.net.shop.car.manager.ui.personalcenter.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.ShareRule;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.GetShareRuleList;
import com.net.shop.car.manager.api.volley.response.ShareRuleListResponse;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.utils.StringAndDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享
 */
public class ShareDialog extends FullScreenDialog implements
		PlatformActionListener, Handler.Callback {

	private GridView appGridView;
	private ListView rulesListView;

	/**
	 * Values of Message.what that handleMessage switches on; each callback that builds a Message
	 * must use one of these for it to be handled.
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;

	/**
	 * Grid labels, in display order; index i pairs with drawables[i], and the share switch assumes
	 * index 0 to 3 means moments, QQ friends, WeChat personal and QZone in that order, so
	 * reordering one array means reordering the other and the switch.
	 */
	private String[] strs = new String[] { "微信朋友圈", "QQ好友", "微信个人", "QQ空间" };
	private int[] drawables = new int[] {
			R.drawable.skyblue_logo_wechatmoments_checked,
			R.drawable.skyblue_logo_qq_checked,
			R.drawable.skyblue_logo_wechat_checked,
			R.drawable.skyblue_logo_qzone_checked };

	// 分享内容
	private static final String SHARE_MESSAGE_STRING = "一键路况10分钟响应，违章查询，特价洗车，专业代驾……在路上，有车联。" +
			"http://api.carshop.example/shopi/jsp/download.do?id=123&type=app";

	public ShareDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_share);
		initViews();
	}

	/**
	 * The two views must be assigned before setRulesList runs, because its response callback
	 * writes into rulesListView.
	 */
	private void initViews() {
		initTitle(findViewById(R.id.share_title), activity.getResources()
				.getString(R.string.personal_share_youli));
		appGridView = (GridView) findViewById(R.id.share_gridview);
		rulesListView = (ListView) findViewById(R.id.share_rule_list);
		setAppinfo();
		
		setRulesList();
	}
	
	
	/**
	 * 设置规则列表
	 */
	private void setRulesList(){
		VolleyCenter.getVolley().addGetRequest(new GetShareRuleList(),
				new VolleyListenerImpl<ShareRuleListResponse>(new ShareRuleListResponse()) {
			
			@Override
			public void deleveryResponse(ShareRuleListResponse response) {
				if (response.isSuccess()) {
					rulesListView.setAdapter(new ShareRuleAdapter(response.getRules()));
				}
				
			}
		});
	}
	
	
	/**
	 * 设置分享平台列表
	 */
	@SuppressWarnings("deprecation")
	private void setAppinfo() {
		final List<AppInfo> appInfos = getShareAppList();
		appGridView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View currentView = convertView;
				AppInfo appInfo = appInfos.get(position);
				// Inflates only when the grid has no recycled cell; a recycled cell is re-filled
				// below.
				if (currentView == null) {
					currentView = activity.inflater.inflate(
							R.layout.share_app_icon, parent, false);
				}
				float witdh = activity.getResources().getDimension(
						R.dimen.img_icon_width);
				// Assumes the share_app_icon layout's root view is a TextView, or this cast
				// throws.
				TextView textView = (TextView) currentView;
				textView.setText(appInfo.getAppName());
				// setCompoundDrawables draws with the drawable's own bounds, so each icon is
				// forced to a square of img_icon_width; the pixel size from getDimension is
				// truncated, e.g. 48.75 becomes 48 by 48.
				appInfo.getAppIcon().setBounds(
						new Rect(0, 0, (int) witdh, (int) witdh));
				textView.setCompoundDrawables(null, appInfo.getAppIcon(), null,
						null);
				return currentView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return appInfos.size();
			}
		});
		appGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						share(position);
					}
				});
	}

	/**
	 * Positions outside 0 to 3 fall through the switch and do nothing.
	 */
	private void share(int position) {
		switch (position) {
		case 0:
			wxFriends();
			break;
		case 1:
			qqFriends();
			break;
		case 2:
			wxGeren();
			break;
		case 3:
			qqZone();
			break;
		}
	}

	// 微信收藏
	private void wxFavorite() {
		WechatFavorite.ShareParams sp = new WechatFavorite.ShareParams();
		sp.setText(SHARE_MESSAGE_STRING);
		sp.setTitleUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app"); // 可以直接是准备好的URL
		sp.setTitle(activity.getString(R.string.share));
		sp.shareType = 1;
		sp.setUrl("http://api.carshop.example/apk/app.apk");
		sp.setComment(SHARE_MESSAGE_STRING);
		sp.setSite(activity.getString(R.string.app_name));
		sp.setSiteUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app");
		Platform wxFavorite = ShareSDK.getPlatform(activity,
				WechatFavorite.NAME);
		wxFavorite.setPlatformActionListener(this);
		wxFavorite.share(sp);
	}

	// qq空间
	private void qqZone() {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setText(SHARE_MESSAGE_STRING);
		sp.setTitleUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app"); // 可以直接是准备好的URL
		sp.setTitle(activity.getString(R.string.share));
		// An empty local image path is set alongside the remote image URL.
		sp.setImagePath("");
		sp.setImageUrl("http://wx.carshop.example/image/01_about.jpg");
		sp.setUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app");
		sp.setComment(SHARE_MESSAGE_STRING);
		sp.setSite(activity.getString(R.string.app_name));
		sp.setSiteUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app");
		Platform qZone = ShareSDK.getPlatform(activity, QZone.NAME);
		qZone.setPlatformActionListener(this);
		qZone.share(sp);

	}

	// 微信个人
	private void wxGeren() {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		// Sent as a web page share, so the title, text and link are what the recipient sees.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setText(SHARE_MESSAGE_STRING);
		sp.setTitleUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app"); // 可以直接是准备好的URL
		sp.setTitle(activity.getString(R.string.share));
		sp.setSite(activity.getString(R.string.app_name));
		sp.setSiteUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app");
		sp.setImagePath("http://wx.carshop.example/image/01_about.jpg");
		Platform wxGeren = ShareSDK.getPlatform(activity, Wechat.NAME);
		wxGeren.setPlatformActionListener(this);
		wxGeren.share(sp);

	}

	// 新浪微博
	private void sinaWeibo() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(SHARE_MESSAGE_STRING);
		sp.setTitleUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app"); // 可以直接是准备好的URL
		sp.setTitle(activity.getString(R.string.share));
		sp.setImageUrl("http://wx.carshop.example/image/01_about.jpg");
		sp.setUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app");
		// 获取位置信息
		String lat = activity.getStringFromSharedPreferences("lat");
		String lon = activity.getStringFromSharedPreferences("lon");
		lat = StringAndDateUtils.nullStrToStr(lat, "0.00");
		lon = StringAndDateUtils.nullStrToStr(lon, "0.00");
		sp.latitude = Float.valueOf(lat);
		sp.longitude = Float.valueOf(lon);
		sp.setComment(SHARE_MESSAGE_STRING);
		sp.setSite(activity.getString(R.string.app_name));
		sp.setSiteUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app");

		Platform sinaWeibo = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
		sinaWeibo.setPlatformActionListener(this);
		sinaWeibo.share(sp);
	}

	// QQ好友
	private void qqFriends() {
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setText(SHARE_MESSAGE_STRING);
		sp.setTitleUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app"); // 可以直接是准备好的URL
		sp.setTitle(activity.getString(R.string.share));
		sp.setImageUrl("http://wx.carshop.example/image/01_about.jpg");
		sp.setUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app");
		sp.setComment(SHARE_MESSAGE_STRING);
		sp.setSite(activity.getString(R.string.app_name));
		sp.setSiteUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app");
		Platform qqFriends = ShareSDK.getPlatform(activity, QQ.NAME);
		qqFriends.setPlatformActionListener(this); // 设置分享事件回调
		// 执行分享
		qqFriends.share(sp);

	}

	// 微信朋友圈
	private void wxFriends() {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setText(SHARE_MESSAGE_STRING);
		sp.setTitleUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app"); // 可以直接是准备好的URL
		sp.setTitle(activity.getString(R.string.share));
		sp.setImageUrl("http://wx.carshop.example/image/01_about.jpg");
		sp.setUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app");
		sp.setComment(SHARE_MESSAGE_STRING);
		sp.setSite(activity.getString(R.string.app_name));
		sp.setSiteUrl("http://api.carshop.example/shopi/jsp/download.do?id=123&type=app");
		Platform wxFriends = ShareSDK.getPlatform(activity, WechatMoments.NAME);
		wxFriends.setPlatformActionListener(this);
		wxFriends.share(sp);
	}

	// 构建分享平台列表
	private List<AppInfo> getShareAppList() {
		List<AppInfo> shareAppInfos = new ArrayList<AppInfo>();
		for (int i = 0; i < strs.length; i++) {
			AppInfo appInfo = new AppInfo();
			appInfo.setAppName(strs[i]);
			appInfo.setAppIcon(activity.getResources()
					.getDrawable(drawables[i]));
			shareAppInfos.add(appInfo);
		}
		return shareAppInfos;
	}

	// 分享的回调 结果
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
	}

	/**
	 * Encodes a success as arg1 1, same layout as onCancel.
	 */
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
	}

	/**
	 * Posts a MSG_TOAST carrying the platform's name to UIHandler with this dialog as the
	 * callback, so handleMessage shows the toast.
	 */
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		Message msg = new Message();
		msg.what = MSG_TOAST;
		msg.obj = platform.getName();
		UIHandler.sendMessage(msg, this);
	}

	// 分享的Handler 结果
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case MSG_TOAST:
			String text = String.valueOf(msg.obj);
			// The toast reads "未安装" followed by the platform name taken from obj.
			Toast.makeText(activity, "未安装" + text, Toast.LENGTH_SHORT).show();
			break;
		case MSG_ACTION_CCALLBACK:
			switch (msg.arg1) {
			case 1: {
				// 成功
				showNotification(2000, activity
						.getString(R.string.share_completed));
			}
				break;
			case 2: {
				// 失败
				String expName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)) {
					showNotification(2000, activity
							.getString(R.string.wechat_client_inavailable));
				} else if ("GooglePlusClientNotExistException".equals(expName)) {
					showNotification(2000, activity
							.getString(R.string.google_plus_client_inavailable));
				} else if ("QQClientNotExistException".equals(expName)) {
					showNotification(2000, activity
							.getString(R.string.qq_client_inavailable));
				} else {
					showNotification(2000, activity
							.getString(R.string.share_failed));
				}
			}
				break;
			case 3: {
				// 取消
				showNotification(2000, activity
						.getString(R.string.share_canceled));
			}
				break;
			}
			break;
		case MSG_CANCEL_NOTIFY: {
			// obj holds the manager and arg1 the id, as packed by showNotification's delayed
			// message.
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		}
		return false;
	}

	/**
	 * Posts a status-bar notification with text, then schedules its removal after cancelTime ms;
	 * cancelTime 0 or less leaves it until tapped.
	 */
	private void showNotification(long cancelTime, String text) {
		try {
			Context app = activity.getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Fixed id: Integer.MAX_VALUE / 13 is 165191049, plus 1 gives 165191050; reusing one
			// id means each call replaces the previous notification.
			final int id = Integer.MAX_VALUE / 13 + 1;
			// Cancels any notification still showing under this id before posting the new one.
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher,
					text, when);
			// The pending intent wraps an empty Intent.
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(),
					0);
			notification.setLatestEventInfo(app, "sharesdk test", text, pi);
			// FLAG_AUTO_CANCEL removes the notification when the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				// After cancelTime ms UIHandler delivers this to handleMessage, which cancels the
				// id; with 2000 the notice lasts about two seconds.
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds a label and icon for one grid cell, plus an optional package name that only the
	 * one-argument constructor or the setter sets.
	 */
	public class AppInfo {
		private String AppPkgName;
		private String AppName;
		private Drawable AppIcon;

		public AppInfo() {

		}

		public AppInfo(String appPkgName) {
			this.AppPkgName = appPkgName;
		}

		public String getAppPkgName() {
			return AppPkgName;
		}

		public void setAppPkgName(String appPkgName) {
			AppPkgName = appPkgName;
		}

		public String getAppName() {
			return AppName;
		}

		public void setAppName(String appName) {
			AppName = appName;
		}

		public Drawable getAppIcon() {
			return AppIcon;
		}

		public void setAppIcon(Drawable appIcon) {
			AppIcon = appIcon;
		}
	}
	
	
	/**
	 * Shows one row per ShareRule with its name and score; the rules list is whatever the server
	 * response returned.
	 */
	private class ShareRuleAdapter extends BaseAdapter{

		private List<ShareRule> rules;
		
		
		public ShareRuleAdapter(List<ShareRule> rules) {
			super();
			this.rules = rules;
		}

		@Override
		public int getCount() {
			// A null list from the response counts as zero rows instead of throwing.
			return rules == null ? 0 : rules.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View currentView = convertView;
			if (currentView == null) {
				currentView = activity.inflater.inflate(R.layout.sharerule_listitem, parent,false);
				// The holder is stored in the tag on first inflation so recycled rows skip the
				// findViewById lookups.
				currentView.setTag(new RuleViewHolder(currentView));
			}
			
			RuleViewHolder holde = (RuleViewHolder) currentView.getTag();
			
			
			ShareRule rule = rules.get(position);
			
			holde.name.setText(rule.getShareName());
			// The score is shown with the suffix "分" appended, e.g. a value of 5 reads "5分".
			holde.vb.setText(rule.getShareVB()+"分");
			
			return currentView;
		}
		
		private class RuleViewHolder{
			TextView name;
			TextView vb;
			public RuleViewHolder(View view) {
				this.name = (TextView) view.findViewById(R.id.sharerule_name);
				this.vb = (TextView) view.findViewById(R.id.sharerule_vb);
			}
		}
		
	}
}
