/*
 * Binds each voucher in a list to a reusable row view and caches the row's child views in a Holder
 * stored as the view tag. The list is the same object the owner changes, so the owner only needs
 * to call notifyDataSetChanged to redraw. Tapping a row's image or content opens the voucher
 * detail screen, and the order button opens the order screen. Both pass the row's voucher as the
 * "voucher" extra.
 */
package com.net.shop.car.manager.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Voucher;
import com.net.shop.car.manager.ui.payment.TakeVoucherOrderActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MallAdapter extends BaseAdapter {

	private Context mContext;
	private List<Voucher> mList;
	
	/**
	 * Keeps the given list reference instead of a copy, so the caller's changes appear after
	 * notifyDataSetChanged.
	 */
	public MallAdapter(Context context,List<Voucher> list) {
		mContext=context;
		mList=list;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its views are looked up once; recycled rows reuse the Holder
		// from their tag.
		if(convertView==null){
			holder=new Holder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_mall, parent, false);
			convertView.setTag(holder);
			holder.voucherImageIV=(ImageView)convertView.findViewById(R.id.iv_voucher_image);
			holder.voucherContentLL=(LinearLayout)convertView.findViewById(R.id.ll_voucher_content);
			holder.voucherNameTV=(TextView)convertView.findViewById(R.id.tv_voucher_name);
			holder.voucherDescTV=(TextView)convertView.findViewById(R.id.tv_voucher_desc);
			holder.priceTV=(TextView)convertView.findViewById(R.id.tv_price);
			holder.placeOrderBTN=(Button)convertView.findViewById(R.id.btn_place_order);
			
		}else{
			holder=(Holder)convertView.getTag();
		}
		// Binding runs for new and recycled rows alike and overwrites every shown field, so no
		// data from an earlier voucher remains.
		holder.setData(mList.get(position));
		if(position==8){
			Log.i("VOUCHER8", String.valueOf(mList.get(position).getIconUrl()));
		}
		return convertView;
	}

	/**
	 * There is one Holder per row view and it is also that row's click listener. It reads mVoucher
	 * at click time, so a recycled row opens the voucher it currently shows.
	 */
	private class Holder implements View.OnClickListener{
		private ImageView voucherImageIV;
		private LinearLayout voucherContentLL;
		private TextView voucherNameTV;
		private TextView voucherDescTV;
		private TextView priceTV;
		private Button placeOrderBTN;
		private Voucher mVoucher;
		
		private void setData(Voucher voucher){
			this.mVoucher=voucher;
			// Without an icon URL the default voucher drawable is set, which also replaces an
			// image left from a recycled row.
			if(!TextUtils.isEmpty(mVoucher.getIconUrl())){
				ImageLoader.getInstance().displayImage(mVoucher.getIconUrl(), voucherImageIV);
			}else{
				voucherImageIV.setImageResource(R.drawable.ic_voucher);
			}
			voucherNameTV.setText(mVoucher.getName());
			voucherDescTV.setText(mVoucher.getDescribe());
			priceTV.setText(mVoucher.getPrice());
			
			voucherImageIV.setOnClickListener(this);
			voucherContentLL.setOnClickListener(this);
			placeOrderBTN.setOnClickListener(this);
		}
		
		/*
		 * 到各个页面 
		 */
		private void jumpTo(Class activityClass){
			Intent intent=new Intent(mContext, activityClass);
			intent.putExtra("voucher", mVoucher);
			mContext.startActivity(intent);
		}

		@Override
		public void onClick(View v) {
			if(v==voucherImageIV){
				jumpTo(VoucherDetailActivity.class);
			}
			if(v==voucherContentLL){
				jumpTo(VoucherDetailActivity.class);
			}
			if(v==placeOrderBTN){
				jumpTo(TakeVoucherOrderActivity.class);
				
			}
		}
	}
	
}
