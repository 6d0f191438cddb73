/*
 * Profile screen that loads the member's details from the server, saves edits, and replaces the
 * avatar. onResume runs each time the screen returns to the front and re-fetches through
 * getMemberInfo, so changes made in the phone-binding or referee screens show on return. Avatar
 * changes go through a chain of onActivityResult calls: gallery or camera, then the system crop
 * activity, then upload, which resizes, saves to a file and posts it in an AsyncTask. A successful
 * upload triggers getMemberInfo again so the stored picture URL is refreshed. The cached user from
 * App.i().getUser_2() is read throughout and updated after successful saves.
 */
package com.net.shop.car.manager.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.GetMemberInfo;
import com.net.shop.car.manager.api.volley.request.ModifyMember;
import com.net.shop.car.manager.api.volley.response.GetMemberInfoResponse;
import com.net.shop.car.manager.utils.Constants;
import com.net.shop.car.manager.utils.HttpAssist;
import com.net.shop.car.manager.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：查看、修改资料、更换头像
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for the three activity results handled in onActivityResult; they must stay
	 * distinct.
	 */
	private static final int IMAGE_REQUEST_CODE = 11;
	private static final int CAMERA_REQUEST_CODE = 12;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/**
	 * Dialog order matters: index 0 is the gallery and index 1 the camera, matching the cases in
	 * setHeadPic.
	 */
	private String[] items = {"选择本地图片", "拍照"};

	private ImageView headIcon;
	private TextView mobileTv;
	private TextView refereeTv;
	private EditText nameEt, emailEt, qqEt, areaEt, birthEt;
	private Button saveBtn;
	/**
	 * Last member returned by the server; set only when a fetch succeeds with a non-null member.
	 */
	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		setTitle("个人资料");
		headIcon = (ImageView) findViewById(R.id.personal_info_head_iv);
		mobileTv = (TextView) findViewById(R.id.personal_info_mobile_tv);
		refereeTv = (TextView) findViewById(R.id.personal_info_referee_tv);
		nameEt = (EditText) findViewById(R.id.personal_info_name_et);
		emailEt = (EditText) findViewById(R.id.personal_info_email_et);
		qqEt = (EditText) findViewById(R.id.personal_info_qq_et);
		areaEt = (EditText) findViewById(R.id.personal_info_area_et);
		birthEt = (EditText) findViewById(R.id.personal_info_birth_et);
		saveBtn = (Button) findViewById(R.id.personal_info_save_btn);
		headIcon.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		findViewById(R.id.personal_info_mobile_rl).setOnClickListener(this);
		findViewById(R.id.personal_info_referee_rl).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Member user = App.i().getUser_2();
		// Without a logged-in user nothing here can load, so the screen closes itself.
		if (user == null) {
			finish();
			return;
		}
		mobileTv.setText(user.getMobile());
		// Shows the locally cached values at once; getMemberInfo then overwrites the mobile number
		// with the server's.
		refereeTv.setText(TextUtils.isEmpty(user.getREFEREE_TEL()) ? "未设置" : user.getREFEREE_TEL());
		getMemberInfo();
	}

	private void getMemberInfo() {
		VolleyCenter.getVolley().addPostRequest(new GetMemberInfo(App.i().getUser_2().getMemberId(), ""),
				new VolleyListenerImpl<GetMemberInfoResponse>(new GetMemberInfoResponse()) {

					@Override
					public void deleveryResponse(GetMemberInfoResponse response) {
						// A failed request or a missing member leaves the fields as they were,
						// including any unsaved edits.
						if (response.isSuccess() && response.getMember() != null) {
							member = response.getMember();
							nameEt.setText(member.getName());
							emailEt.setText(member.getEmail());
							qqEt.setText(member.getQq());
							areaEt.setText(member.getArea());
							birthEt.setText(member.getBirth());
							mobileTv.setText(member.getMobile());
							// A server picture URL wins and is also copied into the cached user;
							// the cached bitmap is used only when the URL is empty.
							if (!TextUtils.isEmpty(member.getPicUrl())) {
								App.i().getUser_2().setPicUrl(member.getPicUrl());
								ImageLoader.getInstance().displayImage(member.getPicUrl(), headIcon);
							} else if (App.i().getUser_2().getHeadIcon() != null) {
								headIcon.setImageBitmap(App.i().getUser_2().getHeadIcon());
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_info_head_iv:
			setHeadPic();
			break;
		case R.id.personal_info_save_btn:
			saveInfo();
			break;
		case R.id.personal_info_mobile_rl:
			actionStart(BangdingdianhuaActivity.class);
			break;
		case R.id.personal_info_referee_rl:
			actionStart(TuijianActivity.class);
			break;
		default:
			break;
		}
	}

	private void saveInfo() {
		// Only the id and the five editable fields are sent; mobile and referee are changed on
		// their own screens.
		final Member edit = new Member();
		edit.setMemberId(App.i().getUser_2().getMemberId());
		edit.setName(nameEt.getText().toString().trim());
		edit.setEmail(emailEt.getText().toString().trim());
		edit.setQq(qqEt.getText().toString().trim());
		edit.setArea(areaEt.getText().toString().trim());
		edit.setBirth(birthEt.getText().toString().trim());
		// Disabled until the response arrives, which stops duplicate save requests.
		saveBtn.setClickable(false);
		VolleyCenter.getVolley().addPostRequest(new ModifyMember(edit),
				new VolleyListenerImpl<Response>(new Response("imiupdatemember")) {

					@Override
					public void deleveryResponse(Response response) {
						saveBtn.setClickable(true);
						if (response.isSuccess()) {
							// Of the saved fields, only the name is written back to the cached
							// user and to USER_NAME in preferences.
							App.i().getUser_2().setName(edit.getName());
							saveToSharedPreferences("USER_NAME", edit.getName());
							showToast("保存成功");
						}
					}
				});
	}

	/**
	 * 设置头像（同 MainActivity.setHeadPic）
	 */
	public void setHeadPic() {
		new AlertDialog.Builder(this).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
					intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
					break;
				case 1:
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (ImageUtils.hasSdcard()) {
						// The old file is deleted first so a stale photo cannot be mistaken for
						// the new capture.
						File picFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
						if (picFile.exists()) {
							picFile.delete();
						}
						// Without a storage card no output file is given, and the camera result
						// then only shows a toast in onActivityResult.
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
					}
					startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
					break;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than cancelled proceeds, so backing out of the picker, camera or crop
		// does nothing.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (ImageUtils.hasSdcard()) {
					// Reads the photo back from the same file that was passed as EXTRA_OUTPUT in
					// setHeadPic.
					startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case RESULT_REQUEST_CODE:
				// The crop activity returns the bitmap itself in the "data" extra because
				// return-data is requested.
				if (data != null && data.getExtras() != null) {
					Bitmap photo = data.getExtras().getParcelable("data");
					upload(photo);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 剪切图片
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks for a square crop (aspect 1:1) scaled to 160x160 pixels.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private void upload(Bitmap photo) {
		if (photo == null) {
			return;
		}
		// A 160x160 crop exceeds the 120 limit, so it is passed to decodeToSpecifySize with
		// 120x120; an image of 120 or less on both sides is kept as is.
		if (photo.getWidth() > 120 || photo.getHeight() > 120) {
			photo = ImageUtils.decodeToSpecifySize(photo, 120, 120);
		}
		final Bitmap bitmap = photo;
		// The bitmap is written to HEAD_IOCN_PATH first because the upload sends that file, not
		// the bitmap.
		final File file = new File(Constants.HEAD_IOCN_PATH);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		ImageUtils.saveBitmap(photo, Constants.HEAD_IOCN_PATH);
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("memberid", App.i().getUser_2().getMemberId());
				// The name is the current time in milliseconds followed by the suffix, e.g. 1000
				// gives "1000head_icon.jpg".
				map.put("content", System.currentTimeMillis() + "head_icon.jpg");
				try {
					// Success means the JSON reply has "flag" equal to "success"; a reply that
					// does not parse, or a null pointer during the call, ends in false.
					JSONObject object = new JSONObject(HttpAssist.uploadFile(file, map));
					return "success".equals(object.getString("flag"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					// Runs on the main thread; the image is cached and shown, then member info is
					// reloaded to pick up the new picture URL.
					App.i().getUser_2().setHeadIcon(bitmap);
					headIcon.setImageBitmap(bitmap);
					showToast("头像修改成功");
					getMemberInfo();
				} else {
					showToast("头像上传失败");
				}
			}
		}.execute();
	}
}
