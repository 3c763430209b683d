package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrovan.tmoversea.bean.Poi;

import java.util.List;

/**
 * The places a search or a nearby query found: the name, and under it the address for the search
 * results (kind 4098, the code the place search answers a chosen Poi with). It shows the list it
 * is given, so later pages added to that list show after notifyDataSetChanged.
 */
public class PoiTipAdapter extends ArrayAdapter<Poi> {
    static final int KIND_SEARCH_RESULT = 4098;

    private final int kind;

    public PoiTipAdapter(Context context, List<Poi> pois, int kind) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, pois);
        this.kind = kind;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        Poi poi = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(poi.name);
        TextView address = (TextView) row.findViewById(android.R.id.text2);
        address.setText(poi.address);
        address.setVisibility(kind == KIND_SEARCH_RESULT ? View.VISIBLE : View.GONE);
        return row;
    }
}
