/*
 * Full-screen oil card menu dialog with three entries. The charge image starts
 * ChargeOilCardActivity through activity, the query image opens an OilCardBindList dialog on top
 * of this one, and the back text closes the menu. The views are looked up only after
 * setContentView, so the layout must be inflated first in onCreate.
 */
package com.net.shop.car.manager.ui.personalcenter.oil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.oilcard.ChargeOilCardActivity;

public class DialogOilCard extends FullScreenDialog {

    public DialogOilCard(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oild_card_dialog);

        ImageView charge = (ImageView) findViewById(R.id.oilcard_charge_img);
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from and started through activity rather than the dialog's
                // own context, and this menu is not dismissed, so it is still showing when the
                // user comes back.
                Intent in = new Intent(activity, ChargeOilCardActivity.class);
                activity.startActivity(in);
            }
        });

        ImageView qury = (ImageView) findViewById(R.id.oilcard_qury);
        qury.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list dialog opens over this menu without closing it, so dismissing the list
                // returns to the menu.
                OilCardBindList oilCardBindList = new OilCardBindList(activity);
                oilCardBindList.show();
            }
        });
        TextView back = (TextView) findViewById(R.id.oilcard_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
