/*
 * Shows the logged-in member's vouchers in a paged list and fetches the next page when scrolling
 * stops on the last row. onCreate reads the member id and requests page 1. initView wires the
 * ListView to the adapter and to this activity as scroll listener. onScroll records which rows are
 * visible, and onScrollStateChanged compares that with the adapter's last index, pageIndex,
 * totalPages and the loading flag before calling getVoucherList again. Each row can open the
 * voucher's explanation page or its usage records, start spending, or convert the voucher to
 * points through vcToVb.
 */
package com.net.shop.car.manager.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.api.model.Voucher;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.dialog.CustomOneDialog;
import com.net.shop.car.manager.ui.html.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoucherActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private String mMemberId;
	private ListView vouchersLv;
	private List<Voucher> vouchers = new ArrayList<Voucher>();
	private VoucherAdapter voucherAdapter ;
	/**
	 * Next page to request; it only advances after a successful response that leaves the
	 * accumulated list non-empty.
	 */
	private int pageIndex = 1;
	private boolean loading = false; // 是否正在加载
	/**
	 * Set from the server's "totalpages"; it stays 0 until the first response, so the scroll
	 * trigger cannot fire before then.
	 */
	private int totalPages = 0;
	private int visibleItemCount;// 当前一页显示的列表项数量
	private int visibleLastIndex = 0;// 最后显示的记录
	
	@Override
	public int bindView() {
		return  R.layout.layout_listview;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The member id must be set before the first request, because getVoucherList reads it.
		mMemberId = App.i().getUser_2().getMemberId();
		getVoucherList() ;
	}
	
	@Override
	public void initView() {
		setTitle("我的代金券");
		voucherAdapter = new VoucherAdapter();
		vouchersLv = (ListView) findViewById(R.id.list_view);
		vouchersLv.setOnScrollListener(this);
		vouchersLv.setAdapter(voucherAdapter);
	}
	
	
	private void getVoucherList(){
		// Cleared in both callbacks, so a failed request does not block a retry on the next idle
		// scroll.
		loading = true;
		dispatchNetWork(JxcarRequestUtils.getVoucherList(mMemberId, this.pageIndex), new NetWorkCallBack() {
			@Override
			public void onSuccess(Response response) {
				loading = false;
				Map<String, Object> map = response.getResultMap() ;
				// Read even when the result map is null, so the paging limit still updates on an
				// empty result.
				totalPages = response.getInt("totalpages") ;
				if(null != map){
					List<Map<String,Object>> temp = (List<Map<String, Object>>) map.get("vouchers");
					// Pages are appended, never replaced, so the adapter shows every page loaded
					// so far.
					vouchers.addAll(Voucher.from(temp)) ;
				}
				
				voucherAdapter.notifyDataSetChanged();
				// Later pages use the positions that onScroll last recorded, so the rows seen
				// before loading stay in view; e.g. with visibleLastIndex 9 and 5 visible rows,
				// the selection becomes 5, the top row that was showing.
				if (pageIndex == 1)
					vouchersLv.setSelection(0);
				else
					vouchersLv.setSelection(visibleLastIndex - visibleItemCount + 1);
				
				//获取当前用户的代金券列表为空时进行相应提示
				if(vouchers.isEmpty()){
					App.i().showToast("暂无代金券购买记录") ;
				}else{
					// If the first page comes back empty, pageIndex stays 1 and only the toast
					// appears.
					pageIndex++;
				}
			}
			@Override
			public void onFail(int code, String errorDes) {
				loading = false;
			}
		});
	}
	
	/**
	 * Asks the server to turn this voucher into points for the current member; on success a dialog
	 * reports it, and confirming closes this activity.
	 */
	private void vcToVb(final Voucher voucher){
		dispatchNetWork(JxcarRequestUtils.vcTovbRequest(App.i().getUser_2().getMemberId(), voucher.getId()), new NetWorkCallBack() {
			@Override
			public void onSuccess(Response response) {
				final CustomOneDialog customOneDialog = new CustomOneDialog(VoucherActivity.this, "代金券[" + voucher.getName() + "]转换积分成功，可前往[个人中心]查看积分");
				customOneDialog.setListener(new CustomDialogListener() {
					
					@Override
					public void onDone() {
						finish();
					}
					
					@Override
					public void onCancel() {
					}
				});
				customOneDialog.show();
			}
			
			@Override
			public void onFail(int code, String errorDes) {
			}
		});
	}
	
	
	private class VoucherAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return vouchers.size();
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
			VoucherHolder voucherHolder ;
			// Rows are recycled: a new view gets its holder stored as the tag, and a reused view
			// gets its holder back from the tag.
			if(convertView == null){
				voucherHolder = new VoucherHolder() ;
				convertView = getLayoutInflater().inflate(R.layout.item_voucher,null,false) ;
				voucherHolder.voucherImageIv = (ImageView) convertView.findViewById(R.id.voucher_icon_iv) ;
				voucherHolder.balanceTv = (TextView) convertView.findViewById(R.id.balance_tv) ;
				voucherHolder.leftYuETv = (TextView) convertView.findViewById(R.id.left_yue_tv) ;
				voucherHolder.describeTv = (TextView) convertView.findViewById(R.id.describe_tv) ;
				voucherHolder.checkRecordTv = (TextView) convertView.findViewById(R.id.check_record_tv) ;
				voucherHolder.maskFl = (FrameLayout) convertView.findViewById(R.id.fl_mask) ;
				voucherHolder.useNowBtn = (Button) convertView.findViewById(R.id.use_now_btn) ;
				voucherHolder.vcTovbBtn = (Button) convertView.findViewById(R.id.voucher_to_vb) ;
				
				convertView.setTag(voucherHolder) ;
			}else{
				voucherHolder = (VoucherHolder) convertView.getTag() ;
			}
			
			voucherHolder.initVoucherData(vouchers.get(position));
			return convertView;
		}
		
		
		
		private class VoucherHolder{
			ImageView voucherImageIv ; //代金券图标
			TextView balanceTv ; //余额
			TextView leftYuETv ;
			TextView describeTv ;  //说明
			TextView checkRecordTv ;  //查看消费记录
			FrameLayout maskFl ;
			Button useNowBtn ;
			Button vcTovbBtn ;
			
			/**
			 * Listeners are bound again on every call, because a recycled row must act on the
			 * voucher it now shows rather than the one it showed before.
			 */
			private void initVoucherData(final Voucher voucher){
				 //代金券余额
				textViewIsEmpty(balanceTv , voucher.getBalance() ,"￥","");  
				
				//代金券说明
				describeTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(voucher.getDetailUrl())){
							Intent useExplainIn = new Intent(VoucherActivity.this, WebViewActivity.class) ;
							useExplainIn.putExtra("url", voucher.getDetailUrl()) ;
							useExplainIn.putExtra("title", "代金券使用说明") ;
							startActivity(useExplainIn) ;
						}else{
							App.i().showToast("暂无使用说明") ;
						}
					}
				});
				
				//代金券图标，无图片地址时使用默认图标
				if(!TextUtils.isEmpty(voucher.getImageUrl())){
					ImageLoader.getInstance().displayImage(voucher.getImageUrl(), voucherImageIv);
				}else{
					voucherImageIv.setImageResource(R.drawable.ic_voucher_lg) ;
				}
				
				//查看消费记录 ， 跳转到代金券消费记录列表界面
				checkRecordTv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent checkRecordIn = new Intent(VoucherActivity.this, VouUsageRecordActivity.class) ;
						checkRecordIn.putExtra("voucherId", voucher.getId()) ;
						startActivity(checkRecordIn) ;
					}
				});
				
				//马上使用
				String balanceStr = voucher.getBalance() ;
				// An empty balance counts as zero, so the button is disabled; e.g. "0.00" disables
				// it and "12.5" enables it.
				float balance = 0.00f ;
				if(TextUtils.isEmpty(balanceStr)){
					balance = 0.00f ;
				}else{
					balance = Float.parseFloat(balanceStr) ;
				}
				if(balance <= 0){
					useNowBtn.setEnabled(false) ;
				}else{
					useNowBtn.setEnabled(true) ;
					useNowBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(VoucherActivity.this,VoucherSellerList.class) ;
							startActivity(in) ;
						}
					}) ;
				}
				
				// The conversion button shows only when yearState is exactly "yes"; with the
				// literal first, a null state just hides it.
				if("yes".equals(voucher.getYearState())){
					vcTovbBtn.setVisibility(View.VISIBLE);
					vcTovbBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							vcToVb(voucher);
						}
					});
				}else{
					vcTovbBtn.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Shows "暂无" for null or empty content, otherwise wraps the content with the prefix and
	 * suffix; e.g. "30" with "￥" and "" becomes "￥30".
	 */
	private void textViewIsEmpty(TextView v , String content , String unitBefore , String unitAfter){
		if(TextUtils.isEmpty(content)){
			v.setText("暂无") ;
		}else{
			v.setText(unitBefore+content+unitAfter) ;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Example: firstVisibleItem 3 with 7 visible rows gives visibleLastIndex 9.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads another page only when scrolling has stopped, the last row is visible, pages
		// remain and no request is running. For example, with totalPages 3, pageIndex 4 after the
		// third page stops further loads.
		if (!vouchers.isEmpty()) {
			int itemsLastIndex = voucherAdapter.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex && totalPages >= pageIndex && !loading) { // 总页数不小于当前页
				getVoucherList();
			}
		}
	}
}
