/*
 * Shows one seller's details in a full-screen dialog that reuses the seller layout. On creation it
 * removes the layout's list view, inflates a detail view whose tag holds a TravelViewHolder,
 * requests the seller's info under the travel service type, and adds the detail view to the
 * container. The holder is filled only when a successful response arrives.
 */
package com.net.shop.car.manager.ui.chezhoubian;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Seller;
import com.net.shop.car.manager.api.model.SellerInfo;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.GetSellersTWO;
import com.net.shop.car.manager.api.volley.response.SellerTWOResponse;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.viewholder.TravelViewHolder;
import com.net.shop.car.manager.ui.viewholder.ViewHolder;
import com.net.shop.car.manager.utils.Constants;

public class ShopingDetailDialog extends FullScreenDialog {

    private Seller seller;
    private FrameLayout container;
    private View detailView;

    public ShopingDetailDialog(Context context, Seller seller) {
        super(context, R.style.Dialog_Fullscreen);
        this.seller = seller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_seller);
        initViews();
    }

    private void initViews() {
        initTitle(findViewById(R.id.seller_title), "代驾公司");
        container = (FrameLayout) findViewById(R.id.seller_container);
        ListView sellerListView = (ListView) findViewById(R.id.seller_list);
        // The list view is dropped so the container holds only the detail view added below.
        container.removeView(sellerListView);

        // The view is inflated once per dialog instance; its tag keeps the holder so the lookup
        // below gets the same object.
        if (detailView == null) {
            detailView = activity.inflater.inflate(R.layout.dajia_cmp_info, container, false);
            detailView.setTag(new TravelViewHolder(activity, detailView));
        }
        ViewHolder holder = (ViewHolder) detailView.getTag();
        // The request is queued before the view is attached; the holder keeps a reference to the
        // view, so a response arriving later still updates what is shown.
        getSellInfo(seller, holder);

        container.addView(detailView);
    }

    private void getSellInfo(final Seller seller, final ViewHolder viewHolder) {
        VolleyCenter.getVolley().addGetRequest(new GetSellersTWO(Constants.ServiceType.travel, seller.getSellerId()), new VolleyListenerImpl<SellerTWOResponse>(new SellerTWOResponse()) {

            @Override
            public void deleveryResponse(SellerTWOResponse response) {
                // On a failed response the detail view keeps its inflated defaults.
                if (response.isSuccess()) {
                    SellerInfo sellerInfo = response.getSellerInfo();
                    viewHolder.setData(seller, sellerInfo);
                }
            }
        });
    }
}
