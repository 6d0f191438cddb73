/*
 * A dialog that sends a two-valued rating for one order: the left button posts flag "1" and the
 * right posts "0", and each closes the dialog at once without waiting for the reply. On success it
 * shows a toast and, if a view was supplied, disables that view and gives it the disabled
 * background so it can't be used again.
 */
package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.DingdanDetail;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.Pingjia;

public class PinjiaDialog extends Dialog {
	private DingdanDetail detail;
	private View view;

	public PinjiaDialog(Context context, DingdanDetail Detail, View view) {
		super(context, R.style.loading_dialog);
		this.detail = Detail;
		this.view = view;
	}

	/**
	 * Leaves view null, so a successful rating only shows the toast.
	 */
	public PinjiaDialog(Context context, DingdanDetail Detail) {
		super(context, R.style.loading_dialog);
		this.detail = Detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia_dialog);
		LinearLayout sure_btn = (LinearLayout) findViewById(R.id.left_ll);
		LinearLayout cancle_btn = (LinearLayout) findViewById(R.id.right_ll);
		sure_btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPingjia("1");
				dismiss();
			}
		});

		cancle_btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPingjia("0");
				dismiss();
			}
		});
	}

	/**
	 * detail must be non-null; the order id is read from it each time a button is pressed.
	 */
	protected void doPingjia(String flag) {
		Pingjia pingjiaRequest = new Pingjia(detail.getOrderId(), flag);
		VolleyCenter.getVolley().addPostRequest(
				pingjiaRequest,
				new VolleyListenerImpl<Response>(new Response("imigoodorerr")) {
					@Override
					public void deleveryResponse(Response response) {
						if (response.isSuccess()) {
							App.i().showToast("评价成功!");
							// The reply may come after the dialog is gone, so the view's state is
							// changed here, not in the click handler.
							if (view != null) {
								view.setClickable(false);
								view.setBackgroundResource(R.drawable.anniu_disable);
							}
						}
					}
				});
	}
}
