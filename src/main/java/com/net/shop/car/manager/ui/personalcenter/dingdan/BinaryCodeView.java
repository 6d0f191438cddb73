/*
 * Shows one order's details: the constructor binds views from a supplied layout and wires a
 * tap-to-call icon, getData fetches the order detail over Volley behind the activity's progress
 * dialog, and setData fills the labels, draws the order id as a QR code and picks which action
 * buttons appear. The refund flow calls back into getData with the stored order and type to reload
 * the screen. setData stores orderId, which doPingjia needs, so doPingjia sends a null id until a
 * detail response has succeeded.
 */
package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Dingdan;
import com.net.shop.car.manager.api.model.DingdanDetail;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.Pingjia;
import com.net.shop.car.manager.api.volley.request.dingdan.GetDingdanOrderDetail;
import com.net.shop.car.manager.api.volley.response.dingdan.DingdanDetailResponse;
import com.net.shop.car.manager.utils.Constants;
import com.net.shop.car.manager.utils.StringUtils;
import com.net.shop.car.manager.utils.encoding.EncodingHandler;

public class BinaryCodeView {

	private ImageView imageView;

	private TextView goodName;
	private TextView dingdanNum;
	private TextView serviceType;
	private TextView pingjiaBtn;
	private Dingdan dingdan;
	private Constants.DingDanType type;
	private TextView shenqingtuikuanBtn;
	private TextView createDate;
	private View goodInfo;
	private TextView address;
	private TextView price;
	private TextView good;
	private TextView tel;
	private ImageView telIV;
	AlertDialog dialog;
	/**
	 * Set from the detail in setData and read by doPingjia for the rating request.
	 */
	private String orderId;
	private BaseActivity activity;

