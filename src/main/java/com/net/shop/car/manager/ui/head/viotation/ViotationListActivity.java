/*
 * Lists the logged-in member's cars, reloading them from the server on every resume and
 * redirecting to login when no user is available. Tapping a car opens its violation detail list
 * with the car_no, car_id, car_type and car_cjh extras. A long press asks for confirmation and
 * then sends a delete request; the car is removed locally only after the server reports success.
 * The title comes from getTitleText, so subclasses can rename the screen.
 */
package com.net.shop.car.manager.ui.head.viotation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.ViotationInfo;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.CarList;
import com.net.shop.car.manager.api.volley.request.DeleteCar;
import com.net.shop.car.manager.api.volley.response.CarListResponse;
import com.net.shop.car.manager.ui.dialog.CustomDialog;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;

import java.util.ArrayList;

/**
 * 违章查询：我的车辆列表（imicars），添加车辆，长按删除，点击查询违章
 */
public class ViotationListActivity extends BaseActivity implements View.OnClickListener {

	private ListView carListView;
	private TextView emptyTv;
	/**
	 * Shared with ViotationAdapter; each change here is followed by notifyDataSetChanged and an
	 * update of the empty hint.
	 */
	private ArrayList<ViotationInfo> cars = new ArrayList<ViotationInfo>();
	private ViotationAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viotation_car_list);
		setTitle(getTitleText());
		carListView = (ListView) findViewById(R.id.viotation_list_lv);
		emptyTv = (TextView) findViewById(R.id.viotation_list_empty);
		findViewById(R.id.viotation_list_add).setOnClickListener(this);
		adapter = new ViotationAdapter(this, cars);
		carListView.setAdapter(adapter);
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ViotationInfo info = cars.get(position);
				Intent intent = new Intent(ViotationListActivity.this, ViotaionDetailListActivity.class);
				intent.putExtra("car_no", info.getCar());
				intent.putExtra("car_id", info.getCar_id());
				intent.putExtra("car_type", info.getCar_type());
				intent.putExtra("car_cjh", info.getCar_cjh());
				startActivity(intent);
			}
		});
		carListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteCar(cars.get(position));
				return true;
			}
		});
	}

	/**
	 * A hook for subclasses, read once in onCreate to set the title.
	 */
	protected String getTitleText() {
		return "我的车辆";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked before any request, because getCars dereferences getUser_2; finish removes this
		// screen after sending the user to login.
		if (App.i().needLogin || App.i().getUser_2() == null) {
			gotoLogin();
			finish();
			return;
		}
		// Reloading on each resume brings in cars added in AddNewCarActivity.
		getCars();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.viotation_list_add) {
			actionStart(AddNewCarActivity.class);
		}
	}

	private void getCars() {
		VolleyCenter.getVolley().addGetRequest(new CarList(App.i().getUser_2().getMemberId()),
				new VolleyListenerImpl<CarListResponse>(new CarListResponse()) {

					@Override
					public void deleveryResponse(CarListResponse response) {
						// A failure leaves the old list on screen; a success replaces the whole
						// list, so rows do not pile up across resumes.
						if (response.isSuccess()) {
							cars.clear();
							cars.addAll(response.getVioList());
							adapter.notifyDataSetChanged();
							emptyTv.setVisibility(cars.isEmpty() ? View.VISIBLE : View.GONE);
						}
					}
				});
	}

	private void deleteCar(final ViotationInfo info) {
		// Nothing is sent until the user confirms in this dialog.
		CustomDialog dialog = new CustomDialog(this, "确定删除车辆 " + info.getCar() + " 吗？");
		dialog.setListener(new CustomDialogListener() {
			@Override
			public void onDone() {
				VolleyCenter.getVolley().addGetRequest(new DeleteCar(info.getCar_id()),
						new VolleyListenerImpl<Response>(new Response("imidelcar")) {

							@Override
							public void deleveryResponse(Response response) {
								if (response.isSuccess()) {
									showToast("车辆已删除");
									// Removes the instance captured at long-press time instead of
									// reloading the list from the server.
									cars.remove(info);
									adapter.notifyDataSetChanged();
									emptyTv.setVisibility(cars.isEmpty() ? View.VISIBLE : View.GONE);
								}
							}
						});
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}
}
