/*
 * Customer-service dialog that offers to call the number shown in its layout or to close. The call
 * button dials whatever text phone_number_tv currently shows.
 */
package com.net.shop.car.manager.ui.head;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.FullScreenDialog;

public class CustomerServicesDialog extends FullScreenDialog {

    private TextView callBtn;
    private TextView cannelBtn;
    private TextView phoneNumberTV;

    public CustomerServicesDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen_two);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_services);
        initViews();
    }

    private void initViews() {
        callBtn = (TextView) findViewById(R.id.customer_services_call_tv);
        cannelBtn = (TextView) findViewById(R.id.customer_services_cannel_tv);
        phoneNumberTV = (TextView) findViewById(R.id.phone_number_tv);

        cannelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialer, which
                // requires the CALL_PHONE permission. For example, displayed text 4001234 gives
                // the URI tel:4001234. The dialog stays open after the call starts.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumberTV.getText().toString()));
                getContext().startActivity(intent);
            }
        });
    }
}
