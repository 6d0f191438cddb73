/*
 * Reuses the SellersActivity seller list and overrides its addHeader hook to place one tappable
 * text row at the top that opens ETravelActivity.
 */
package com.net.shop.car.manager.ui.shops;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.html.ETravelActivity;

/**
 * 代驾：附近的代驾商家，列表头为 e代驾 网页入口（同 SellerDialog 的代驾列表）
 */
public class DaijiaActivity extends SellersActivity {

	@Override
	protected void addHeader(ListView listView) {
		// Inflated against the list without attaching it, so it gets list-item layout params;
		// addHeaderView does the attaching.
		TextView header = (TextView) mLayoutInflater.inflate(R.layout.listitem_txt, listView, false);
		header.setText("e代驾 在线叫代驾");
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DaijiaActivity.this, ETravelActivity.class));
			}
		});
		listView.addHeaderView(header);
	}
}
