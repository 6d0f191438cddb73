/*
 * Collects a car's plate, type, frame number and engine number, then either binds the car to the
 * stored user through a Volley POST or, for plates with the 赣 prefix opened from the violation
 * screen, queries violations with a raw HTTP POST. The "res" intent extra picks the mode: "edit"
 * pre-fills the form and "ViotationActivity" relabels it as a query. The plate's province prefix
 * comes back from SetProvinceActivity and decides which type list is offered and whether the frame
 * and engine fields show. The violation query runs on a worker thread that stores the HTML reply
 * in the result field, and the Handler reads and parses it on the main thread.
 */
package com.net.shop.car.manager.ui.head.viotation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.shop.car.manager.BASE.Constant;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.ViotationDetailInfo;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.AddNewCar;
import com.net.shop.car.manager.ui.view.SimpleListActivity;
import com.net.shop.car.manager.utils.NetUtils;
import com.net.shop.car.manager.utils.StringAndDateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class AddNewCarActivity extends BaseActivity implements OnClickListener {
	private TextView addnewcar_cphsz;
	private EditText car_cph;
	private EditText car_cjh;
	private EditText car_fdjh;
	private Button addnewcar_sure;
	private EditText car_zsh;
	private ImageView png_zsh;
	private TextView car_type;

	private TextView titleView;
	private String[] carTypeValue;
	private String[] carTypeKey;
	private List<SimpleListObject> carTypeList;
	private LinearLayout fadongji_ll;
	private List<SimpleListObject> carTypeList2;
	private RelativeLayout zsh_rl;
	private RelativeLayout chejiaohao_rl;
	private RelativeLayout fadongjihao_rl;
	private int vCount = 0;
	private Dialog dialog;
	private ArrayList<ViotationDetailInfo> infoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_newcar);
		initView();
		// initData must run after initView, because initView creates the carTypeList2 that
		// initData fills.
		initData();
	}

	/**
	 * Fills the second car type list from the car type resources.
	 */
	private void initData() {
		String[] cartypeKey = getResources().getStringArray(
				R.array.car_type_key);
		String[] cartypeValue = getResources().getStringArray(
				R.array.car_type_value);
		// Keys and values are paired by index, so both resource arrays must be the same length or
		// the values lookup overruns.
		int len = cartypeKey.length;
		for (int i = 0; i < len; i++) {
			SimpleListObject sim = new SimpleListObject(cartypeKey[i],
					cartypeValue[i]);
			carTypeList2.add(sim);
		}
	}

	public void initView() {
		addnewcar_cphsz = (TextView) this.findViewById(R.id.addnewcar_cphsz);
		car_type = (TextView) this.findViewById(R.id.car_type);
		titleView = (TextView) findViewById(R.id.title_txt);
		car_cph = (EditText) this.findViewById(R.id.car_cph);
		car_cjh = (EditText) this.findViewById(R.id.car_cjh);
		car_fdjh = (EditText) this.findViewById(R.id.car_fdjh);
		car_zsh = (EditText) this.findViewById(R.id.car_zsh);
		zsh_rl = (RelativeLayout) this.findViewById(R.id.zsh_rl);
		chejiaohao_rl = (RelativeLayout) this.findViewById(R.id.chejiaohao_rl);
		fadongjihao_rl = (RelativeLayout) this
				.findViewById(R.id.fadongjihao_rl);
		addnewcar_sure = (Button) this.findViewById(R.id.addnewcar_sure);
		fadongji_ll = (LinearLayout) this.findViewById(R.id.fadongji_ll);

		addnewcar_sure.setOnClickListener(this);
		car_type.setOnClickListener(this);
		addnewcar_cphsz.setOnClickListener(this);

		findViewById(R.id.title_back_btn).setOnClickListener(this);
		titleView.setText("添加车辆");
		png_zsh = (ImageView) this.findViewById(R.id.png_zsh);

		carTypeValue = getResources().getStringArray(R.array.car_type_value);
		carTypeKey = getResources().getStringArray(R.array.car_type_key);
		// In edit mode, cardetail_cphsz must hold the whole plate with a one-character province
		// first, for example "赣A12345" splits into "赣" and "A12345"; an empty or missing extra
		// fails here.
		if ("edit".equals(this.getIntent().getStringExtra("res"))) {
			car_type.setText(this.getIntent().getStringExtra("car_type"));
			String cardetail_cph = this.getIntent().getStringExtra(
					"cardetail_cphsz");
			addnewcar_cphsz.setText(cardetail_cph.substring(0, 1));
			car_cph.setText(cardetail_cph.substring(1, cardetail_cph.length()));
			car_cjh.setText(this.getIntent().getStringExtra("car_cjh"));
			car_fdjh.setText(this.getIntent().getStringExtra("car_fdjh"));
			titleView.setText("修改车辆信息");
			addnewcar_sure.setText("确认修改");
		} else if ("ViotationActivity".equals(this.getIntent().getStringExtra(
				"res"))) {
			addnewcar_sure.setText("确认查询");
			titleView.setText("查询违章信息");
		}

		carTypeList = new ArrayList<SimpleListObject>();
		carTypeList2 = new ArrayList<SimpleListObject>();
		int len = carTypeValue.length;
		for (int i = 0; i < len; i++) {
			carTypeList.add(new SimpleListObject(carTypeKey[i], carTypeValue[i]));
		}
		// Index 1 is the default type, so the type arrays need at least two entries; the tag holds
		// the key sent to the server and the text holds the shown value.
		car_type.setTag(carTypeKey[1]);
		car_type.setText(carTypeValue[1]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addnewcar_cphsz:// SetProvinceActivity
			// 车牌省份
			Intent intent = new Intent();
			intent.setClass(AddNewCarActivity.this, SetProvinceActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.car_type:// 车辆类型
			Intent typeIntent = new Intent(this, SimpleListActivity.class);
			// The type list offered depends on the current province prefix, and the chosen item
			// comes back through request code 1.
			if (addnewcar_cphsz.getText().toString().equals("赣")) {
				typeIntent.putExtra("pullDownParams", (Serializable) carTypeList);
			} else {
				typeIntent
						.putExtra("pullDownParams", (Serializable) carTypeList2);
			}
			startActivityForResult(typeIntent, 1);
			break;
		case R.id.addnewcar_sure:
			try {
				addNewCar();// 确认添加车辆
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.title_back_btn:// 返回
			// 隐藏键盘
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before finish so it does not stay up over the previous
				// screen.
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			break;
		}
	}

	private void addNewCar() throws JSONException {

		// Frame and engine numbers are checked only for non-赣 plates, since those fields are
		// hidden for 赣; each must have at least six characters.
		if (!"赣".equals(addnewcar_cphsz.getText().toString())&&car_cjh.getText().toString().length() < 6) {
			Toast.makeText(this, "请输入正确的车驾号 后六位", Toast.LENGTH_LONG).show();
			car_cjh.setText("");
			car_cjh.requestFocus();
		} else if (!"赣".equals(addnewcar_cphsz.getText().toString())&&car_fdjh.getText().toString().length() < 6) {
			Toast.makeText(this, "请输入正确的发动机号后六位", Toast.LENGTH_LONG).show();
			car_fdjh.setText("");
			car_fdjh.requestFocus();
		} else if (!StringAndDateUtils.isCarNum(addnewcar_cphsz.getText().toString().trim()
				+ car_cph.getText().toString().trim().toUpperCase())) {
			Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_LONG).show();
			car_cph.setText("");
			car_cph.requestFocus();
		} else if ("ViotationActivity".equals(getIntent().getStringExtra("res"))&& addnewcar_cphsz.getText().toString().equals("赣")) {
			new Thread(runnable).start();
		} else {
			// Empty frame or engine text is passed to nullStrToStr with "123456" as its fallback,
			// and the type tag with "0"; the engine number fills both the first and the last
			// constructor argument.
			AddNewCar addnewcar = new AddNewCar(
					StringAndDateUtils.nullStrToStr(car_fdjh.getText()
							.toString(), "123456"), StringAndDateUtils
							.nullStrToStr(car_cjh.getText()
									.toString(), "123456"),
					addnewcar_cphsz.getText().toString().trim()
							+ car_cph.getText().toString().trim()
									.toUpperCase(), StringAndDateUtils
							.nullStrToStr(car_type.getTag().toString(), "0"),
					getStringFromSharedPreferences("USER_ID"),
							StringAndDateUtils
							.nullStrToStr(car_fdjh.getText()
									.toString(), "123456"));
			VolleyCenter.getVolley().addPostRequest(addnewcar,
					new VolleyListenerImpl<com.net.shop.car.manager.api.volley.Response>(
							new com.net.shop.car.manager.api.volley.Response(
									"imiaddcar")) {

						@Override
						public void deleveryResponse(
								com.net.shop.car.manager.api.volley.Response response) {
							// Only a successful reply closes the screen; a failure leaves the form
							// as it is.
							if (response.isSuccess()) {
								showToast("车辆绑定成功");
								View view = getWindow().peekDecorView();
								if (view != null) {
									InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									inputmanger.hideSoftInputFromWindow(
											view.getWindowToken(), 0);
								}
								finish();
							}
						}
					});
		}
			
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0: // 车牌省份
			// SetProvinceActivity signals success with result code 1, not RESULT_OK.
			if (resultCode == 1) {
				addnewcar_cphsz.setText(data.getStringExtra("province"));
				// A 赣 plate hides the frame and engine rows and resets the type to index 1 of the
				// resource arrays; any other province restores those rows and picks the first
				// entry of carTypeList2, which must not be empty.
				if (data.getStringExtra("province").equals("赣")) {
					chejiaohao_rl.setVisibility(View.GONE);
					car_type.setTag(carTypeKey[1]);
					car_type.setText(carTypeValue[1]);
					fadongji_ll.setVisibility(View.GONE);
				} else {
					car_type.setTag(carTypeList2.get(0).tag);
					car_type.setText(carTypeList2.get(0).text);
					chejiaohao_rl.setVisibility(View.VISIBLE);
					fadongji_ll.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 1:
			// The list screen returns the picked SimpleListObject under "selectedResult"; a cancel
			// leaves the current type unchanged.
			if (resultCode == RESULT_OK) {
				SimpleListObject sim = (SimpleListObject) data
						.getSerializableExtra("selectedResult");
				car_type.setTag(sim.tag);
				car_type.setText(sim.text);
			}
			break;
		}
	}

	// 通过江西数据库来判断车信息从而进行相应操作
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// The plate body is sent without its prefix, since the province is fixed as "赣", and
			// clsbdh carries the engine-number field upper-cased.
			postParameters.add(new BasicNameValuePair("hpno", "赣"));
			postParameters.add(new BasicNameValuePair("hpzl", car_type.getTag()
					.toString()));
			postParameters.add(new BasicNameValuePair("hphm", car_cph.getText()
					.toString().toUpperCase()));
			postParameters.add(new BasicNameValuePair("clsbdh", car_fdjh
					.getText().toString().toUpperCase()));
			System.out.println("  postParameters  "
					+ postParameters.toString());
			// The reply is stored in the shared result field before the message is sent, so the
			// Handler reads it only after this thread has written it.
			result = NetUtils.executePost(
					Constant.getServerRoot() + "info/carWf.do",
					postParameters);
			handler.sendEmptyMessage(0);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The "srearcar" counter goes up once for each reply, whatever it contains, even
				// an empty one.
				int quryNum = AddNewCarActivity.this.getIntegerFromSharedPreferences("srearcar");
				AddNewCarActivity.this.saveToSharedPreferences("srearcar",
						quryNum + 1);
				if (result != null && !"".equals(result)) {
					// An image reply is cut down to the file name after "img/", for example <img
					// src="img/a.png" /> becomes "img/a.png" and then "a.png", and the detail
					// screen gets the server root plus "img/a.png".
					if (result.contains("<img")
							&& !result.contains("该车辆暂无违法信息")) {
						result = result.replaceAll("<img src=\"", "").replace(
								"\" />", "");
						result = result.substring(result.indexOf("img/") + 4,
								result.length());
						Intent intent = new Intent();
						intent.setClass(AddNewCarActivity.this,
								ViotaionDetailListActivity.class);
						intent.putExtra("res", "jiangxi");
						intent.putExtra("titleText", addnewcar_cphsz.getText()
								.toString()
								+ car_cph.getText().toString());
						intent.putExtra("image_url",
								Constant.getServerRoot() + "img/" + result);
						startActivity(intent);
						View view = getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
						}
						finish();
					} else if (result.contains("label")) {
						result = result.substring(result.indexOf(">") + 1,
								result.length());
						result = result.substring(0, result.indexOf("<"));
						System.out.println(result);
						Toast.makeText(AddNewCarActivity.this,
								result.trim().replaceAll(" ", ""),
								Toast.LENGTH_LONG).show();
					}else if(result.contains("该车辆暂无违法信息")){
						result = "该车辆暂无违法信息";
						Intent intent = new Intent();
						intent.setClass(AddNewCarActivity.this,
								ViotaionDetailListActivity.class);
						intent.putExtra("titleText", addnewcar_cphsz.getText()
								.toString()
								+ car_cph.getText().toString());
						intent.putExtra("res", "jiangxi");
						intent.putExtra("image_url", result);
						startActivity(intent);
						View view = getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
						}
						finish();
					}
				}
				break;
			}
		}
	};
	/**
	 * Written on the worker thread and then reassigned during parsing on the main thread.
	 */
	private String result;

}
