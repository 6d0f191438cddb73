/*
 * Full-screen dialog that shows one message, chosen by the ID and UUID entries of the map passed
 * in. onCreate picks a title bar by whether the map has a "push" key, then getData runs on the app
 * executor. That task first posts an imiupordelmsg request for the ID, then requests the detail by
 * UUID. The resulting detail map, or an error code, goes to CheckMsgHandler on the UI thread,
 * which fills the icon, title, date and content or shows a refresh view. Tapping the refresh view
 * rebuilds the views and fetches again.
 */
package com.net.shop.car.manager.ui.personalcenter.msg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.view.CYTextView;
import com.net.shop.car.manager.utils.RestUtil;
import com.net.shop.car.manager.utils.StrUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MyMessageDetailDialog extends FullScreenDialog {
	/**
	 * Message codes for CheckMsgHandler. It acts on GET_DATA_OK, NET_ERROR and GET_DATA_ERROR,
	 * while arg1 carries LOAD_INIT or LOAD_MORE.
	 */
	private static final int LOAD_INIT = 1;
	private static final int LOAD_MORE = 2;
	private static final int  GET_DATA_OK=3;
	private static final int  COMMIT_OK=4;
	private static final int  NET_ERROR=5;
	private static final int  COMMIT_FAIL=6;
	private static final int  UPDATE_STATE_OK=7;
	private static final int  GET_DATA_ERROR=8;
	private View refresh_view;
	private CheckMsgHandler checkMsgHandler;
	private View progress;
	private TextView message_title_txt, message_detail_title, message_detail_date;
	private ImageView iv_mess_icon;
	private CYTextView message_detail_content;
	private RelativeLayout  message_detail_panel;
	private Context context;
 
	/**
	 * The constructor replaces this map with the caller's. Keys read from it are ID, UUID, push,
	 * SMALL_LOGO, SHOP_NAME and TITLE.
	 */
	private Map<String, Object> mapData=new HashMap<String, Object>();


	public MyMessageDetailDialog(Context context, Map<String, Object> map) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		this.mapData=map;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_my_message_detail);
		// The handler is created on the UI thread before getData runs, so results sent from the
		// worker are handled there.
		checkMsgHandler = new CheckMsgHandler();
		initViews();
	}

	private void initViews() {
		message_title_txt = (TextView) findViewById(R.id.message_title_txt);
		message_detail_title=	(TextView) findViewById(R.id.message_detail_title);
		iv_mess_icon=(ImageView)findViewById(R.id.iv_mess_icon);
		message_detail_date=(TextView) findViewById(R.id.message_detail_date);
		message_detail_content=(CYTextView)findViewById(R.id.message_detail_content);
		message_detail_panel = (RelativeLayout) findViewById(R.id.message_detail_panel);
		refresh_view = (View) findViewById(R.id.refresh_view);
		refresh_view.setOnClickListener(new ViewOnClincListener());
		progress = findViewById(R.id.refresh_progress);
		if(mapData.containsKey("push")){
			initMyMessageDetailTitle(findViewById(R.id.message_title),"");
		}else{
			initTitle(findViewById(R.id.message_title),"");
		}
		getData(LOAD_INIT);
	}

	/**
	 * Both posts run one after the other inside a single executor task, keeping network work off
	 * the UI thread.
	 */
	public void getData(final int load_int) {
		App.i().getExecutorService().submit(new Runnable() {
			@Override
			public void run() {
 				// String.valueOf yields "null" for a missing ID instead of throwing.
 				String 	id=String.valueOf(mapData.get("ID"));
				List<String> list2=new ArrayList<String>();
				list2.add(id);
				// The single id is wrapped in a list so messageids is sent as a JSON array, for
				// example ["42"].
				String ids=JSON.toJSONString(list2);
				Map<String, Object> paramap0=new HashMap<String,Object>();
				paramap0.put("type", "imiupordelmsg");
				paramap0.put("member_id", App.i().user.getMemberId());
				paramap0.put("flag", "1");
				paramap0.put("messageids",ids );
				String retStr0 = RestUtil.post(paramap0);
				Map<String, Object> map0 = JSON.parseObject(retStr0,
						Map.class);
				String result0 = StrUtils.getMapKeyVal(map0, "flag");
				// the result of marking the message is not used
				result0.equals("success");
				Map<String, Object> paramap=new HashMap<String,Object>();
				paramap.put("type", "imiselmsgdetail");
				paramap.put("member_id", App.i().user.getMemberId());
				paramap.put("uuid", mapData.get("UUID").toString());
				Log.e("test 1 = ",JSON.toJSONString(paramap));
				String retStr = RestUtil.post(paramap);
				Log.e("test 2 = ",retStr);
				Map<String, Object> map = JSON.parseObject(retStr, Map.class);
				Message msg = new Message();
				// Any flag other than "success" becomes GET_DATA_ERROR. The detail field is itself
				// a JSON string, parsed into a second map.
				if (StrUtils.getMapKeyVal(map, "flag").equals("success")) {
					Map<String, Object> detailMap=JSON.parseObject(StrUtils.getMapKeyVal(map, "detail"),Map.class);
					msg = new Message();
					msg.what = GET_DATA_OK;
					msg.arg1 = load_int;
					msg.obj = detailMap;
					checkMsgHandler.sendMessage(msg);
				} else {
					checkMsgHandler.sendEmptyMessage(GET_DATA_ERROR);
	 	
				}
			}
		});
	}
	/**
	 * Exceptions thrown anywhere in here are caught and printed by the handler's try block.
	 */
	private void showEventDetail(Map<String, Object> map) {
	    // Icon and title come from the map passed in when it has them; TITLE falls back to the
	    // detail map.
	    if(mapData.containsKey("SMALL_LOGO")){
	   	 String url=mapData.get("SMALL_LOGO").toString();
		 ImageLoader.getInstance().displayImage(  url,iv_mess_icon); 
	     }
	    if(mapData.containsKey("SHOP_NAME")){
	    	message_detail_title.setText(mapData.get("SHOP_NAME").toString()); 
	    	}else{
	    	message_detail_title.setText(StrUtils.getMapKeyVal(mapData.containsKey("TITLE") ? mapData : map, "TITLE"));// 推送只带UUID时用详情的标题
	    }
	    // The date is parsed with pat1 and shown with pat2, which drops the seconds and
	    // milliseconds.
	    String strDate =map.get("CREATE_DATE").toString().trim();//获取要转换为字符串的时间
 	    String pat1 = "yyyy-MM-dd HH:mm:ss.SSS";//指定时间格式
 	    String pat2 = "yyyy年MM月dd日 HH:mm";//指定时间格式
	    SimpleDateFormat sdf1 = new SimpleDateFormat(pat1);   //将规定好的格式构造成SimpleDateFormat
	    SimpleDateFormat sdf2 = new SimpleDateFormat(pat2);   //将规定好的格式构造成SimpleDateFormat
	    Date d = null;
	    try {
			d = sdf1.parse(strDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    message_detail_date.setText(sdf2.format(d));
	    message_detail_content.SetText( map.get("CONTENT").toString());
	}
	  /**
     * 去掉多余的字符
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // 替换 掉中文符号
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!");
        // The bracketed character class removes each listed character wherever it occurs, and the
        // result is then trimmed.
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    
    
    /**
     * Maps characters by code value, one for one, so the output has the same length as the input.
     */
    public static String ToDBC(String input) {  
        char[] c = input.toCharArray();  
        for (int i = 0; i < c.length; i++) {  
            // 12288 becomes 32, a plain space.
            if (c[i] == 12288) {  
                c[i] = (char) 32;  
                continue;  
            }  
            // Both bounds are exclusive, so only 65281 through 65374 shift down by 65248; for
            // example 65281 becomes 33 ('!'). All other characters stay unchanged.
            if (c[i] > 65280 && c[i] < 65375)  
                c[i] = (char) (c[i] - 65248);  
        }  
        return new String(c);  
    }

	@SuppressLint("HandlerLeak")
	class CheckMsgHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Progress is hidden for every message, whatever the outcome.
			progress.setVisibility(View.GONE);
			switch (msg.what) {
			 case GET_DATA_OK: {
				message_detail_panel.setVisibility(View.VISIBLE);
				refresh_view.setVisibility(View.GONE);
				// Only LOAD_INIT results fill the views.
				if (msg.arg1 == LOAD_INIT) {
					Map<String, Object>  retstr=(Map<String, Object>) msg.obj;
  					try {  
						showEventDetail(retstr);
					} catch (Exception e) {
  						e.printStackTrace();
					}  
  
				}
				if (msg.arg1 == LOAD_MORE) {
					String retstr=(String) msg.obj;
				}

				break;
			}
			// Both error codes hide the panel and show the refresh view so the user can retry.
			case NET_ERROR: {
				message_detail_panel.setVisibility(View.GONE);
				refresh_view.setVisibility(View.VISIBLE);
                  break;
			}
			case GET_DATA_ERROR: {
				message_detail_panel.setVisibility(View.GONE);
				refresh_view.setVisibility(View.VISIBLE);
               break;
		           }
 
            } 
		}
	}

	class ViewOnClincListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.refresh_view:// 刷新
				// Progress shows until the handler receives a result and hides it.
				progress.setVisibility(View.VISIBLE);
				refresh_view.setVisibility(View.GONE);
				// initViews looks up the views again, reattaches this listener and starts its own
				// LOAD_INIT fetch.
				initViews();
				getData(LOAD_INIT);
				break;
 		default:
				break;
			}
		}
	}
	
}
