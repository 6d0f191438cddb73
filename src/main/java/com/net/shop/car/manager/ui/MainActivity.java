package com.net.shop.car.manager.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.BaseFragment;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.VersionInfo;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.GetHeadpictures;
import com.net.shop.car.manager.api.volley.request.GetVersionUpdateInfo;
import com.net.shop.car.manager.api.volley.response.GetHeadPicturesResponse;
import com.net.shop.car.manager.api.volley.response.VersionUpdateInfoResponse;
import com.net.shop.car.manager.event.Event;
import com.net.shop.car.manager.service.DownAPKService;
import com.net.shop.car.manager.ui.chezhoubian.ChezhoubianDialog;
import com.net.shop.car.manager.ui.dialog.CustomDialog;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.head.NewHeadFragment;
import com.net.shop.car.manager.ui.order.OrderManagerFragment;
import com.net.shop.car.manager.ui.personalcenter.PersonalCenterFragment;
import com.net.shop.car.manager.ui.personalcenter.msg.MyMessageDetailDialog;
import com.net.shop.car.manager.ui.shops.ShopListActivity;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.net.shop.car.manager.ui.view.SwitchWidget;
import com.net.shop.car.manager.utils.Constants;
import com.net.shop.car.manager.utils.HttpAssist;
import com.net.shop.car.manager.utils.ImageUtils;
import com.net.shop.car.manager.utils.RestUtil;
import com.net.shop.car.manager.utils.StrUtils;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements
        SwitchWidget.OnSwitchedListener {
    private RelativeLayout shoushuo;

    private final int MENU_HEAD = 0;
    private final int MENU_LAUNCHER = 1;
    private SwitchWidget mBottomMenu;
    private NewHeadFragment mHeadFragment;
    private AroundCarFragment mAroundCarFragment;

    private OrderManagerFragment mMyOrderFragment;

    private PersonalCenterFragment mCenterFragment;

    private final int MENU_PERSONALCENTER = 3, MENU_GUAGUALE = 2;
    private BaseFragment mCurrentShowFragment;
    private ActionBar actionBar;
    /**
     * 记录当前选择的菜单项位置
     */
    private int currentIndex;

    public static int versionCode;

    /**
     * 使用照相机拍照获取图片
     */
    private static final int CAMERA_REQUEST_CODE = 12;
    /**
     * 使用相册中的图片
     */
    private static final int IMAGE_REQUEST_CODE = 11;
    /**
     * 截取后返回的请求码
     */
    private static final int RESULT_REQUEST_CODE = 2;

    private String[] items = {"选择本地图片", "拍照"};
    /**
     * 拍照保存的图片文件名
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";

    LocationClient mLocationClient; // 定位

    private double latitude;
    private double longitude;


    private TextView iv_mess_unread_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mHandler = new MyHandler();
        try {
            versionCode = getPackageManager().getPackageInfo(
                    "com.net.shop.car.manager", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = -1;
            e.printStackTrace();
        }

        getVersion(true);
        ShareSDK.initSDK(this);
        App.i().setMainCreate(true);

        getGpsData();

        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }

        actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        initViews();
        gotoPushDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.i().setMainCreate(false);
        ShareSDK.stopSDK();

        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    private void getGpsData() {

        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    App app = (App) MainActivity.this.getApplication();
                    final String forAD = app
                            .getFromSharedPreferences("updata");
                    NewHeadFragment.getNetImageFlag = false;
                    VolleyCenter.getVolley().addGetRequest(
                            new GetHeadpictures("-1", String
                                    .valueOf(latitude), String
                                    .valueOf(longitude)),
                            new VolleyListenerImpl<GetHeadPicturesResponse>(
                                    new GetHeadPicturesResponse()) {

                                @Override
                                public void deleveryResponse(
                                        GetHeadPicturesResponse response) {
                                    if (response.isSuccess()) {
                                        if (response.getStringContent() != null
                                                && !response
                                                .getStringContent()
                                                .equals(forAD)) {
                                            if (forAD == null) { // 如果缓存中没有，新版本；反之旧版本
                                                VersionInfo versionInfo = response
                                                        .getVersionInfo();
                                                if (versionInfo != null) {
                                                    MainActivity.this
                                                            .notifyVersion(versionInfo);
                                                }
                                                NewHeadFragment.getNetImageFlag = false;
                                                mHeadFragment
                                                        .downImageView(
                                                                response
                                                                        .getHeadPictures(),
                                                                true);// 新的
                                            } else {
                                                NewHeadFragment.getNetImageFlag = false;
                                                mHeadFragment
                                                        .downImageView(
                                                                response
                                                                        .getHeadPictures(),
                                                                false);// 旧的
                                            }
                                            app.saveToSharedPreferences(
                                                    "updata",
                                                    response.getStringContent());

                                            if (mHeadFragment != null) {
                                                if (mHeadFragment
                                                        .getPagerAdapter() != null) {
                                                    mHeadFragment
                                                            .getPagerAdapter()
                                                            .getLocationDB();
                                                }
                                            }
                                        }

                                    }

                                }
                            });
                }
            }
        });
    }

    private void initViews() {
        mBottomMenu = (SwitchWidget) findViewById(R.id.main_bottom);
        mBottomMenu.setOnSwitchedListener(this);
        iv_mess_unread_icon = (TextView) findViewById(R.id.iv_mess_unread_icon);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        freshMyMessage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public interface ProgressListener {
        void transferred(long num);
    }

    class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                iv_mess_unread_icon.setVisibility(View.VISIBLE);
            }
        }
    }

    public class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out,
                                    final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            this.transferred += len;
            this.listener.transferred(this.transferred);
        }

        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }

    public class CustomMultipartEntity extends MultipartEntity {

        private final ProgressListener listener;

        public CustomMultipartEntity(final ProgressListener listener) {
            super();
            this.listener = listener;
        }

        public CustomMultipartEntity(final HttpMultipartMode mode,
                                     final ProgressListener listener) {
            super(mode);
            this.listener = listener;
        }

        public CustomMultipartEntity(HttpMultipartMode mode, final String boundary,
                                     final Charset charset, final ProgressListener listener) {
            super(mode, boundary, charset);
            this.listener = listener;
        }

        @Override
        public void writeTo(final OutputStream outstream) throws IOException {
            super.writeTo(new CountingOutputStream(outstream, this.listener));
        }

    }

    @Override
    public void onItemSelected(int index) {
        View mCustView = getLayoutInflater().inflate(R.layout.actionbar_title_center,
                null);
        TextView actionbarTitle = (TextView) mCustView.findViewById(R.id.actionbar_title);
        FragmentTransaction fragmentTransaction = null;
        switch (index) {
            case MENU_HEAD: // 首页
                View actionBarButtons = inflater.inflate(R.layout.title_main, new LinearLayout(this),
                        false);
                actionBar.setCustomView(actionBarButtons);
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                shoushuo = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.shoushuo);
                shoushuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, ShopListActivity.class);
                        startActivity(intent);
                    }
                });
                fragmentTransaction = fragmentManager.beginTransaction();
                if (mHeadFragment == null) {
                    mHeadFragment = new NewHeadFragment();
                    fragmentTransaction.add(R.id.main_fragcontainer, mHeadFragment);
                }
                freshMyMessage();
                showFragment(fragmentTransaction, mHeadFragment);
                break;
            case MENU_LAUNCHER: // 车周边

                actionBar.setCustomView(mCustView, new ActionBar.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                ActionBar.LayoutParams mP = (ActionBar.LayoutParams) mCustView
                        .getLayoutParams();
                mP.gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
                mP.gravity |= Gravity.CENTER_HORIZONTAL;
                actionBar.setDisplayShowCustomEnabled(true);
                actionbarTitle.setText("车周边");

                fragmentTransaction = fragmentManager.beginTransaction();
                if (mAroundCarFragment == null) {
                    mAroundCarFragment = new AroundCarFragment();
                    fragmentTransaction
                            .add(R.id.main_fragcontainer, mAroundCarFragment);
                }
                freshMyMessage();
                showFragment(fragmentTransaction, mAroundCarFragment);
                break;
            case MENU_GUAGUALE: // 我的订单
                if (App.i().needLogin || App.i().getUser_2() == null) {
                    mBottomMenu.setItemSelected(currentIndex);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                actionBar.setCustomView(mCustView, new ActionBar.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                ActionBar.LayoutParams mP1 = (ActionBar.LayoutParams) mCustView
                        .getLayoutParams();
                mP1.gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
                mP1.gravity |= Gravity.CENTER_HORIZONTAL;
                actionBar.setDisplayShowCustomEnabled(true);
                actionbarTitle.setText("我的订单");
                fragmentTransaction = fragmentManager.beginTransaction();
                if (mMyOrderFragment == null) {
                    mMyOrderFragment = new OrderManagerFragment();
                }
                if (!mMyOrderFragment.isAdded()) {
                    fragmentTransaction
                            .add(R.id.main_fragcontainer, mMyOrderFragment);
                }
                freshMyMessage();
                showFragment(fragmentTransaction, mMyOrderFragment);
                break;

            case MENU_PERSONALCENTER: // 个人中心
                actionBar.setCustomView(mCustView, new ActionBar.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                ActionBar.LayoutParams mP2 = (ActionBar.LayoutParams) mCustView
                        .getLayoutParams();
                mP2.gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
                mP2.gravity |= Gravity.CENTER_HORIZONTAL;
                actionBar.setDisplayShowCustomEnabled(true);
                actionbarTitle.setText("个人中心");

                fragmentTransaction = fragmentManager.beginTransaction();
                if (mCenterFragment == null) {
                    mCenterFragment = new PersonalCenterFragment();
                    fragmentTransaction.add(R.id.main_fragcontainer, mCenterFragment);
                }
                boolean addFlag = mCenterFragment.isAdded();
                iv_mess_unread_icon.setVisibility(View.INVISIBLE);
                showFragment(fragmentTransaction, mCenterFragment);
                break;
        }
        currentIndex = index;
    }

    public void gotoCheZhouBian() {
        ChezhoubianDialog chezhoubianDialog = new ChezhoubianDialog(this);
        chezhoubianDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomMenu.setItemSelected(currentIndex);
            }
        });
        chezhoubianDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果码不等于取消时候
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    if (ImageUtils.hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(MainActivity.this, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            upload(photo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upload(Bitmap photo) {
        if (photo != null) {
            if (photo.getWidth() > 120 || photo.getHeight() > 120) {
                photo = ImageUtils.decodeToSpecifySize(photo, 120, 120);
            }
            final Bitmap bitmap = photo;
            File file = new File(Constants.HEAD_IOCN_PATH);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            ImageUtils.saveBitmap(photo, Constants.HEAD_IOCN_PATH);
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    return uploadFile(file);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        App.i().getUser_2().setHeadIcon(bitmap);
                        // 更新头像
                        if (mCenterFragment == null) {
                            mBottomMenu.setItemSelected(MENU_PERSONALCENTER);
                            onItemSelected(MENU_PERSONALCENTER);
                        }
                    }
                }
            }.execute();
        }
    }

    private boolean uploadFile(File uploadFile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", App.i().getUser_2()
                .getMemberId());
        params.put("content", System.currentTimeMillis() + "head_icon.jpg");
        String str = HttpAssist.uploadFile(uploadFile, params);
        try {
            JSONObject object = new JSONObject(str);
            String flag = object.getString("flag");
            if (flag != null && flag.equals("success")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 剪切图片
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    public void setHeadPic() {
        new AlertDialog.Builder(this).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                                null);
                        intentFromGallery.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intentFromGallery,
                                IMAGE_REQUEST_CODE);
                        break;
                    case 1:
                        Intent intentFromCapture = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // 判断存储卡是否可用，存储照片文件
                        if (ImageUtils.hasSdcard()) {
                            File picFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                            if (picFile.exists()) {
                                picFile.delete();
                            }
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
                        }

                        startActivityForResult(intentFromCapture,
                                CAMERA_REQUEST_CODE);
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

    public void notifyVersion(VersionInfo versionInfo) {
    }

    /**
     * 显示fragment
     *
     * @param fragment
     */
    private void showFragment(FragmentTransaction fragmentTransaction,
                              BaseFragment fragment) {
        if (mCurrentShowFragment != null) {
            fragmentTransaction.hide(mCurrentShowFragment);
        }
        fragmentTransaction.show(fragment).commit();
        mCurrentShowFragment = fragment;
    }

    public void refreshJiFen() {
        if (mCenterFragment != null) {
            try {
                mCenterFragment.freshJifen();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshDingDan() {
        if (mCenterFragment != null) {
            try {
                mCenterFragment.refreshMyDingDang();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void eventReceived(Event event) {
        super.eventReceived(event);
        if (event.eventCode == 2) {
            refreshJiFen();
        }

    }

    @SuppressLint("InlinedApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitApp();
        }
        return false;
    }

    private long exitTime = 0;

    public void ExitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    public void getVersion(final boolean is_auto) {
        VolleyCenter.getVolley().addGetRequest(new GetVersionUpdateInfo(),
                new VolleyListenerImpl<VersionUpdateInfoResponse>(
                        new VersionUpdateInfoResponse()) {
                    @Override
                    public void deleveryResponse(VersionUpdateInfoResponse response) {
                        if (response.isSuccess()) {
                            System.out.println("code:" + response.getVersionInfo().getVERSION_CODE());
                            if (versionCode < Integer.parseInt(response.getVersionInfo().getVERSION_CODE()))
                                showDownAPKDialog(response.getVersionInfo().getVERSION_URL());
                            else if (is_auto == false)
                                App.i().showToast("当前已是最新版本！");
                        }
                    }
                });
    }

    private void showDownAPKDialog(final String url) {
        CustomDialog customDialog = new CustomDialog(this, "发现新版本更新，立即更新？");
        customDialog.setLeftBtn("暂不更新");
        customDialog.setRightBtn("立即体验");
        customDialog.setTitle("版本更新");
        customDialog.setListener(new CustomDialogListener() {
            @Override
            public void onDone() {
            }

            @Override
            public void onCancel() {
                Intent updateIntent = new Intent(MainActivity.this, DownAPKService.class);
                updateIntent.putExtra("downAPP", url);
                startService(updateIntent);
            }
        });
        customDialog.show();
    }

    private void freshMyMessage() {
        if (App.i().getUser_2() != null) {

            if (App.i().getUser_2().getMemberId() != null) {
                App.i().getExecutorService().submit(new Runnable() {
                    @Override
                    public void run() {
                        // 获取未读消息
                        Map<String, Object> paramap = new HashMap<String, Object>();
                        paramap.put("type", "imiselmcount");
                        paramap.put("member_id", App.i().user.getMemberId());
                        String retStr = RestUtil.post(paramap);
                        Map<String, Object> map = JSON.parseObject(retStr, Map.class);
                        Message mMsg = new Message();
                        if (StrUtils.getMapKeyVal(map, "flag").equals("success")) {
                            String count = StrUtils.getMapKeyVal(map, "count");
                            if (Integer.parseInt(count) > 0) {
                                mMsg.what = Integer.parseInt(count);
                                mHandler.sendMessage(mMsg);
                            }
                        }
                    }
                });
            }

        }
    }

    private MyHandler mHandler;

    private void gotoPushDialog() {
        Intent intent = getIntent();
        String push = intent.getStringExtra("PUSH");
        if (push == null)
            return;
        if ("push".equals(push)) {
            String UUID = intent.getStringExtra("UUID");
            String title = intent.getStringExtra("TITLE");
            Map<String, Object> mapData = new HashMap<>();
            mapData.put("UUID", UUID);
            mapData.put("TITLE", title);
            mapData.put("push", "1");
            MyMessageDetailDialog dialog = new MyMessageDetailDialog(this, mapData);
            dialog.show();
        }
    }
}
