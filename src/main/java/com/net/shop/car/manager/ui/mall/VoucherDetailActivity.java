/*
 * Shows the details of one voucher, which the launching intent carries under the "voucher" key:
 * its image or a bundled fallback, its price, its struck-through worth and a web page of details.
 * The order button passes the same voucher on to the order screen. initData uses the views that
 * initView looks up, so initView must run first.
 */
package com.net.shop.car.manager.ui.mall;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Voucher;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.ui.payment.TakeVoucherOrderActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 代金券详情
 * 
 */
public class VoucherDetailActivity extends BaseActivity {
	private ImageView imageIV;
	private TextView priceTV;
	private TextView worthTV;
	private Button placeOrderBTN;
	private WebView detailWV;

	@Override
	public int bindView() {
		return R.layout.activity_voucher_detail;
	}

	@Override
	public void initView() {
		setTitle("代金券详情");
		imageIV = (ImageView)findViewById(R.id.iv_voucher_image);
		priceTV = (TextView)findViewById(R.id.tv_price);
		worthTV = (TextView)findViewById(R.id.tv_worth);
		placeOrderBTN = (Button)findViewById(R.id.btn_place_order);
		detailWV = (WebView)findViewById(R.id.wv_detail);
	}
	
	@Override
	public void initData(Intent intent){
		// With no intent or no voucher, the views keep their layout defaults and the button gets
		// no listener.
		if(intent != null){
			final Voucher voucher = (Voucher)intent.getSerializableExtra("voucher");
			if(voucher != null){
				String imageUrl = voucher.getImageUrl();

				// A null or empty URL shows the bundled drawable instead.
				if(!TextUtils.isEmpty(imageUrl)){
					ImageLoader.getInstance().displayImage(voucher.getImageUrl(), imageIV);
				}else{
					imageIV.setImageResource(R.drawable.ic_voucher_lg) ;
				}
				priceTV.setText(voucher.getPrice());

				// A worth of 100 shows as "100元".
				worthTV.setText(voucher.getWorth()+"元");
				worthTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线。
				
				// The listener captures the final voucher and forwards it under the same "voucher"
				// key.
				placeOrderBTN.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(VoucherDetailActivity.this,TakeVoucherOrderActivity.class);
						intent.putExtra("voucher", voucher);
						startActivity(intent);
						
					}
				});
				
				detailWV.loadUrl(voucher.getDetailUrl());
			}
		}
	}
}
