/*
 * Handles a push notification tap by parsing its custom content JSON into a map and starting
 * MainActivity with PUSH, UUID and TITLE extras.
 */
package com.net.shop.car.manager.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.utils.StrUtils;

import java.util.Map;

/**
 * 百度推送消息接收：点击通知后打开消息详情
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@SuppressWarnings("unchecked")
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		Map<String, Object> map = JSON.parseObject(customContentString, Map.class);
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK is required because the activity is started from a context that is not an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("PUSH", "push");
		intent.putExtra("UUID", StrUtils.getMapKeyVal(map, "UUID"));
		intent.putExtra("TITLE", StrUtils.getMapKeyVal(map, "TITLE"));
		context.startActivity(intent);
	}
}
