/*
 * Reads the "UUID" intent extra on creation and shows a message detail dialog built from that UUID
 * plus a "push" entry of "1".
 */
package com.net.shop.car.manager.ui.personalcenter.msg;

import android.os.Bundle;

import com.net.shop.car.manager.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class MyMessagePushActivity  extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra returns null when the extra is absent, and that null is stored in the map
		// unchanged.
		String UUID = getIntent().getStringExtra("UUID");
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("UUID", UUID);
		mapData.put("push", "1");
		
		MyMessageDetailDialog dialog = new MyMessageDetailDialog(this,mapData);
		dialog.show();
		
		
	}

}
