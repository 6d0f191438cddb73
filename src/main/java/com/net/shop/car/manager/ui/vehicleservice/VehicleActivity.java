/*
 * Runs a tabbed screen in which the SwitchWidget picks one of four fragments to show in
 * R.id.framelayout. Each fragment is created and added only the first time its tab is chosen. Each
 * later choice hides the fragment that is showing and shows the chosen one in the same
 * transaction, so fragments keep their state between switches. The three NewVehicleFragment tabs
 * differ only in the "key" argument they receive. A back press goes first to the showing fragment,
 * and the activity handles it only when the fragment declines.
 */
package com.net.shop.car.manager.ui.vehicleservice;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.ui.view.SwitchWidget;

/**
 * 车务代办页面
 */
public class VehicleActivity extends BaseActivity implements
        SwitchWidget.OnSwitchedListener {
    /**
     * initView registers this activity as the widget's listener, so onItemSelected runs on every
     * tab change.
     */
    private SwitchWidget Menu;

    /**
     * Tab indices that onItemSelected maps to fragments; any other index changes nothing on screen
     * but is still stored in currentIndex.
     */
    private final int MENU_head = 0;
    private final int MENU_nianjian = 1;
    private final int MENU_weizhang = 2;
    private final int MENU_huanzheng = 3;

    private HeadFragment myHeadFragment;
    private NewVehicleFragment nianjian;
    private NewVehicleFragment weizhang;
    private NewVehicleFragment huanzhen;
    /**
     * Null until the first tab is chosen; showFragment updates it after every commit.
     */
    private BackFragment mCurrentShowFragment;
    private int currentIndex;

    @Override
    public int bindView() {
        return R.layout.activity_vehicle;
    }

    @Override
    public void initView() {
        setTitle("车务代办");
        Menu = (SwitchWidget) findViewById(R.id.Menu);
        Menu.setOnSwitchedListener(VehicleActivity.this);
    }

    @Override
    public void onItemSelected(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        switch (index) {
            case MENU_head:
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                if (myHeadFragment == null) {
                    myHeadFragment = new HeadFragment();
                    // Adding only on creation keeps a single instance per tab in the container;
                    // later visits just show the existing one.
                    fragmentTransaction.add(R.id.framelayout, myHeadFragment);
                }
                showFragment(fragmentTransaction, myHeadFragment);
                break;
            case MENU_nianjian:
                FragmentTransaction fragmentTransaction1 = fragmentManager
                        .beginTransaction();
                if (nianjian == null) {
                    nianjian = new NewVehicleFragment();
                    fragmentTransaction1.add(R.id.framelayout, nianjian);
                    Bundle b = new Bundle();
                    b.putString("key", "机动车年检");
                    // The arguments are attached before the transaction commits, so the fragment
                    // already has its "key" when it is first created.
                    nianjian.setArguments(b);
                }
                showFragment(fragmentTransaction1, nianjian);
                break;
            case MENU_weizhang:
                FragmentTransaction fragmentTransaction2 = fragmentManager
                        .beginTransaction();
                if (weizhang == null) {
                    weizhang = new NewVehicleFragment();
                    fragmentTransaction2.add(R.id.framelayout, weizhang);
                    Bundle c = new Bundle();
                    c.putString("key", "代缴罚款");
                    weizhang.setArguments(c);
                }
                showFragment(fragmentTransaction2, weizhang);
                break;
            case MENU_huanzheng:
                FragmentTransaction fragmentTransaction3 = fragmentManager
                        .beginTransaction();
                if (huanzhen == null) {
                    huanzhen = new NewVehicleFragment();
                    fragmentTransaction3.add(R.id.framelayout, huanzhen);
                    Bundle d = new Bundle();
                    d.putString("key", "驾照换证");
                    huanzhen.setArguments(d);
                }
                showFragment(fragmentTransaction3, huanzhen);
                break;
            default:
                break;
        }
        this.currentIndex = index;
    }

    /**
     * 隐藏上个fragment,显示要显示的fragment
     */
    private void showFragment(FragmentTransaction fragmentTransaction,
                              BackFragment fragment) {

        if (mCurrentShowFragment != null) {
            fragmentTransaction.hide(mCurrentShowFragment);
        }
        // Hiding and showing happen in one committed transaction, so the old and new fragments
        // switch together.
        fragmentTransaction.show(fragment).commit();
        mCurrentShowFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // goBack returning true means the fragment handled the press itself; only false lets the
        // activity go back.
        if (!mCurrentShowFragment.goBack()) {
            super.onBackPressed();
        }
    }
}
