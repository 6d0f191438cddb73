/*
 * Shows one seller's header details and a row of tabs, one per service the seller offers, with
 * each tab switching the panel below to that service's fragment. initData takes a serialized Shop
 * and an optional service id from the launching Intent, fills the header, then requests the seller
 * detail. The response supplies the phone, name, address and a comma-separated service list, and
 * ServiceType lookups turn that list into tabs. Picking a tab builds its fragment the first time,
 * adds it to R.id.tabs and hides the previous one. The call and map buttons, the fragments and the
 * introduction screen all read the same Shop held in sp.
 */
package com.net.shop.car.manager.ui.shops;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;
import com.net.shop.car.manager.tool.ToolAlert;
import com.net.shop.car.manager.ui.baidumap.Mapgotoseller;
import com.net.shop.car.manager.ui.personalcenter.dingdan.DialPhoneDialog;
import com.net.shop.car.manager.ui.vehicleservice.BackFragment;
import com.net.shop.car.manager.ui.view.TabIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopInfoActivity extends BaseActivity implements TabIndicator.OnTabSelectedListener {

    /**
     * Each service fragment is created at most once, on the first selection of its tab, and is
     * then reused by hiding and showing it.
     */
    private TuoCheFragment tuoche;
    private LujiuFragment lujiu;
    private BaoYangFragment baoyang;
    private XiCheFragment xiche;
    private AgentFragment daiban;
    private DaiJiaFragment daijia;
    private WeiXiuFragment weixiu;
    private TabIndicator tab;
    private TextView address;
    private TextView shopname;
    private ImageView shop_logo;
    private ImageView voucherYesIv;
    private LinearLayout xiangqin;
    /**
     * Shop from the launching Intent; its phone is later replaced by the detail response before it
     * is passed on to fragments, the map and the introduction screen.
     */
    private Shop sp;
    /**
     * Tab categories in server order, so an index here is the position given to tab.selectTab;
     * only onSuccess appends to it.
     */
    private ArrayList<CategoryEntity> list = new ArrayList<CategoryEntity>();
    private String[] type;
    /**
     * Fragment to hide on the next switch; null until the first tab is shown.
     */
    private BackFragment mCurrentShowFragment;
    /**
     * Service id requested through the "serviceType" extra, compared with CategoryEntity ids to
     * choose the starting tab.
     */
    private String service_type;

    @Override
    public int bindView() {
        return R.layout.activity_shopinfo;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The field is overwritten even when the loop below finds nothing, so a new Intent that
        // arrives before the detail response still sets the tab that onSuccess will pick.
        service_type = intent.getStringExtra("serviceType");
        if(service_type == null || service_type.equals("")) return;
        // The list is empty until the detail response arrives, so this loop selects nothing before
        // then; it does not stop at a match, so every matching index is selected in turn.
        for(int i=0; i<list.size(); i++){
            CategoryEntity ce = list.get(i);
            if(ce.getId().equals(service_type)){
                tab.selectTab(i);
            }
        }
    }

    @Override
    public void initView() {
        setTitle("商家详情");
        tab = (TabIndicator) findViewById(R.id.tab);
        address = (TextView) findViewById(R.id.address);
        shopname = (TextView) findViewById(R.id.shop_name);
        shop_logo = (ImageView) findViewById(R.id.shop_logo);
        xiangqin = (LinearLayout) findViewById(R.id.xiangqin);
        voucherYesIv = (ImageView) findViewById(R.id.iv_voucher_yes);
    }

    @Override
    public void initData(Intent intent) {
        sp = (Shop) intent.getSerializableExtra("shop");
        service_type = intent.getStringExtra("serviceType");
        if (sp != null) {
            setTitle(sp.getName());
            address.setText(sp.getShopAddres());
            shopname.setText(sp.getName());
            tab.setOnTabSelectedListener(this);
            String imgUrl = sp.getSmallLogo();
            // The small logo is preferred, and the full logo is used when the small one is null or
            // empty.
            if(TextUtils.isEmpty(imgUrl)) {
                imgUrl = sp.getShopLogo();
            }
            ImageLoader.getInstance().displayImage(imgUrl, shop_logo);


            // Any non-empty voucher flag shows the badge; its value is not otherwise checked.
            if (TextUtils.isEmpty(sp.getVoucherFlag())) {
                voucherYesIv.setVisibility(View.GONE);
            } else {
                voucherYesIv.setVisibility(View.VISIBLE);
            }
        }
        findViewById(R.id.call_seller_rl).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                call();
            }
        });
        findViewById(R.id.seller_location_rl).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showShopAddress();
            }
        });
        // The seller id comes from the Intent's Shop; the name and address in the response
        // overwrite the header text set above.
        dispatchNetWork(JxcarRequestUtils.getSellerDetail(sp.getSellerId()), new NetWorkCallBack() {

            @Override
            public void onSuccess(Response response) {
                JSONObject jsonObjec = JSONObject.parseObject(response.getResultMap().get("seller").toString());
                // For example "1,3,x" gives three tokens; a token that ServiceType.getServiceType
                // does not know gives null and is dropped, so there can be fewer tabs than tokens.
                type = jsonObjec.get("SERVICE_TYPE").toString().split(",");
                for (int i = 0; i < type.length; i++) {
                    CategoryEntity ce = createCategoryEntity(type[i]);
                    if (ce != null) {
                        list.add(ce);
                    }
                }
                // The phone is stored on sp so call() and the introduction screen, which gets sp
                // as an extra, can use it.
                sp.setShopTel(jsonObjec.get("TEL").toString());
                shopname.setText(jsonObjec.get("SHOP_NAME").toString());
                address.setText(jsonObjec.get("SHOP_ADDR").toString());
                tab.setTab(list);

                // The details row becomes clickable only after a successful response.
                xiangqin.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(ShopInfoActivity.this, ShopIntroduceActivity.class);
                        if (sp != null) in.putExtra("shop", sp);
                        startActivity(in);
                    }
                });
                // Takes the last index whose id equals service_type, else 0; for example, with ids
                // [a, b], "b" gives 1 and "z" or no request gives 0.
                int selectTab = -1;
                if(!TextUtils.isEmpty(service_type)){
                    for(int i=0; i<list.size(); i++){
                        CategoryEntity ce = list.get(i);
                        if(ce.getId().equals(service_type)){
                            selectTab = i;
                        }
                    }
                }
                if(selectTab == -1){
                    selectTab = 0;
                }
                tab.selectTab(selectTab);
            }

            @Override
            public void onFail(int code, String errorDes) {

            }
        });

    }

    /**
     * Maps one server service code to a tab entry by copying the ServiceType's type, name and
     * icon; returns null for an unknown code.
     */
    private CategoryEntity createCategoryEntity(String type) {
        CategoryEntity ce;
        ServiceType sertype = ServiceType.getServiceType(type);
        if (null == sertype) {
            return null;
        } else {
            ce = new CategoryEntity();

            ce.setId(sertype.type);
            ce.setName(sertype.name);
            ce.setXmldrawl(sertype.icon);

        }
        return ce;

    }

    /**
     * Passes the shop's coordinates and name to the map screen.
     */
    private void showShopAddress() {
        Intent intent = new Intent();
        intent.putExtra("lat", sp.getLat());
        intent.putExtra("lon", sp.getLon());
        intent.putExtra("shopName", sp.getName());
        intent.setClass(ShopInfoActivity.this, Mapgotoseller.class);
        startActivity(intent);
    }

    private void call() {
        if (sp != null) {
            // A null or empty phone shows a toast and opens no dialog.
            if (TextUtils.isEmpty(sp.getShopTel())) {
                ToolAlert.toastShort(this, "该商家还没有添加联系电话");
                return;
            }
            if (sp.getShopTel() == null) {
                return;
            }
            /**
             *
             * 联系电话
             */
            DialPhoneDialog dpd = null;
            System.out.println(sp.getShopTel());
            // The phone field can hold several comma-separated numbers, and the dialog takes at
            // most three. "111,222,333,444" drops the fourth, "111," gives one entry because
            // trailing empties are removed, and "," alone gives length 0.
            String[] tel = sp.getShopTel().split(",");
            System.out.println(tel.length);
            if (tel.length == 0) {
                dpd = new DialPhoneDialog(this, null, null, null);
            } else if (tel.length == 1) {
                dpd = new DialPhoneDialog(this, tel[0], null, null);
            } else if (tel.length == 2) {
                dpd = new DialPhoneDialog(this, tel[0], tel[1], null);
            } else {
                dpd = new DialPhoneDialog(this, tel[0], tel[1], tel[2]);
            }
            // Shows the dial dialog as a popup at the bottom centre of the window's decor view.
            dpd.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onTabSelected(int position, String id, String name) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle b = new Bundle();
        // The same Bundle is used for whichever fragment is built. It is attached only on first
        // creation, after add but before commit.
        b.putSerializable("shop", sp);
        if ("路救".equals(name)) {
            if (lujiu == null) {
                lujiu = new LujiuFragment();
                transaction.add(R.id.tabs, lujiu);
                if (sp != null) lujiu.setArguments(b);
            }
            showFragment(transaction, lujiu);
        } else if ("洗车".equals(name)) {
            if (xiche == null) {
                xiche = new XiCheFragment();
                transaction.add(R.id.tabs, xiche);
                if (sp != null) xiche.setArguments(b);
            }
            showFragment(transaction, xiche);
        } else if ("代办".equals(name)) {
            if (daiban == null) {
                daiban = new AgentFragment();
                transaction.add(R.id.tabs, daiban);
                if (sp != null) daiban.setArguments(b);
            }
            showFragment(transaction, daiban);
        } else if ("维修".equals(name)) {
            if (weixiu == null) {
                weixiu = new WeiXiuFragment();
                transaction.add(R.id.tabs, weixiu);
                if (sp != null) weixiu.setArguments(b);
            }
            showFragment(transaction, weixiu);
        } else if ("保养".equals(name)) {
            if (baoyang == null) {
                baoyang = new BaoYangFragment();
                transaction.add(R.id.tabs, baoyang);
                if (sp != null) baoyang.setArguments(b);
            }
            showFragment(transaction, baoyang);
        } else if ("拖车".equals(name)) {
            if (tuoche == null) {
                tuoche = new TuoCheFragment();
                transaction.add(R.id.tabs, tuoche);
                if (sp != null) tuoche.setArguments(b);
            }
            showFragment(transaction, tuoche);
        } else if ("代驾".equals(name)) {
            if (daijia == null) {
                daijia = new DaiJiaFragment();
                transaction.add(R.id.tabs, daijia);
                if (sp != null) daijia.setArguments(b);
            }
            showFragment(transaction, daijia);
        }
    }

    /**
     * Hides the previous fragment and shows the new one in a single commit, then records the new
     * one for the next switch; re-selecting the shown fragment hides and shows it in the same
     * transaction, leaving it visible.
     */
    private void showFragment(FragmentTransaction fragmentTransaction, BackFragment fragment) {
        if (mCurrentShowFragment != null) {
            fragmentTransaction.hide(mCurrentShowFragment);
        }
        fragmentTransaction.show(fragment).commit();
        mCurrentShowFragment = fragment;
    }

}
