package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrovan.tmoversea.bean.PoiTip;

import java.util.List;

/**
 * The suggestions of a place search as the user types: one name per row.
 */
public class PoiAdapter extends ArrayAdapter<PoiTip> {

    public PoiAdapter(Context context, List<PoiTip> tips) {
        super(context, android.R.layout.simple_list_item_1, tips);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).name);
        return row;
    }
}
