/*
 * Shows service type strings two per row, so the list reports half as many rows as there are
 * strings, rounded up. getView fills each row's left and right cells from a pair of neighbouring
 * strings. The row's holder then makes each non-empty cell open CheWuListAcitvity, passing the
 * cell's text as the "type" extra. The holder is kept in the row view's tag so recycled rows skip
 * the view lookups.
 */
package com.net.shop.car.manager.ui.vehicleservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.net.shop.car.manager.R;

import java.util.ArrayList;

/**
 * 车务类型
 */

public class TypeAdapter extends BaseAdapter {

    private ArrayList<String> type;
    private Context context;

    public TypeAdapter(ArrayList<String> type, Context context) {
        this.type = type;
        this.context = context;
    }

    /**
     * @return 车务类型分的行数
     */
    private int line() {
        // A null or empty list gives zero rows, so getView is never asked for one.
        if (type == null || type.size() == 0) return 0;
        // Rounds up so an odd count still gets a row for its last string: 4 strings give 2 rows, 5
        // strings give 5 / 2 + 1 = 3.
        return type.size() % 2 == 0 ? type.size() / 2 : type.size() / 2 + 1;
    }

    @Override
    public int getCount() {
        return line();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        System.out.println(type.size());
        Hold h;
        if (convertView == null) {
            h = new Hold();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_chewu, null);
            h.one = (TextView) convertView.findViewById(R.id.list_one);
            h.two = (TextView) convertView.findViewById(R.id.list_two);
            convertView.setTag(h);
        } else {
            h = (Hold) convertView.getTag();
        }

        // With an odd count the last row has only a left entry: for 5 strings, row 2 reads index 4
        // alone, because index 5 would be past the end.
        if (position == getCount() - 1) {  //在最后一行
            if (type.size() % 2 == 0) {
                h.one.setText(type.get(position * 2));
                h.two.setText(type.get(position * 2 + 1));
            } else {
                h.one.setText(type.get(position * 2));

            }
        } else {    //不在最后一行
            h.one.setText(type.get(position * 2));
            h.two.setText(type.get(position * 2 + 1));
        }
        // Must run after the texts are set, because it only wires cells whose text is not empty.
        h.clik();
        return convertView;
    }

    /**
     * Caches the two cell views of one row, in left then right order.
     */
    class Hold {
        private TextView one;
        private TextView two;

        private void clik() {
            if (!TextUtils.isEmpty(two.getText())) {
                two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(context, CheWuListAcitvity.class);
                        // The text is read when the cell is tapped, not when the listener is made,
                        // so a recycled row opens the type it currently shows.
                        in.putExtra("type", two.getText().toString());
                        context.startActivity(in);
                    }
                });
            }
            if (!TextUtils.isEmpty(one.getText())) {
                one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(context, CheWuListAcitvity.class);
                        in.putExtra("type", one.getText().toString());
                        context.startActivity(in);
                    }
                });
            }
        }
    }
}
