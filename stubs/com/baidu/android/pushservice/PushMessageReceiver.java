package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Baidu Push SDK's PushMessageReceiver, the base of the
 * app's receiver registered in the manifest. There is no push service here:
 * no notification arrives by itself. A test plays the service's part with
 * clickNotification, which broadcasts one notification click; onReceive
 * hands it to the receiver's onNotificationClicked.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					intent.getStringExtra("custom_content"));
		}
	}

	/** Test hook: a click on a notification with this custom content (JSON), sent to the app's receivers. */
	public static void clickNotification(Context context, String title, String description, String customContent) {
		context.sendBroadcast(new Intent(ACTION_NOTIFICATION_CLICK).setPackage(context.getPackageName())
				.putExtra("title", title).putExtra("description", description).putExtra("custom_content", customContent));
	}
}
