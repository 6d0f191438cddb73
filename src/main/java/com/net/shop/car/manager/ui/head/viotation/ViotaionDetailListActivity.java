/*
 * Shows the traffic violations of one vehicle, either as a checkable list or as a server-rendered
 * image in a WebView. onCreate runs initView and then initData. When res is "jiangxi", initView
 * shows the image_url extra directly. initData binds a serialized infoList from the intent or
 * calls doGetList. For plates containing 赣, doGetList posts the plate details on a worker thread,
 * and the handler turns the reply into an image, a label message or a no-violations notice. Once
 * the is_login preference is set, the title button confirms and then submits the shown image URL
 * through Volley.
 */
package com.net.shop.car.manager.ui.head.viotation;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.shop.car.manager.BASE.Constant;
import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.ViotationDetailInfo;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.BreakUrl;
import com.net.shop.car.manager.api.volley.response.BreakUrlResponse;
import com.net.shop.car.manager.ui.personalcenter.oil.ProgressDialogUtil;
import com.net.shop.car.manager.ui.user.LoginActivity;
import com.net.shop.car.manager.utils.NetUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as click listener only for the lxsj view; the back button and the title button use
 * their own listeners.
 */
public class ViotaionDetailListActivity extends BaseActivity implements OnClickListener {
    private ListView violation_list;
    private TextView title_txt;
    private TextView title_rightbtn1;
    private LinearLayout lxsj;
    private TextView violation_no;
    /**
     * Row count shown in the title button as "共计N条"; it reads 0 from initView until initData
     * replaces it with infoList.size().
     */
    private int vCount = 0;
    /**
     * Rows passed in by the intent; its indexes line up with the adapter's mChecked flags, which
     * onClick relies on when copying checked rows. Only the intent branch of initData sets it.
     */
    private ArrayList<ViotationDetailInfo> infoList;
    private ViotationDetailAdapter adapter;
    /**
     * Total fine of the checked rows as produced by String.valueOf(double), built in onClick and
     * sent by doSubmitWeizhang; moneys "100" and "50" give "150.0".
     */
    private String subPrice;
    /**
     * Comma-joined ids of the checked rows, built in onClick; ids "a" then "b" give "a,b".
     */
    private String contentId;
    /**
     * Static, so it is shared by every instance of this activity; initView replaces it with an
     * empty list each time one is created, and onClick appends checked rows to it.
     */
    public static ArrayList<ViotationDetailInfo> checkItem;
    private Dialog pDialog;
    /**
     * Holds the most recently built confirmation or result dialog; the button listeners dismiss
     * through this field, so building a new dialog redirects them to it.
     */
    private AlertDialog dialog;
    private WebView webview;
    /**
     * URL last passed to setWebView; doSubmitUrl sends it, so it is null until an image has been
     * shown.
     */
    private String imageUrl;
    private boolean isImage=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viotation_list);
        ActionBar actionbar = getActionBar();
        actionbar.setTitle("找回密码");
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        initView();
        initData();
    }

    public void initView() {
        violation_list = (ListView) findViewById(R.id.violation_list);
        findViewById(R.id.title_back_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lxsj = (LinearLayout) findViewById(R.id.lxsj);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_rightbtn1 = (TextView) findViewById(R.id.title_rightbtn1);
        // Plate number from the launching intent; the jiangxi branch below replaces it with
        // titleText.
        title_txt.setText(getIntent().getStringExtra("car_no"));
        title_rightbtn1.setText("共计" + vCount + "条");
        violation_no = (TextView) findViewById(R.id.violation_no);
        webview = (WebView) findViewById(R.id.violationdetail_image);
        // A tapped row is handed to ViotaionDetailActivity as a Serializable under "viotaion",
        // along with the plate number under "car_no".
        violation_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                System.out.println(infoList.get(position).toString());
                bundle.putSerializable("viotaion", (Serializable) infoList.get(position));
                intent.putExtras(bundle);
                intent.putExtra("car_no", getIntent().getStringExtra("car_no"));
                intent.setClass(ViotaionDetailListActivity.this, ViotaionDetailActivity.class);
                startActivity(intent);
            }
        });
        checkItem = new ArrayList<ViotationDetailInfo>();
        lxsj.setOnClickListener(this);
        // In the jiangxi case the caller already supplies the violation image URL, so the item
        // counter and the lxsj selection view are hidden and the image is loaded here instead of a
        // list.
        if ("jiangxi".equals(getIntent().getStringExtra("res"))) {
            title_rightbtn1.setVisibility(View.GONE);
           isImage=true;
            webview.setVisibility(View.VISIBLE);
            String url=getIntent().getStringExtra("image_url");
            lxsj.setVisibility(View.GONE);
            title_txt.setText(getIntent().getStringExtra("titleText"));
            System.out.println(url);
            	
            // The image_url extra may carry the server's no-violations text instead of a URL; then
            // only the notice stays visible and no page is loaded.
            if (url.contains("该车辆暂无违法信息")) {
            	violation_no.setVisibility(View.VISIBLE);
            	violation_no.setText("您查询的车辆暂无违法信息!");
            	webview.setVisibility(View.GONE);
            	violation_list.setVisibility(View.GONE);
                title_rightbtn1.setVisibility(View.GONE);
            	
            	
            }else{
            	
            	  System.out.println("下载图片地址    "+url);
                  Toast.makeText(this, "正在为您加载违章信息...", Toast.LENGTH_SHORT).show();
                  title_rightbtn1.setVisibility(View.VISIBLE);
                  title_rightbtn1.setText("申请处理");
                  title_rightbtn1.setOnClickListener(titleView_btn_OnClickListener);
            	// setWebView records url into imageUrl, which the 申请处理 button attached just above
            	// later submits.
            	setWebView(url);
            	// Landscape is requested only when an image is being shown, not for the notice
            	// case.
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            	
            }

        }
    }

    /**
     * Switches the screen from list to web view and remembers url as imageUrl for doSubmitUrl. The
     * settings are applied after loadUrl is issued; built-in zoom controls are enabled and then
     * disabled by the final call, so they end up off while zoom support stays on.
     */
    private void setWebView(String url) {
    	imageUrl=url;
    	webview.setVisibility(View.VISIBLE);
    	violation_list.setVisibility(View.GONE);
        webview.loadUrl(url);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setBlockNetworkImage(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.getSettings().setBuiltInZoomControls(false);
    }

    /**
     * isUrlSub picks what the confirm button submits: doSubmitUrl for the image flow,
     * doSubmitWeizhang for checked list rows. The title button listener checks the is_login
     * preference before calling this with true.
     */
    protected void showSureDialog(final boolean isUrlSub) {// 前提已登录了
        View inflate = LayoutInflater.from(this).inflate(R.layout.vio_dialog, null);
        TextView sure_btn = (TextView) inflate.findViewById(R.id.sure_btn);
        TextView cancle_btn = (TextView) inflate.findViewById(R.id.cancle_btn);
        sure_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (isUrlSub) {
                        doSubmitUrl();
                    } else {
                        doSubmitWeizhang();
                    }
                } catch (JSONException e) {
                    // Either submit path may throw JSONException; it is only printed, and the
                    // prompt has already been dismissed by then.
                    e.printStackTrace();
                }
            }

        });
        cancle_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(inflate);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts the stored imageUrl with the USER_ID preference as a BreakUrl request through
     * VolleyCenter; the reply arrives asynchronously, and only a success response produces
     * feedback here, as a toast.
     */
    protected void doSubmitUrl() throws JSONException {

        BreakUrl registerrand = new BreakUrl("",getStringFromSharedPreferences("USER_ID"), imageUrl);
        VolleyCenter.getVolley().addPostRequest(registerrand, new VolleyListenerImpl<BreakUrlResponse>(new BreakUrlResponse()) {

            @Override
            public void deleveryResponse(BreakUrlResponse response) {
                if (response.isSuccess()) {
                    showToast("违章处理请求提交成功，我们正在为您处理");
                }
            }

        });
    }

    /**
     * Shows a submission outcome in the same vio_dialog layout: success hides cancel and closes
     * the activity on confirm, failure relabels confirm as retry, which resends doSubmitUrl while
     * the dialog stays open.
     */
    protected void showSuccessDialog(final boolean isSuccess) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.vio_dialog, null);
        TextView sure_btn = (TextView) inflate.findViewById(R.id.sure_btn);
        TextView cancle_btn = (TextView) inflate.findViewById(R.id.cancle_btn);
        TextView vio_text= (TextView) inflate.findViewById(R.id.vio_text);
        TextView vio_text2= (TextView) inflate.findViewById(R.id.vio_text2);
        if (isSuccess) {
            vio_text.setText("申请成功，我们将尽快与您取得联系");
            cancle_btn.setVisibility(View.GONE);
        } else {
            vio_text.setText("申请失败，请重试！");
            sure_btn.setText("重试");
        }
        vio_text2.setVisibility(View.GONE);
        sure_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSuccess) {
                    // finish is reached only while the dialog is still showing, so a dialog
                    // already dismissed elsewhere leaves the activity open.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        finish();
                    }
                } else {
                    try {
                        doSubmitUrl();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(inflate);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Submitting needs a logged-in user, so without the is_login preference the tap opens
     * LoginActivity instead of the confirmation.
     */
    private OnClickListener titleView_btn_OnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if(getBooleanFromSharedPreferences("is_login")){
                showSureDialog(true);
            }else{
                Intent intent=new Intent();
                intent.setClass(ViotaionDetailListActivity.this,LoginActivity.class);
                startActivity(intent);
            }
           
        }
    };
    /**
     * Chooses the data source by the res extra: "ViotationListActivity" means the rows arrive
     * serialized in the intent; any other value, including jiangxi, goes to doGetList.
     */
    public void initData() {
        if ("ViotationListActivity".equals(getIntent().getStringExtra("res"))) {
            infoList = (ArrayList<ViotationDetailInfo>) getIntent().getSerializableExtra("infoList");
            // Example: an empty infoList shows "共计0条", makes the no-violation notice visible and
            // binds an empty adapter.
            vCount = infoList.size();
            title_rightbtn1.setText("共计" + vCount + "条");
            if (infoList.size() == 0 && !"jiangxi".equals(getIntent().getStringExtra("res"))) {
                violation_no.setVisibility(View.VISIBLE);
            }
            adapter = new ViotationDetailAdapter(this, infoList);
            violation_list.setAdapter(adapter);
        } else {
            try {
                doGetList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only plates containing 赣 are fetched from the server; for those the result arrives later
     * through runnable and handler, so nothing is displayed when this returns.
     */
    private void doGetList() throws JSONException {
        
        String carNo = getIntent().getStringExtra("car_no");
        // A null or empty car_no falls through to the else branch instead of starting the worker
        // thread.
        if(carNo!=null&&!"".equals(carNo)&&carNo.contains("赣")){
        	//从网上下载
        	title_rightbtn1.setVisibility(View.GONE);
            Toast.makeText(this, "正在为您加载违章信息...", Toast.LENGTH_SHORT).show();
            lxsj.setVisibility(View.GONE);
        	// The network call runs off the main thread; runnable reports back only through
        	// handler message 0.
        	new Thread(runnable).start();
        	
        	
        }else{

        JSONObject json = new JSONObject();
        json.put("type", "violation");
        json.put("car_id", getIntent().getStringExtra("car_id"));
        json.put("apptype", "android");
        json.put("token", "");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lxsj:
                int itemCount = 0;
                // adapter is null when initData took the doGetList path; the exception is caught,
                // itemCount stays 0 and the toast below asks for a selection.
                try {
                    itemCount = adapter.getmChecked().size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Flags map by index to infoList: with flags [true, false, true], rows 0 and 2 are
                // appended to checkItem.
                for (int i = 0; i < itemCount; i++) {
                    if (adapter.getmChecked().get(i))
                        checkItem.add(infoList.get(i));
                }
                int checkCount = checkItem.size();
                if (checkCount < 1) {
                    Toast.makeText(this, "请至少选择一条您要处理的违章...", Toast.LENGTH_LONG).show();
                    break;
                }
                double price = 0.00d;
                for (int i = 0; i < checkCount; i++) {
                    ViotationDetailInfo info = checkItem.get(i);
                    if (contentId == null || contentId.length() == 0) {
                        contentId = info.getId();
                    } else {
                        contentId += "," + info.getId();
                    }
                    // getMoney must be a numeric string; otherwise Double.valueOf throws
                    // NumberFormatException, which this handler does not catch.
                    price += Double.valueOf(info.getMoney());
                }
                subPrice = String.valueOf(price);
        }
    }

    /**
     * Builds the wzdeal payload from the USER_ID preference, subPrice and contentId, so onClick
     * must have filled those first; it then shows a progress dialog kept in pDialog.
     */
    private void doSubmitWeizhang() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", "wzdeal");
        json.put("memberid", getStringFromSharedPreferences("USER_ID"));
        json.put("base_price", subPrice);
        json.put("shopid", "");
        json.put("content", contentId);
        pDialog = ProgressDialogUtil.showProgressDialog(this, "请稍候", "正在提交数据...", true);
    }
    /**
     * Failure prompt: retry reruns doGetList, exit cancels the dialog and closes the activity.
     */
    protected void showDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("请求数据失败");
        builder.setMessage("退出或重试");
        

   
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    doGetList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("退出",new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        
        Dialog dialog=builder.create();
        dialog.show();
        
    }
  	/**
  	 * Written by the worker thread in runnable and read by handler after message 0; the handler
  	 * also rewrites it while parsing.
  	 */
  	private String result;

	/**
	 * Sends the plate split as hpno "赣" plus hphm without its first character, so "赣A12345"
	 * becomes "A12345", together with the car_type and car_cjh extras, to info/carWf.do under the
	 * server root. It expects car_no to be non-empty, which doGetList checks before starting it.
	 */
	Runnable runnable = new Runnable() {
  		public void run() {
  			Intent txntent = getIntent();
  			isImage =true;
  			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
  			postParameters.add(new BasicNameValuePair("hpno", "赣"));
  			postParameters.add(new BasicNameValuePair("hpzl",txntent
						.getStringExtra("car_type")));
  			postParameters.add(new BasicNameValuePair("hphm", txntent
						.getStringExtra("car_no").substring(1)));
  			postParameters.add(new BasicNameValuePair("clsbdh", txntent
						.getStringExtra("car_cjh")));
  			System.out.println("  postParameters  "+postParameters.toString());
  			result = NetUtils.executePost(
  					Constant.getServerRoot() + "info/carWf.do",
  					postParameters);
  			handler.sendEmptyMessage(0);

  		}
  	};
  	/**
  	 * Created while the activity is constructed on the main thread, so handleMessage runs there
  	 * and may touch the views; message 0 is the only one handled.
  	 */
  	private Handler handler = new Handler() {

  		public void handleMessage(Message msg) {
  			switch (msg.what) {
  			case 0:
  				if (result!=null&&!"".equals(result)) {
					// Checks run in order: an img tag without the no-violations text, then a
					// label, then the no-violations text; any other reply changes nothing on
					// screen.
					if (result.contains("<img")
							&& !result.contains("该车辆暂无违法信息")){
						 
						// Example: <img src=".../img/a.png" /> loses its tag wrapper to become
						// .../img/a.png, and the substring after the first "img/" leaves a.png,
						// which is then loaded from the server root's img/ path.
						result = result.replaceAll("<img src=\"", "")
						.replace("\" />", "");
						result = result.substring( // 获取图片路径
								result.indexOf("img/") + 4, result.length());
						
						setWebView(Constant.getServerRoot() + "img/" + result);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				        title_rightbtn1.setVisibility(View.VISIBLE);
				        title_rightbtn1.setText("申请处理");
				        title_rightbtn1.setOnClickListener(titleView_btn_OnClickListener);
						
					}else if(result.contains("label")){
						// Keeps the text between the first > and the following <:
						// "<label>msg</label>" gives "msg", shown as the notice.
						result = result.substring(
								result.indexOf(">") + 1, result.length());
						result = result.substring(0,result.indexOf("<"));
						System.out.println(result);
						violation_no.setVisibility(View.VISIBLE);
						violation_no.setText(result);
						title_rightbtn1.setVisibility(View.GONE);
						
					}else if(result.contains("该车辆暂无违法信息")){
						System.out.println("111111111");
						violation_no.setVisibility(View.VISIBLE);
						violation_no.setText("您查询的车辆暂无违法信息!");
						webview.setVisibility(View.GONE);
			        	violation_list.setVisibility(View.GONE);
						title_rightbtn1.setVisibility(View.GONE);				
					}     
				}
			}

  		};
  	};
    HashMap<Integer,Boolean> state=new HashMap<Integer, Boolean>();
}
