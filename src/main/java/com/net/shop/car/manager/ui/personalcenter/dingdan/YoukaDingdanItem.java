/*
 * A view holder for expandable order rows that fills the same four text views and a toggle button
 * from either a refund order or an oil-card order. It implements ExpandHolder, so the owning list
 * passes in the expand click listener and the current open state, and the button's selected state
 * reflects whether the row is expanded.
 */
package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Dingdan;
import com.net.shop.car.manager.api.model.OilCardDingDan;
import com.net.shop.car.manager.api.model.TuiKuanDingdan;

public class YoukaDingdanItem implements ExpandHolder {

	private TextView leftTxt1, leftTxt2, rightTxt1, rightTxt2;
	private ImageView btn;
	private BaseActivity baseActivity;

	public YoukaDingdanItem(BaseActivity baseActivity, View view) {
		leftTxt1 = (TextView) view
				.findViewById(R.id.dingdan_youka_item_lefttxt1);
		leftTxt2 = (TextView) view
				.findViewById(R.id.dingdan_youka_item_lefttxt2);
		rightTxt1 = (TextView) view
				.findViewById(R.id.dingdan_youka_item_righttxt1);
		rightTxt2 = (TextView) view
				.findViewById(R.id.dingdan_youka_item_righttxt2);
		btn = (ImageView) view.findViewById(R.id.dingdan_youka_item_btn);
	}

	@Override
	public void setOnExpandedListener(View.OnClickListener onClickListener) {
		btn.setOnClickListener(onClickListener);
	}

	@Override
	public void setData(Dingdan dingdan, boolean isOpened) {
		// Branches on the runtime subtype; for any other Dingdan subtype the texts keep what they
		// held before and only the button state is updated.
		if (dingdan instanceof TuiKuanDingdan) {
			TuiKuanDingdan tuiKuanDingdan = (TuiKuanDingdan) dingdan;
			leftTxt1.setText(tuiKuanDingdan.getGoodName());
			leftTxt2.setText(tuiKuanDingdan.getCreateDate());
			// Refund states 1 to 5 each get a label; any other value leaves rightTxt1 with its
			// previous text, which on a reused row may belong to another order.
			switch (tuiKuanDingdan.getRefundState()) {
			case 1:
				rightTxt1.setText("待审核");
				break;
			case 2:
				rightTxt1.setText("审核通过");
				break;
			case 3:
				rightTxt1.setText("拒绝退款");
				break;
			case 4:
				rightTxt1.setText("退款成功");
				break;
			case 5:
				rightTxt1.setText("退款失败");
				break;
			}
			rightTxt2.setText(tuiKuanDingdan.getOrderId());
		} else if (dingdan instanceof OilCardDingDan) {
			OilCardDingDan oilCardDingDan = (OilCardDingDan) dingdan;
			leftTxt1.setText(oilCardDingDan.getGoodName());
			leftTxt2.setText(oilCardDingDan.getCreateDate());
			// Only states 0 and 1 are labelled; other values leave rightTxt1 unchanged.
			switch (oilCardDingDan.getChongzhiState()) {
			case 0:
				rightTxt1.setText("正在办理充值");
				break;
			case 1:
				rightTxt1.setText("充值成功");
				break;
			}
			rightTxt2.setText(oilCardDingDan.getOilCardNum());
		}
		// Applied for every row so a reused holder shows this row's expanded state rather than the
		// previous one's.
		btn.setSelected(isOpened);
	}

	@Override
	public void setBtnState(boolean open) {
		btn.setSelected(open);
	}

}
