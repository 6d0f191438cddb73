/*
 * Shows the car-service screen, with four fixed tiles and a table of service names loaded from the
 * server. onCreate binds the tiles, then initData posts a CarRound request. On a successful reply
 * the returned list is kept in the list field, and drawTablayout fills menu_table with three names
 * per row. Three of the tiles open a SellerDialog for their Constants.ServiceType, while the
 * fourth tile and each table cell start OverlayDemo with a search keyword. Table cells read their
 * names from the list field, so drawTablayout must only run after list is assigned.
 */
package com.net.shop.car.manager.ui.baidumap;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.net.shop.car.manager.BaseActivity;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.BaiduService;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.CarRound;
import com.net.shop.car.manager.api.volley.response.CarRoundResponse;
import com.net.shop.car.manager.ui.chezhoubian.SellerDialog;
import com.net.shop.car.manager.utils.Constants;

import java.util.ArrayList;

/**
 * 车汽修
 */
public class MenuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by drawTablayout and cleared at the start of each redraw.
     */
    private TableLayout menu_table;
    // 保养 美容 装饰 维修
    private RelativeLayout atm_maintenance_rl, atm_decoration_rl, atm_repair_car_rl,
            atm_cosmetology_rl;
    private ImageView title_back_btn;
    private TextView title_txt;
    private LinearLayout atm_detail_ll;
    // 返回的数据
    private ArrayList<BaiduService> list;
    /**
     * Holds the most recent SellerDialog opened by onClick; each service-tile tap replaces it with
     * a new one.
     */
    private Dialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // initView must run before initData, since the reply handler draws into the menu_table
        // looked up there.
        initView();
        initData();
    }
    public void initView(){
        setTitle("车服务");
        atm_maintenance_rl = (RelativeLayout) findViewById(R.id.atm_maintenance_rl);
        atm_decoration_rl = (RelativeLayout) findViewById(R.id.atm_decoration_rl);
        atm_repair_car_rl = (RelativeLayout) findViewById(R.id.atm_repair_car_rl);
        atm_cosmetology_rl = (RelativeLayout) findViewById(R.id.atm_cosmetology_rl);
        atm_detail_ll = (LinearLayout) findViewById(R.id.atm_detail_ll);
        menu_table = (TableLayout) findViewById(R.id.menu_table);
        // All four tiles share this activity's onClick, which tells them apart by view id.
        atm_maintenance_rl.setOnClickListener(this);
        atm_decoration_rl.setOnClickListener(this);
        atm_repair_car_rl.setOnClickListener(this);
        atm_cosmetology_rl.setOnClickListener(this);
    }
    public  void initData(){
        doGetWangdian();
    }

    /**
     * 获取网点数据。嵌套布局
     */
    private void doGetWangdian() {
        // The reply is handled in deleveryResponse below; a reply that is not successful leaves
        // list unset and the table untouched.
        VolleyCenter.getVolley().addPostRequest(new CarRound("LOGINNAME"),
                new VolleyListenerImpl<CarRoundResponse>
                        (new CarRoundResponse()) {
                    @Override
                    public void deleveryResponse(CarRoundResponse responses) {
                        if (responses.isSuccess()) {
                            try {
                                // list is assigned before drawing because drawTablayout reads the
                                // names from this field, not from its size argument.
                                list = responses.getService();
                                drawTablayout(list.size());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }
    @Override
    public void onClick(View v) {
        // Stays null for the fourth tile and the back button, so only the three service tiles
        // reach the dialog at the end.
        Constants.ServiceType type = null;
        switch (v.getId()) {
            case R.id.atm_maintenance_rl://保养
                type = Constants.ServiceType.upkeep;
                break;
            case R.id.atm_decoration_rl:  //汽车清洗
                type = Constants.ServiceType.jzxc;
                break;
            case R.id.atm_repair_car_rl: //汽车维修
                type = Constants.ServiceType.weixiu;
                break;
            case R.id.atm_cosmetology_rl://美食
                // Opens OverlayDemo with the fixed keyword 美食, using the same extras that a table
                // cell sends.
                Intent intent = new Intent();
                intent.putExtra("todo","nofinish");
                intent.putExtra("tosearch","美食");
                intent.setClass(this, OverlayDemo.class);
                startActivity(intent);
                break;
            case R.id.title_back_btn:  //返回
                finish();
                break;
        }
        if (type != null) {
            dialog = new SellerDialog(this, type);
            dialog.show();
        }
    }

    /**
     * 布局化 车服务 结果绘制
     * 首先清空表格布局，然后判断多少行，动态添加行
     *
     * @param slSize 筛选到的结果
     */
    private void drawTablayout(int slSize) throws Exception {
        // Clearing first keeps a redraw from appending rows below the previous result; an empty
        // result leaves the table blank.
        menu_table.removeAllViews();
        if (slSize == 0) {
            return;
        }
        // Ceiling of slSize / 3: for 7 names, 7 % 3 is 1, so 7 / 3 + 1 gives 3 rows. Only the
        // multi-row path below uses it.
        final int lineSize = slSize % 3 == 0 ? slSize / 3 : slSize / 3 + 1;
        // 如果小于3个，则只显示一行
        if (slSize < 3) {
            // With 1 or 2 names, a single row holds just those cells, with no blank fillers and no
            // white cell background.
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            // The 1-pixel padding lets the gray row background show around the cells as a border.
            tr.setPadding(1, 1, 1, 1);  //添加行边框
            tr.setBackgroundResource(R.color.gray_c);
            for (int i = 0; i < slSize; i++) {
                final TextView nameText = (TextView) getLayoutInflater().inflate(
                        R.layout.textview2, null);
                nameText.setText(list.get(i).getValue());
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        // The search keyword is the cell's own text, which is the value of the
                        // service at that index.
                        intent.putExtra("tosearch",nameText.getText().toString());
                        intent.putExtra("todo","nofinish");
                        intent.setClass(MenuActivity.this, OverlayDemo.class);
                        startActivity(intent);
                    }
                });
                tr.addView(nameText);
            }
            menu_table.addView(tr);
            return;
        }
        for (int s = 0; s < lineSize; s++) {
            final TableRow tr = new TableRow(this);
            tr.setBackgroundResource(R.color.gray_c);
            tr.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            tr.setPadding(1, 1, 1, 1);  //添加行边框

            for (int i = 0; i < 3; i++) {
                final TextView nameText = (TextView) getLayoutInflater().inflate(
                        R.layout.textview2, null);
                // Index s * 3 + i walks the list row by row. With 7 names, the third row holds
                // index 6 plus two blank cells for 7 and 8, and the blank cells get no click
                // listener.
                if (s * 3 + i < slSize) {
                    nameText.setText(list.get(s * 3 + i).getValue());
                    nameText.setBackgroundResource(R.color.common_white);
                    nameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent();
                            intent.putExtra("tosearch",nameText.getText().toString());
                            intent.putExtra("todo","nofinish");
                            intent.setClass(MenuActivity.this, OverlayDemo.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    nameText.setText("");
                    nameText.setBackgroundResource(R.color.common_white);
                }
                tr.addView(nameText);
            }

            // Rows are added with full-width layout params so that every row spans the table.
            menu_table.addView(tr, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }

}
