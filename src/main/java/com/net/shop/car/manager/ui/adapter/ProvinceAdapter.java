/*
 * Fills a list with the names of Area objects, one text view per row. Rows are recycled through a
 * holder stored as the view's tag, and the name is set on both new and reused rows.
 */
package com.net.shop.car.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.net.shop.car.manager.R;
import com.net.shop.car.manager.api.model.Area;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter{


    private Context mContext;
    private List<Area> data;


    public ProvinceAdapter(Context context,List<Area> data) {
        this.mContext = context;
        this.data = data;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Area. A caller of getItem gets back
        // the index it passed and must look up data itself.
        return position;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
       // The Area is fetched before the recycling check, so an out-of-range position throws before
       // any view work.
       Area info = data.get(position);
        Holdler holdler = null;
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_province, null);
            holdler = new Holdler();
            holdler.mTvProvinceName = (TextView) contentView.findViewById(R.id.province_name);

            contentView.setTag(holdler);
        } else {
            holdler = (Holdler) contentView.getTag();
        }
        // Runs for both new and reused rows, overwriting any name left from a previous binding.
        holdler.mTvProvinceName.setText(info.getName());
        return contentView;
    }

    class Holdler {
        private TextView mTvProvinceName;

    }

}
