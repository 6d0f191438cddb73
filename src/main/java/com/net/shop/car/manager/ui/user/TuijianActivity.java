/*
 * Lets the signed-in member submit one phone number. A click on the submit button checks the
 * field, asks for confirmation in a dialog, and only on confirm sends it with the member id
 * through dispatchNetWork. On success the text is stored on the cached user from App and the
 * screen closes; a cancel or failed request leaves both unchanged.
 */
package com.net.shop.car.manager.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.ui.dialog.CustomDialog;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;

public class TuijianActivity extends BaseActivity {

	private EditText name;
	private Button tijiao;

	@Override
	public int bindView() {
		return R.layout.activity_tuijian;
	}

	@Override
	public void initView() {
		setTitle("推荐人手机号");
		name=(EditText) findViewById(R.id.name);
		tijiao=(Button) findViewById(R.id.tijiao);
		tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty field shows a short toast and stops here; whitespace-only text is not
				// empty and reaches the dialog.
				if(TextUtils.isEmpty(name.getText().toString())){
					ToolAlert.toastShort(TuijianActivity.this, "手机号不能为空");
				}else{
					CustomDialog c=new CustomDialog(TuijianActivity.this, "确定推荐人手机号吗？");
					c.setListener(new CustomDialogListener() {
						
						@Override
						public void onDone() {
							updatetel();
						}
						
						@Override
						public void onCancel() {
						}
					});
					c.show();
				}
			}
		});
	}
	private void updatetel(){
		dispatchNetWork(JxcarRequestUtils.updatetell(App.i().getUser_2().getMemberId(), name.getText().toString()), new NetWorkCallBack() {
			
			@Override
			public void onSuccess(Response response) {
				// The field is read again here, so edits made while the request was pending are
				// what gets cached.
				App.i().getUser_2().setREFEREE_TEL(name.getText().toString());
				finish();
			}
			
			@Override
			public void onFail(int code, String errorDes) {
				
			}
		});
	}

}
