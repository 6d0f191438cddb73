/*
 * Fills one good's detail page and carries out its exchange, in one of two modes chosen by type:
 * oil card top-up (0) or service exchange (anything else). setData shows the good's cached detail,
 * or fetches it and calls itself again once it is stored on the good. Payment goes through
 * jiesuan, which checks input for the card mode and sends the matching request. A successful
 * exchange calls the owning dialog's onBackPressed, so the detail page closes and the list
 * returns.
 */
package com.net.shop.car.manager.ui.personalcenter.jifen;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.JifenGood;
import com.net.shop.car.manager.api.model.JifenGoodDetail;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.jifen.GetJifenGoodDetail;
import com.net.shop.car.manager.api.volley.request.jifen.JifenToOilCard;
import com.net.shop.car.manager.api.volley.request.jifen.JifenToService;
import com.net.shop.car.manager.api.volley.response.jifen.JifenGoodDetailResponse;

public class JiefenDetailView {
	private JiFenDuiHuanDialog dialog;
	private BaseActivity activity;
	private TextView goodName;
	private ImageView goodLogo;
	private TextView vbRequested;
	private TextView des;
	private ListView tels;
	private View accountInput;
	private EditText account;
	private EditText oilCard;
	private TextView dangqianVb;
	private TextView jiesuanBtn;
	private Member user;
	private TextView kouchuVb;

	/**
	 * Looks up every child view once, so the given view must be the detail layout that holds all
	 * these ids.
	 */
	public JiefenDetailView(JiFenDuiHuanDialog dialog, Member user, View view) {
		this.dialog = dialog;
		this.activity = dialog.activity;
		this.user = user;
		goodName = (TextView) view.findViewById(R.id.jifen_detail_goodname);
		goodLogo = (ImageView) view.findViewById(R.id.jifen_detail_iv);
		vbRequested = (TextView) view.findViewById(R.id.jifen_detail_vb);
		des = (TextView) view.findViewById(R.id.jifen_detail_des);
		tels = (ListView) view.findViewById(R.id.jifen_detail_tels);
		accountInput = view.findViewById(R.id.jifen_detail_input);
		account = (EditText) view.findViewById(R.id.jifen_detail_input_account);
		oilCard = (EditText) view.findViewById(R.id.jifen_detail_input_oilnum);
		dangqianVb = (TextView) view.findViewById(R.id.jifen_jiesuan_dangqian);
		jiesuanBtn = (TextView) view.findViewById(R.id.jifen_jiesuan_pay_btn);
		kouchuVb = (TextView) view.findViewById(R.id.jifen_jiesuan_kouchu);
	}

