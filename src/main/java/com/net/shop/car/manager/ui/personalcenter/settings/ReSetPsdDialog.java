/*
 * Full-screen dialog that lets a logged-in user change their password. onCreate inflates the
 * layout and wires the back arrow and the confirm button to one shared click listener. The confirm
 * path checks the three fields locally, then posts a ModifyPassword request through VolleyCenter.
 * On success the new password is stored via App, and the dialog hides the keyboard and closes;
 * otherwise the server's error message is shown in a toast.
 */
package com.net.shop.car.manager.ui.personalcenter.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.ModifyPassword;
import com.net.shop.car.manager.api.volley.response.ModifyPasswordResponse;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.utils.BaseUtils;

public class ReSetPsdDialog extends FullScreenDialog{
	
	/**
	 * Context passed in by the caller, kept so the soft keyboard can be hidden before dismissing.
	 */
	private Context context;
	private ImageView title_back_btn;
	private TextView title_txt;
	private EditText old_psd,new_psd_sure,new_psd;
	private Button sure_resetpsd;
	
	public ReSetPsdDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.context=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_resetpsd);
		
		title_back_btn=(ImageView)findViewById(R.id.title_back_btn);
		title_txt=(TextView)findViewById(R.id.title_txt);
		title_back_btn.setOnClickListener(onClickListener);
		title_txt.setText("修改密码");
		
		old_psd=(EditText)findViewById(R.id.old_psd);
		new_psd_sure=(EditText)findViewById(R.id.new_psd_sure);
		new_psd=(EditText)findViewById(R.id.new_psd);
		
		sure_resetpsd=(Button)findViewById(R.id.sure_resetpsd);
		sure_resetpsd.setOnClickListener(onClickListener);
	}

	/**
	 * One listener dispatches by view id, so only the two views registered in onCreate reach it.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:
				// The keyboard is hidden before dismiss so it does not stay over the screen
				// underneath.
				BaseUtils.closeHideSoftInput(context, ReSetPsdDialog.this);
				ReSetPsdDialog.this.dismiss();
				break;
			case R.id.sure_resetpsd:
				doReSetPsd();
				break;
			}
		}
	};
	
	
	/**
	 * Checks run in order and stop at the first failure: empty old password, then a new length
	 * outside 6 to 16 (5 characters is rejected, 16 is accepted), then a confirmation mismatch,
	 * then a new password equal to the old one.
	 */
	protected void doReSetPsd() {
		final String oldPsd=old_psd.getText().toString();
		if(oldPsd.length()==0){
			Toast.makeText(activity, "请输入原密码", Toast.LENGTH_LONG).show();
			old_psd.requestFocus();
			return;
		}
		final String strnewpsd=new_psd.getText().toString();
		if(strnewpsd.length()<6 || strnewpsd.length()>16){
			Toast.makeText(activity, "新密码必须是6至16位的有效字符", Toast.LENGTH_LONG).show();
			old_psd.requestFocus();
			return;
		}
		String strnewpsdsure=new_psd_sure.getText().toString();
		// equals compares exactly, so a trailing space in one field counts as a mismatch.
		if(!strnewpsdsure.equals(strnewpsd)){
			Toast.makeText(activity, "新密码与确认密码不一致", Toast.LENGTH_LONG).show();
			old_psd.requestFocus();
			return;
		}
		
		if(oldPsd.equals(strnewpsd)){
			Toast.makeText(activity, "新密码与旧密码相同", Toast.LENGTH_LONG).show();
			new_psd.requestFocus();
			return;
		}
		
		// The account name is read from shared preferences under the LOGINNAME key.
		final ModifyPassword mdp=new ModifyPassword(activity.getStringFromSharedPreferences("LOGINNAME"), oldPsd, strnewpsd);
		
		VolleyCenter.getVolley().addPostRequest(mdp, new VolleyListenerImpl<ModifyPasswordResponse>(new ModifyPasswordResponse()) {
			@Override
			public void deleveryResponse(ModifyPasswordResponse response) {
				if(response.isSuccess()){
					// The password is saved only after the server reports success, so a failed
					// request leaves the stored password unchanged.
					App.i().saveNewPsd(strnewpsd);
					Toast.makeText(activity, "密码修改成功，请牢记", Toast.LENGTH_LONG).show();
					BaseUtils.closeHideSoftInput(context, ReSetPsdDialog.this);
					ReSetPsdDialog.this.dismiss();
				}else{
					Toast.makeText(activity, response.getErrorMsg(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
