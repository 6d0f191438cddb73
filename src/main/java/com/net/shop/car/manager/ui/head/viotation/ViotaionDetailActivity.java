/*
 * Shows the fields of a ViotationDetailInfo object passed in the launching intent. onCreate calls
 * initView before initData, so every TextView field is bound before it is written to. initData
 * reads the serializable extra under the key "viotaion" and copies its time, address, price,
 * koufen, number, agency, code and content into the matching views. The title bar's back button
 * finishes the activity.
 */
package com.net.shop.car.manager.ui.head.viotation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.personalcenter.oil.ProgressDialogUtil;
import com.net.shop.car.manager.ui.view.TitleView;

import org.json.JSONException;
import org.json.JSONObject;

public class ViotaionDetailActivity extends BaseActivity {
	private TitleView title_view;
	private TextView vd_vitation_time;
	private TextView vd_vitation_address;
	private TextView vd_vitation_money;
	private TextView vd_vitation_koufen;
	private TextView vd_vitation_code;
	private TextView vd_vitation_cjjg;
	private TextView vd_vitation_wznr;
	private TextView vd_vitation_fdcode;
	private Dialog dialog;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vitation_detail);
		initView();
		initData();
	}

	public void initView() {
		title_view=(TitleView) this.findViewById(R.id.title_view);
		this.findViewById(R.id.title_back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViotaionDetailActivity.this.finish();
			}
		});
		
		vd_vitation_time=(TextView) this.findViewById(R.id.vd_vitation_time);
		vd_vitation_address=(TextView) this.findViewById(R.id.vd_vitation_address);
		vd_vitation_money=(TextView) this.findViewById(R.id.vd_vitation_money);
		vd_vitation_koufen=(TextView) this.findViewById(R.id.vd_vitation_koufen);
		vd_vitation_code=(TextView) this.findViewById(R.id.vd_vitation_code);
		vd_vitation_cjjg=(TextView) this.findViewById(R.id.vd_vitation_cjjg);
		vd_vitation_wznr=(TextView) this.findViewById(R.id.vd_vitation_wznr);
		vd_vitation_fdcode=(TextView) this.findViewById(R.id.vd_vitation_fdcode);
		
		this.findViewById(R.id.title_back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViotaionDetailActivity.this.finish();
			}
		});
	}

	public void initData() {
		Intent intent=getIntent();
		// The intent must carry extras, and "viotaion" must hold a ViotationDetailInfo; if it is
		// absent, the toString call on the next line throws, and if it holds another type, the
		// cast throws.
		com.net.shop.car.manager.api.model.ViotationDetailInfo info=(com.net.shop.car.manager.api.model.ViotationDetailInfo) intent.getExtras().getSerializable("viotaion");
		System.out.println(info.toString());
		vd_vitation_time.setText(info.getTime());
		// Only the address gets a fixed label prefix; the other fields are shown as raw strings.
		vd_vitation_address.setText("违章地点："+info.getAddress());
		vd_vitation_money.setText(info.getPrice());
		vd_vitation_koufen.setText(info.getKoufen());
		vd_vitation_code.setText(info.getNumber());
		vd_vitation_cjjg.setText(info.getAgency());
		vd_vitation_fdcode.setText(info.getCode());
		vd_vitation_wznr.setText(info.getContent());
	}
	/**
	 * Builds a request object with a type, the violation_id taken from the intent's "id" extra,
	 * the apptype and an empty token, then shows a progress dialog and keeps it in the dialog
	 * field. A JSONException from put is passed on to the caller.
	 */
	private void doGetDetail() throws JSONException {
		JSONObject json = new JSONObject();
	    json.put("type", "violationdetial");
		// getStringExtra returns null when "id" is absent, and put with a null value removes the
		// key rather than storing it, so violation_id would then be missing from the object.
		json.put("violation_id", getIntent().getStringExtra("id"));
	    json.put("apptype","android");
	    json.put("token","");
		dialog= ProgressDialogUtil.showProgressDialog(
				this, "请稍候", "正在获取违章信息...", true);
	}
}
