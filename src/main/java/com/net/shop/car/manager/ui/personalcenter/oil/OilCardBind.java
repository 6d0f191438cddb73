/*
 * Full-screen dialog that collects an oil card number and holder name and reports the outcome
 * through getters once it is dismissed. By default the submit button sends a BindOilCard request,
 * and only a successful reply sets isBindOk and closes the dialog. When a non-empty chongzhi
 * string is given, the entry is checked locally, isAdd is set and the dialog closes without any
 * request. A dismiss listener can then read isBindOk or isAdd to learn what happened before using
 * getNum and getHolderName.
 */
package com.net.shop.car.manager.ui.personalcenter.oil;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.oil.BindOilCard;
import com.net.shop.car.manager.ui.FullScreenDialog;

public class OilCardBind extends FullScreenDialog {

    private EditText numEditText, holderNameEditText;
    private TextView btn;
    private String num;
    private String holderName;
    private boolean isAdd;

    /**
     * Set only when the server reports a successful bind; OilCardBindList checks it on dismiss to
     * decide whether to reload its cards.
     */
    private boolean isBindOk;
    private String chongzhi;

    public OilCardBind(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    public OilCardBind(Context context, String chongzhi) {
        super(context, R.style.Dialog_Fullscreen);
        this.chongzhi = chongzhi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oilcard_bind);
        initViews();
    }

    private void initViews() {
        numEditText = (EditText) findViewById(R.id.oilcard_bind_number);
        holderNameEditText = (EditText) findViewById(R.id.oilcard_bind_name);
        btn = (TextView) findViewById(R.id.oilcard_bind_submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a charge context the card is bound on the server; otherwise the input is only validated and handed back
                if(chongzhi == null || "".equals(chongzhi)) {
                    commit();
                } else {
                    num = numEditText.getText().toString().trim();
                    // Length is counted after trimming, so a 16-character number with surrounding
                    // spaces passes, while 15 or 17 characters, or an empty field, stops here with
                    // a toast.
                    if (num.length() != 16 && num.length() != 19) {
                        Toast.makeText(v.getContext(), "请输入16位或19位油卡号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(num)) {
                        App.i().showToast("请输入油卡号");
                    } else {
                        holderName = holderNameEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(holderName)) {
                            App.i().showToast("请输入持卡人姓名");
                        } else {
                            isAdd = true;
                            dismiss();
                        }
                    }
                }
            }
        });
        numEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because num follows every edit, getNum returns the current trimmed text even
                // when the dialog is dismissed without submitting, so callers must check isAdd or
                // isBindOk first.
                num = numEditText.getText().toString().trim();
            }
        });
    }

    /**
     * Reads both fields itself and checks only that they are non-empty, with no length rule in
     * this mode, before sending the bind for the current member from App.i().getUser_2().
     */
    protected void commit() {
        num = numEditText.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            App.i().showToast("请输入油卡号");
        } else {
            holderName = holderNameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(holderName)) {
                App.i().showToast("请输入持卡人名称");
            } else {
                // The button stays disabled while the request is in flight, so repeated taps
                // cannot send duplicate binds; it is re-enabled for every delivered reply, success
                // or not.
                btn.setClickable(false);
                VolleyCenter.getVolley().addGetRequest(
                        new BindOilCard(num, App.i().getUser_2().getMemberId(), holderName),
                        new VolleyListenerImpl<Response>(new Response("imicardbind")) {
                            @Override
                            public void deleveryResponse(Response response) {
                                btn.setClickable(true);
                                // On failure the dialog stays open with the typed values, so the
                                // user can retry.
                                if (response.isSuccess()) {
                                    isBindOk = true;
                                    dismiss();
                                }
                            }
                        });
            }
        }
    }

    public boolean isBindOk() {
        return isBindOk;
    }

    public String getNum() {
        return num;
    }

    public String getHolderName() {
        return holderName;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
