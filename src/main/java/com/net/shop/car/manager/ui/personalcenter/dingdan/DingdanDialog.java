package com.net.shop.car.manager.ui.personalcenter.dingdan;

import android.content.Context;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.ui.FullScreenDialog;

public class DingdanDialog extends FullScreenDialog {

	private BaseAdapter adapter;
	private Member user;

	private int[] drawabls = { R.drawable.jifenduihuan, R.drawable.dangmianfu,
			R.drawable.xianshangfu, R.drawable.tuikuandingdan,
			R.drawable.yiwancheng, R.drawable.youka };
	private String[] dingdanArrayStrings;
	private int[] dingNum;

	public DingdanDialog(Context context, Member user) {
		super(context, R.style.Dialog_Fullscreen);
		this.user = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_dingdan);
	}

}
