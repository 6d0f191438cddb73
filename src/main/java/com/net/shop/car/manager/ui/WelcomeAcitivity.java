/*
 * Splash screen that shows the app version, starts the push service and, after 1.5 seconds, either
 * logs in with stored credentials or goes straight to MainActivity. A login is attempted only when
 * a login name is stored and the device is online. Every path ends by starting MainActivity and
 * finishing this screen, so the splash does not stay in the back stack.
 */
package com.net.shop.car.manager.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.push.Utils;
import com.net.shop.car.manager.utils.NetworkUtils;
import com.net.shop.car.manager.utils.StringAndDateUtils;

public class WelcomeAcitivity extends BaseActivity {

    private TextView tv;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        tv = (TextView) findViewById(R.id.version_name_tv);
        tv.setText("V"+getString(R.string.version_name));
        try {
            // A failure to start the push service is only printed, so startup still reaches the
            // delayed step.
            PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(this, "api_key"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Handler is created on the main thread, so the delayed Runnable runs there and can
        // start activities.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (checkUser()) {//如果账号存在，则登陆
                    doLogin();
                } else {//否则直接进入程序
                    actionStart(MainActivity.class);
                    finish();
                }
            }
        }, 1500);
    }

    private boolean checkUser() {
        String user = getStringFromSharedPreferences("LOGINNAME");
        // An empty or missing login name means there is no saved account.
        if (TextUtils.isEmpty(user)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //自动登录
    protected void doLogin() {
        // When offline, no login is tried and the stored credentials are left untouched.
        if(!NetworkUtils.isDisconnected(this)){
            App.i().login(getStringFromSharedPreferences("LOGINNAME"), getStringFromSharedPreferences("PASSWORD")
                    , StringAndDateUtils.nullStrToStr(getStringFromSharedPreferences("ANDROID_USER_ID"), "")
                    , StringAndDateUtils.nullStrToStr(getStringFromSharedPreferences("CHANNEL_ID"), ""), true, new App.OnLoginListener() {
                        @Override
                        public void onLogged() {
                            actionStart(MainActivity.class);
                            finish();
                        }

                        @Override
                        public void onLoggFailed(String errorMsg) {
                            // On failure, the saved password and user details are cleared but
                            // LOGINNAME is kept. needLogin is set to true, and MainActivity is
                            // still opened.
                            App.i().user = null;
                            saveToSharedPreferences("PASSWORD", null);
                            saveToSharedPreferences("USER_ID", null);
                            saveToSharedPreferences("USER_NAME", null);
                            saveToSharedPreferences("USER_HEAD_ICON", null);
                            saveToSharedPreferences("USER_VB", null);
                            App.i().needLogin = true;
                            actionStart(MainActivity.class);
                            finish();
                        }
                    });
        }else{
            actionStart(MainActivity.class);
            finish();
        }

    }
}
