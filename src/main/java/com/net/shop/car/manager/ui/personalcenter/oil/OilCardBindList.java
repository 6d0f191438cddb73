/*
 * Full-screen dialog listing the member's bound oil cards in a SwipeListView, with bind, charge,
 * transfer-info and delete actions. onCreate builds the adapter before fetching, because the fetch
 * callback replaces oilCards and notifies that adapter. Binding goes through an OilCardBind
 * dialog, and a successful bind triggers a refetch when it is dismissed. Deletion sends a
 * DeleteOilCard request and, on success, dismisses the row in the swipe list; the card is removed
 * from the local list in the swipe listener's onDismiss. The isDoing flag, set while a delete is
 * pending, blocks charge, transfer info and further deletes.
 */
package com.net.shop.car.manager.ui.personalcenter.oil;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.net.shop.car.manager.App;
import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.OilCard;
import com.net.shop.car.manager.api.volley.Response;
import com.net.shop.car.manager.api.volley.VolleyCenter;
import com.net.shop.car.manager.api.volley.VolleyListenerImpl;
import com.net.shop.car.manager.api.volley.request.oil.DeleteOilCard;
import com.net.shop.car.manager.api.volley.request.oil.GetOilCardList;
import com.net.shop.car.manager.api.volley.response.oil.OildCardList;
import com.net.shop.car.manager.ui.FullScreenDialog;
import com.net.shop.car.manager.ui.view.swpelist.BaseSwipeListViewListener;
import com.net.shop.car.manager.ui.view.swpelist.SwipeListView;

import java.util.List;

public class OilCardBindList extends FullScreenDialog {

    private SwipeListView swipeListView;
    private List<OilCard> oilCards;
    private BindCardAdapter cardAdapter;

    /**
     * True from sending a delete request until its reply is delivered.
     */
    private boolean isDoing;

    public OilCardBindList(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oilcard_bindlist);
        initViews();
        getBindCards();
    }

    /**
     * Each successful reply replaces oilCards wholesale with the server list; a failed reply
     * leaves the current list and rows as they were.
     */
    private void getBindCards() {
        VolleyCenter.getVolley().addGetRequest(new GetOilCardList(App.i().getUser_2().getMemberId()),
                new VolleyListenerImpl<OildCardList>(new OildCardList()) {
                    @Override
                    public void deleveryResponse(OildCardList response) {
                        if (response.isSuccess()) {
                            oilCards = response.getOilCards();
                            cardAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initViews() {
        findViewById(R.id.oilcard_infos_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built without a chongzhi value, so the bind dialog performs the server bind
                // itself and reports it through isBindOk.
                final OilCardBind oilCardBind = new OilCardBind(activity);
                oilCardBind.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (oilCardBind.isBindOk()) {
                            getBindCards();
                        }
                    }
                });
                oilCardBind.show();
            }
        });
        swipeListView = (SwipeListView) findViewById(R.id.oilcard_infos_list);
        cardAdapter = new BindCardAdapter();
        swipeListView.setAdapter(cardAdapter);
        swipeListView.setSwipeMode(3);
        swipeListView.setSwipeActionLeft(0);
        // The width is divided as an int before widening to float, so a 1080-pixel screen gives
        // 360 for the left offset and 720 for the right, and a 1081-pixel screen also gives 360.
        float leftSet = activity.getResources().getDisplayMetrics().widthPixels / 3;
        swipeListView.setOffsetLeft(leftSet);
        swipeListView.setOffsetRight(leftSet * 2);
        swipeListView.setAnimationTime(0);
        swipeListView.setSwipeOpenOnLongPress(false);
        swipeListView.setSwipeListViewListener(new MySwipeListViewListener());
    }

    private void gotoCharge(OilCard oilCard) {
        if (!isDoing) {
            OilCardCharge oilCardCharge = new OilCardCharge(activity, oilCard);
            oilCardCharge.show();
        }
    }

    private void gotoTransferInfo(OilCard oilCard) {
        if (!isDoing) {
            OilCardTransferInfo oilCardTransferInfo = new OilCardTransferInfo(activity, oilCard);
            oilCardTransferInfo.show();
        }
    }

    private class MySwipeListViewListener extends BaseSwipeListViewListener {
        @Override
        public void onClickFrontView(int position) {
            super.onClickFrontView(position);
            gotoTransferInfo(oilCards.get(position));
        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            // Positions arrive highest first, so removing in that order keeps the lower indices
            // valid: for [5, 2], removing 5 first leaves index 2 pointing at the same card.
            for (int position : reverseSortedPositions) {
                oilCards.remove(position);
            }
            cardAdapter.notifyDataSetChanged();
        }
    }

    private class BindCardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 until the first successful fetch assigns oilCards, so the list renders
            // empty instead of failing on null.
            return oilCards == null ? 0 : oilCards.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: the holder is created once per inflated view and kept in its tag,
            // and both click listeners are reassigned on every bind so a reused row acts on its
            // current card.
            View view = convertView;
            if (view == null) {
                view = activity.inflater.inflate(R.layout.oilcard_item, parent, false);
                view.setTag(new OilCardHolder(view));
            }
            OilCardHolder oilCardHolder = (OilCardHolder) view.getTag();
            final OilCard oilCard = oilCards.get(position);
            oilCardHolder.oilCardNum.setText(oilCard.getCardNum());
            oilCardHolder.oilCardHolderName.setText(oilCard.getHolderName());
            oilCardHolder.oilCardCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoCharge(oilCard);
                }
            });
            oilCardHolder.oilCardRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete uses the position captured when the row was bound, and isDoing
                    // keeps a second delete from starting while one is in flight.
                    if (!isDoing) {
                        isDoing = true;
                        VolleyCenter.getVolley().addGetRequest(
                                new DeleteOilCard(oilCard.getCardNum(), App.i().getUser_2().getMemberId()),
                                new VolleyListenerImpl<Response>(new Response("imicarddelete")) {
                                    @Override
                                    public void deleveryResponse(Response response) {
                                        // Cleared for any delivered reply, so after a failed
                                        // delete the other actions are available again and the row
                                        // stays.
                                        isDoing = false;
                                        if (response.isSuccess()) {
                                            // oilCards itself is not changed here; the card is
                                            // removed from it in
                                            // MySwipeListViewListener.onDismiss.
                                            swipeListView.closeAnimate(position);
                                            swipeListView.dismiss(position);
                                            App.i().showToast("移除成功");
                                        }
                                    }
                                });
                    }
                }
            });
            return view;
        }
    }

    /**
     * Holds the four row views so getView does not repeat findViewById on recycled rows.
     */
    private class OilCardHolder {
        TextView oilCardNum;
        TextView oilCardHolderName;
        TextView oilCardCharge;
        TextView oilCardRemove;

        public OilCardHolder(View view) {
            oilCardNum = (TextView) view.findViewById(R.id.oilcard_number);
            oilCardHolderName = (TextView) view.findViewById(R.id.oilcard_holdername);
            oilCardCharge = (TextView) view.findViewById(R.id.oilcard_charge);
            oilCardRemove = (TextView) view.findViewById(R.id.oilcard_remove);
        }
    }

}
