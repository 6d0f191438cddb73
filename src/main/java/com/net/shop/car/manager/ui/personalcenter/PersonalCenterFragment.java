package com.net.shop.car.manager.ui.personalcenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.BaseFragment;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Member;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.dingdan.GetDingdanOrder;
import com.net.shop.car.manager.api.volley.request.oil.OilJifenRequest;
import com.net.shop.car.manager.api.volley.response.dingdan.DingdanOrderResponse;
import com.net.shop.car.manager.api.volley.response.oil.OilJifenResponse;
import com.net.shop.car.manager.ui.MainActivity;
import com.net.shop.car.manager.ui.dialog.CustomDialog;
import com.net.shop.car.manager.ui.dialog.CustomDialogListener;
import com.net.shop.car.manager.ui.html.WebViewActivity;
import com.net.shop.car.manager.ui.mall.VoucherActivity;
import com.net.shop.car.manager.ui.oilcard.OilCardActivity;
import com.net.shop.car.manager.ui.personalcenter.dingdan.DingdanDialog;
import com.net.shop.car.manager.ui.personalcenter.jifen.JiFenDuiHuanDialog;
import com.net.shop.car.manager.ui.personalcenter.msg.MyMessageDialog;
import com.net.shop.car.manager.ui.personalcenter.myseller.MySellerDialog;
import com.net.shop.car.manager.ui.personalcenter.oil.DialogOilCard;
import com.net.shop.car.manager.ui.personalcenter.settings.ReSetPsdDialog;
import com.net.shop.car.manager.ui.personalcenter.share.ShareDialog;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.net.shop.car.manager.ui.user.PersonalInfoActivity;
import com.net.shop.car.manager.utils.RestUtil;
import com.net.shop.car.manager.utils.StrUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class PersonalCenterFragment extends BaseFragment {
    private ImageView headIcon;
    private TextView userName;
    private TextView vb;
    private TextView logView;
    private TextView shuomin;

    private Member user;
    private DingdanDialog dDdialog;
    private MyHandler mHandler;

    private Dialog curerntDialog;

    private RelativeLayout personal_info;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personalcenter, container, false);
        initViews(view);
        mHandler = new MyHandler();
        return view;
    }

    private void init() {
        user = App.i().getUser_2();
        if (user != null && (!App.i().needLogin)) {
            if (!TextUtils.isEmpty(user.getPicUrl())) {
                ImageLoader.getInstance().displayImage(user.getPicUrl(), headIcon);
            } else {
                headIcon.setImageResource(R.drawable.touxiang);
            }
            if (!TextUtils.isEmpty(user.getName())) {
                userName.setText(user.getName());
            } else {
                userName.setText(user.getMobile());
            }

            vb.setText(user.getVb() + "(" + (App.i().getUser_2().getVb() / 100.0) + "元)");

            logView.setText("退出登录");

			/**
             * 刷新积分
			 */
            VolleyCenter.getVolley().addGetRequest(new OilJifenRequest(App.i().getUser_2().getMemberId()), new VolleyListenerImpl<OilJifenResponse>(new OilJifenResponse()) {
                @Override
                public void deleveryResponse(OilJifenResponse response) {
                    if (response.isSuccess()) {
                        App.i().getUser_2().setVb(response.getJifen());
                        vb.setText(user.getVb() + "(" + (App.i().getUser_2().getVb() / 100.0) + "元)");
                    }
                }
            });
            try {
                freshJifen();
                //刷新未读消息
                freshMyMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            userName.setText("未登录");
            vb.setText("0");
            logView.setText("登录");
            headIcon.setImageResource(R.drawable.touxiang);
        }
    }

    public void freshJifen() throws Exception {
        if (App.i().getUser_2().getMemberId() != null) {
            VolleyCenter.getVolley().addGetRequest(new OilJifenRequest(App.i().getUser_2().getMemberId()), new VolleyListenerImpl<OilJifenResponse>(new OilJifenResponse()) {
                @Override
                public void deleveryResponse(OilJifenResponse response) {
                    if (response.isSuccess()) {
                        App.i().getUser_2().setVb(response.getJifen());
                        vb.setText(App.i().getUser_2().getVb() + "(" + (App.i().getUser_2().getVb() / 100.0) + "元)");
                    }
                }
            });
        }
    }

    private TextView iv_mess_unread_icon;

    private void initViews(View view) {
        shuomin = (TextView) view.findViewById(R.id.shuomin);
        personal_info = (RelativeLayout) view.findViewById(R.id.personal_info);
        headIcon = (ImageView) view.findViewById(R.id.frag_personalcenter_headicon);
        userName = (TextView) view.findViewById(R.id.frag_personalcenter_account);
        vb = (TextView) view.findViewById(R.id.frag_personalcenter_jifen_digital);
        shuomin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(holder, WebViewActivity.class);
                in.putExtra("url", "http://api.shop-host.example/htmldetail/vb.html");
                in.putExtra("title", "积分规则说明");
                startActivity(in);
            }
        });
        personal_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    Intent in = new Intent(getActivity(), PersonalInfoActivity.class);
                    getActivity().startActivity(in);
                }
            }
        });
        view.findViewById(R.id.personal_oil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOilManager();
            }
        });
        view.findViewById(R.id.personal_jifen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoJifen();
            }
        });
        view.findViewById(R.id.personal_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShare();
            }
        });
        view.findViewById(R.id.personal_dingdan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMyDingdan();
            }
        });
        view.findViewById(R.id.frag_personalcenter_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_mess_unread_icon.setVisibility(View.INVISIBLE);
                gotoMyMsg();
            }
        });
        view.findViewById(R.id.frag_personalcenter_myseller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMySeller();
            }
        });
        view.findViewById(R.id.personal_update).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoUpdate();
            }
        });
        view.findViewById(R.id.personal_about).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoAbout();
            }
        });
        view.findViewById(R.id.frag_personalcenter_chongzhi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoChongzhi();
            }
        });
        view.findViewById(R.id.personal_psd_modify).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoPsdModify();
            }
        });
        view.findViewById(R.id.frag_personalcenter_voucher).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    Intent voucherIn = new Intent(getActivity(), VoucherActivity.class);
                    startActivity(voucherIn);
                }
            }
        });
        view.findViewById(R.id.personal_oil).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    Intent oilCardIn = new Intent(holder, OilCardActivity.class);
                    startActivity(oilCardIn);
                }
            }
        });
        view.findViewById(R.id.personal_day_day_up).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    Intent dayDayUpIn = new Intent(holder, DayDayUpActivity.class);
                    startActivity(dayDayUpIn);
                }
            }
        });
        logView = (TextView) view.findViewById(R.id.personal_logout);
        logView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!(user == null || App.i().needLogin)) {
                    logout();
                } else {
                    holder.gotoLogin();
                }
            }
        });
        iv_mess_unread_icon = (TextView) view.findViewById(R.id.iv_mess_unread_icon);
    }

    @Override
    public void onStart() {
        super.onStart();
        init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            init();
        }
    }

    public void gotoOilManager() {
        if (checkLogin()) {
            if (curerntDialog == null || !curerntDialog.isShowing()) {
                curerntDialog = new DialogOilCard(holder);
                curerntDialog.show();
            }
        }
    }

    protected void gotoChongzhi() {
        if (checkLogin()) {
            Intent intent = new Intent(holder, VBRechargeActivity.class);
            holder.startActivity(intent);
        }
    }

    public void gotoAbout() {
        Intent intent = new Intent(holder, AboutActivity.class);
        startActivity(intent);
    }

    public void logout() {

        CustomDialog customDialog = new CustomDialog(holder, "您确定要登出吗？\n登出后将回到登录页面");
        customDialog.setTitle("退出登录");
        customDialog.setListener(new CustomDialogListener() {

            @Override
            public void onDone() {
                App.i().logout();
                holder.actionStart(LoginActivity.class);
            }

            @Override
            public void onCancel() {
            }
        });
        customDialog.show();
    }

    public void gotoPsdModify() {
        if (checkLogin()) {
            if (curerntDialog == null || !curerntDialog.isShowing()) {
                curerntDialog = new ReSetPsdDialog(holder);
                curerntDialog.show();
            }
        }
    }

    public void gotoJifen() {
        if (checkLogin()) {
            if (curerntDialog == null || !curerntDialog.isShowing()) {
                curerntDialog = new JiFenDuiHuanDialog(holder, user);
                curerntDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        try {
                            freshJifen();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                curerntDialog.show();
            }
        }
    }

    public void gotoShare() {
        ShareDialog shareDialog = new ShareDialog(holder);
        shareDialog.show();
    }

    public void gotoMyDingdan() {
        if (checkLogin()) {
            if (!holder.progressDialog.isShowing()) {
                holder.progressDialog.show();
                VolleyCenter.getVolley().addGetRequest(new GetDingdanOrder(user.getMemberId()), new VolleyListenerImpl<DingdanOrderResponse>(new DingdanOrderResponse()) {
                    @Override
                    public void deleveryResponse(DingdanOrderResponse response) {
                        holder.progressDialog.dismiss();
                        if (response.isSuccess()) {
                            dDdialog = new DingdanDialog(holder, user, response.getDingdans());
                            dDdialog.show();
                        }

                    }
                });
            }
        }
    }

    public void refreshMyDingDang() {
        VolleyCenter.getVolley().addGetRequest(new GetDingdanOrder(user.getMemberId()), new VolleyListenerImpl<DingdanOrderResponse>(new DingdanOrderResponse()) {
            @Override
            public void deleveryResponse(DingdanOrderResponse response) {
                holder.progressDialog.dismiss();
                if (response.isSuccess()) {

                }
            }
        });
    }

    public void gotoMySeller() {
        if (checkLogin()) {
            if (curerntDialog == null || !curerntDialog.isShowing()) {
                curerntDialog = new MySellerDialog(holder);
                curerntDialog.show();
            }
        }
    }

    public void gotoMyMsg() {
        if (checkLogin()) {
            if (curerntDialog == null || !curerntDialog.isShowing()) {
                curerntDialog = new MyMessageDialog(holder);
                curerntDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        freshMyMessage();
                    }
                });
                curerntDialog.show();
            }
        }
    }

    public void gotoUpdate() {
        if (curerntDialog == null || !curerntDialog.isShowing()) {
            ((MainActivity) getActivity()).getVersion(false);
        }
    }

    private boolean checkLogin() {
        user = App.i().getUser_2();
        boolean before = (!App.i().needLogin && user != null);
        if (!before) {
            holder.gotoLogin();
        }
        return before;
    }

    @Override
    public void onResume() {
        init();
        super.onResume();
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                iv_mess_unread_icon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void freshMyMessage() {
        if (App.i().getUser_2() != null && App.i().getUser_2().getMemberId() != null) {
            App.i().getExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> paramap = new HashMap<>();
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
