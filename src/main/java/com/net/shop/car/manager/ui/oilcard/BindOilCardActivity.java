/*
 * Lets the user enter an oil card number and holder name, then hands them back to the calling
 * screen as an OilCard result. The integer extra read in initData picks the mode: in recharge mode
 * the click handler checks the input locally and returns at once, while in bind mode commit()
 * sends the card to the server first and returns only after a successful reply. Both paths end in
 * setCardResult, which reads the shared num and holderName fields, so those must be filled in
 * before it runs.
 */
package com.net.shop.car.manager.ui.oilcard;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.JxcarRequestUtils;
import com.net.shop.car.manager.api.model.OilCard;
import com.net.shop.car.manager.base.BaseActivity;
import com.net.shop.car.manager.base.NetWorkCallBack;
import com.net.shop.car.manager.base.Response;

public class BindOilCardActivity extends BaseActivity {

    private EditText numEditText;
    private EditText holderNameEditText;
    /**
     * Only 1 selects recharge mode; any other value, including the 0 used when the extra is
     * missing, selects bind mode.
     */
    private int bindType;
    private TextView btn;
    /**
     * Trimmed text last read from the inputs; setCardResult copies these two fields into the
     * result.
     */
    private String num;
    private String holderName;

    @Override
    public int bindView() {
        return R.layout.oilcard_bind;
    }

    @Override
    public void initView() {
        numEditText = (EditText) findViewById(R.id.oilcard_bind_number);
        holderNameEditText = (EditText) findViewById(R.id.oilcard_bind_name);
        btn = (TextView) findViewById(R.id.oilcard_bind_submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge mode makes no network call. The trimmed number must be exactly 16 or 19
                // characters, so a 17-character entry only shows the length toast.
                if (bindType == 1) {
                    num = numEditText.getText().toString().trim();
                    if (num.length() == 16 || num.length() == 19) {
                        if (TextUtils.isEmpty(num)) {
                            App.i().showToast("请输入油卡号");
                        } else {
                            holderName = holderNameEditText.getText().toString().trim();
                            if (TextUtils.isEmpty(holderName)) {
                                App.i().showToast("请输入持卡人姓名");
                            } else {
                                setCardResult();
                            }
                        }
                    } else {
                        Toast.makeText(v.getContext(), "请输入16位或19位油卡号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    commit();
                }
            }
        });
        numEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps num in step with typing, though both click paths read the field again
                // before using it.
                num = numEditText.getText().toString().trim();


            }
        });
    }

    @Override
    public void initData(final Intent intent) {
        super.initData(intent);
        bindType = intent.getIntExtra("bindType", 0);
        if (bindType == 1) {
            setTitle("油卡充值");
            // btn is assigned in initView, so it must already have run here or this line would
            // throw a NullPointerException.
            btn.setText("确认充值");
        } else {
            setTitle("油卡绑定");
            btn.setText("绑\t定");
        }

    }

    /**
     * Bind path: unlike recharge mode, it checks the number only for emptiness, not length.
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
                // The screen stays open until the server replies; since onFail is empty, a failed
                // bind leaves the screen unchanged with no message from this code.
                dispatchNetWork(JxcarRequestUtils.bindOilCard(App.i().getUser_2().getMemberId(), num, holderName), new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Response response) {
                        setCardResult();
                    }

                    @Override
                    public void onFail(int errCode, String errDes) {
                    }
                });
            }
        }
    }

    /**
     * Card number and holder name come from the shared fields, and the oil id is left empty.
     * Result code 20 is what the caller sees with the "oilCard" extra, and finish() then returns
     * to it.
     */
    private void setCardResult() {
        OilCard card = new OilCard();
        card.setCardNum(num);
        card.setHolderName(holderName);
        card.setOilId("");
        Intent intent = new Intent();
        intent.putExtra("oilCard", card);
        setResult(20, intent);
        finish();
    }
}