	public void setData(final JifenGood good, final int type) {
		String typeStr;
		// type 0 is an oil card top-up, anything else is a service exchange
		if (type == 0) {
			tels.setVisibility(View.GONE);
			accountInput.setVisibility(View.VISIBLE);
			// typeStr is used only by the detail fetch, where it goes to both the request and the
			// response parser.
			typeStr = "imivbforcard";
		} else {
			accountInput.setVisibility(View.GONE);
			tels.setVisibility(View.VISIBLE);
			typeStr = "imivbforservice";
		}

		// The detail is cached on the good itself, so reopening the same good skips the network
		// request.
		final JifenGoodDetail goodDetail = good.getDetail();
		if (goodDetail != null) {
			goodName.setText(goodDetail.getGoodName());
			// Image lookup order: the detail's own bitmap, then the list item's bitmap copied into
			// the detail, else a network load that caches into the detail.
			if (goodDetail.getGoodBitmap() == null) {
				if (good.getGoodBitmap() != null) {
					goodDetail.setGoodBitmap(good.getGoodBitmap());
					goodLogo.setImageBitmap(goodDetail.getGoodBitmap());
				} else {
					VolleyCenter.getVolley().addImageRequest(goodDetail.getGoodLogo(), new Response.Listener<Bitmap>() {

						@Override
						public void onResponse(Bitmap response) {
							goodDetail.setGoodBitmap(response);
							goodLogo.setImageBitmap(goodDetail.getGoodBitmap());
						}
					}, new Response.ErrorListener() {

						// On a failed image load the logo stays empty.
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
				}

			} else {
				goodLogo.setImageBitmap(goodDetail.getGoodBitmap());
			}
			// Appending an empty string turns the number into text for setText.
			vbRequested.setText(goodDetail.getPointsRequested() + "");
			des.setText(goodDetail.getGoodDes());
			dangqianVb.setText(goodDetail.getMemeberVb() + "");
			// The amount deducted is shown as the same points requested figure.
			kouchuVb.setText(goodDetail.getPointsRequested() + "");
			// The pay button gets its listener only once a detail exists, so it does nothing while
			// the detail is still loading.
			jiesuanBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jiesuan(goodDetail, type);
				}
			});

		} else {
			// Detail not loaded yet: fetch it, then fill the view again
			VolleyCenter.getVolley().addGetRequest(new GetJifenGoodDetail(typeStr, user.getMemberId(), good.getGoodId()),
					new VolleyListenerImpl<JifenGoodDetailResponse>(new JifenGoodDetailResponse(typeStr)) {
						@Override
						public void deleveryResponse(JifenGoodDetailResponse response) {
							// On an unsuccessful response nothing is filled and the page keeps its
							// empty fields.
							if (response.isSuccess()) {
								JifenGoodDetail detail = response.getJifenGoodDetail();
								good.setDetail(detail);
								// The second call finds the stored detail and takes the fill
								// branch, so it recurses once: null detail, request, store,
								// refill.
								setData(good, type);
							}
						}
					});
		}
	}

	/**
	 * Card mode checks holder name, then card number, then its length, and shows a toast for the
	 * first that fails; service mode sends no input at all.
	 */
	private void jiesuan(final JifenGoodDetail goodDetail, final int type) {
		if (type == 0) {
			String accoutStr = account.getText().toString().trim();
			if (TextUtils.isEmpty(accoutStr)) {
				App.i().showToast("请输入持卡人姓名！");
			} else {
				String oilCardStr = oilCard.getText().toString().trim();
				if (TextUtils.isEmpty(oilCardStr)) {
					App.i().showToast("请输入油卡号！");
				} else if (oilCardStr.length() != 16 && oilCardStr.length() != 19) {
					App.i().showToast("油卡号格式不正确！");
				} else {
					// The progress dialog stays up until a response is delivered to the listener
					// below.
					activity.progressDialog.show();
					VolleyCenter.getVolley().addGetRequest(
							new JifenToOilCard(user.getMemberId(), oilCardStr, accoutStr, goodDetail.getPointsRequested()),
							new VolleyListenerImpl<com.net.shop.car.manager.api.volley.Response>(new com.net.shop.car.manager.api.volley.Response("imivbtocard")) {
								@Override
								public void deleveryResponse(com.net.shop.car.manager.api.volley.Response response) {
									activity.progressDialog.dismiss();
									if (response.isSuccess()) {
										// With a detail page open this removes it and shows the
										// list again.
										dialog.onBackPressed();
										App.i().showToast("油卡充值成功！");
									}
								}
							});
				}

			}
		} else {
			// The service request is built only from the detail's seller id, good id, name and
			// points.
			activity.progressDialog.show();
			VolleyCenter.getVolley().addGetRequest(
					new JifenToService(user.getMemberId(), goodDetail.getSellerId(), goodDetail.getGoodId(), goodDetail
							.getGoodName(), goodDetail.getPointsRequested()), new VolleyListenerImpl<com.net.shop.car.manager.api.volley.Response>(new com.net.shop.car.manager.api.volley.Response("imivbtocard")) {
						@Override
						public void deleveryResponse(com.net.shop.car.manager.api.volley.Response response) {
							activity.progressDialog.dismiss();
							if (response.isSuccess()) {
								dialog.onBackPressed();
								App.i().showToast("积分兑换服务成功！");
							}
						}
					});
		}
	}

}