	public BinaryCodeView(View view, BaseActivity activity) {
		this.imageView = (ImageView) view.findViewById(R.id.binarycode_bitmap_iv);
		this.goodName = (TextView) view.findViewById(R.id.binarycode_bitmap_goodname);
		this.dingdanNum = (TextView) view.findViewById(R.id.binarycode_bitmap_dingdan);
		this.serviceType = (TextView) view.findViewById(R.id.binarycode_bitmap_servicetype);
		this.pingjiaBtn = (TextView) view.findViewById(R.id.binarycode_bitmap_btn);
		this.shenqingtuikuanBtn = (TextView) view.findViewById(R.id.binary_code_tuikuan);
		this.createDate = (TextView) view.findViewById(R.id.binarycode_bitmap_date);

		this.goodInfo = view.findViewById(R.id.binarycode_shopinfo);
		this.address = (TextView) view.findViewById(R.id.binarycode_shopaddr);
		this.price = (TextView) view.findViewById(R.id.binarycode_price);
		this.good = (TextView) view.findViewById(R.id.binarycode_chanpin);
		this.tel = (TextView) view.findViewById(R.id.binarycode_tel);

		this.telIV = (ImageView) view.findViewById(R.id.binarycode_tel_iv);

		// Reads the phone text at click time, so it dials whatever setData last wrote; an empty
		// number does nothing. Dialling with ACTION_CALL needs the CALL_PHONE permission.
		telIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"".equals(tel.getText().toString())) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel.getText().toString()));
					activity.startActivity(intent);
				}
			}
		});

		this.activity = activity;
	}

	public void getData(Dingdan dingdan, final Constants.DingDanType type) {
		// The dialog is dismissed only inside the response callback.
		activity.progressDialog.show();
		this.type = type;
		this.dingdan = dingdan;
		// The request is keyed by the list item's id, while the screen shows the order id returned
		// in the detail.
		VolleyCenter.getVolley().addGetRequest(new GetDingdanOrderDetail(dingdan.getId()), new VolleyListenerImpl<DingdanDetailResponse>(new DingdanDetailResponse()) {
			@Override
			public void deleveryResponse(DingdanDetailResponse response) {
				activity.progressDialog.dismiss();
				// On a failed response the views keep whatever they showed before.
				if (response.isSuccess()) {
					setData(response.getDetail());
				}
			}
		});
	}

	private void setData(final DingdanDetail detail) {
		goodName.setText("确认【" + detail.getGoodName() + "】订单");
		orderId = detail.getOrderId();
		dingdanNum.setText(orderId);
		createDate.setText(detail.getCreateDate());

		final int state = detail.getOrderState();
		// Hidden first so a reused view does not keep the button from an earlier state; only state
		// 2 shows it again below.
		pingjiaBtn.setVisibility(View.GONE);

		try {
			// The bitmap size comes from a dimension resource; if encoding or the lookup fails,
			// the error is only logged and the image view keeps its previous bitmap.
			Bitmap bitmap = EncodingHandler.createQRCode(detail.getOrderId(),
					activity.getResources().getDimensionPixelSize(R.dimen.binary_bitmap_width));
			imageView.setImageBitmap(bitmap);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (WriterException e) {
			e.printStackTrace();
		}

		// Maps the numeric state to a label, e.g. state 2 gives the finished-service label plus
		// the rating button; a value outside 0 to 6 leaves the previous label untouched.
		switch (state) {
		case 0:
			serviceType.setText("未支付");
			break;
		case 1:
			serviceType.setText("已支付");
			break;
		case 2:
			pingjiaBtn.setVisibility(View.VISIBLE);
			serviceType.setText("已服务完成");
			break;
		case 3:
			serviceType.setText("已完成");
			break;
		case 4:
			serviceType.setText("取消");
			break;
		case 5:
			serviceType.setText("退款中");
			break;
		case 6:
			serviceType.setText("申诉");
			break;
		default:
			break;
		}

		// Only the vbmail, online and outline order types show the shop block with address, phone,
		// formatted price and product; every other type hides it.
		switch (type) {
		case vbmail:
		case online:
		case outline:
			goodInfo.setVisibility(View.VISIBLE);
			address.setText(detail.getAddress());
			tel.setText(detail.getTel());
			price.setText(StringUtils.parseMoney(detail.getGoodPrice()));
			good.setText(detail.getGoodName());
			break;
		default:
			goodInfo.setVisibility(View.GONE);
			break;
		}

		// 退款
		if (type == Constants.DingDanType.online && state == 1) {
			shenqingtuikuanBtn.setVisibility(View.VISIBLE);
			shenqingtuikuanBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tukuanShenqing(detail);
				}
			});
		}

		// Re-attached on each setData so the click uses the latest detail.
		pingjiaBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pingJia(detail, type);
			}
		});
	}

	protected void pingJia(DingdanDetail detail, Constants.DingDanType danType) {
		PinjiaDialog pinjiaDialog = new PinjiaDialog(activity, detail);
		pinjiaDialog.show();
	}

	/**
	 * Posts the rating for the orderId from the last successful setData and shows a toast only on
	 * success.
	 */
	protected void doPingjia(String content) {
		Pingjia pingjia = new Pingjia(orderId, content);
		VolleyCenter.getVolley().addPostRequest(pingjia, new VolleyListenerImpl<Response>(new Response("imigoodorerr")) {
			@Override
			public void deleveryResponse(Response response) {
				if (response.isSuccess()) {
					activity.showToast("评价成功!");
				}
			}
		});
	}

	protected void tukuanShenqing(final DingdanDetail detail) {

		// On dismissal, reloads the order if the dialog reports that the refund succeeded.
		final TuikuanDialog dialog = new TuikuanDialog(activity, detail);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (dialog.isTuikuanSuc()) {
					getData(BinaryCodeView.this.dingdan, type);
				}
			}
		});
		dialog.show();

		// Registered after show(); on dismissal it hides the refund button and reloads the order
		// through getData with the stored order and type.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				shenqingtuikuanBtn.setVisibility(View.INVISIBLE);
				getData(BinaryCodeView.this.dingdan, type);
			}
		});
	}
}
