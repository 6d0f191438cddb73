package com.net.shop.car.manager.BDLocation;

import com.net.shop.car.manager.Activity.BNGuideActivity;

/**
 * 导航界面（BDNavigationUtil 使用的名字），与 Activity.BNGuideActivity 是同一个界面
 */
public class BNDemoGuideActivity extends BNGuideActivity {
}
