package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.MedalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The medal wall: each medal's icon and name; a medal not yet earned is shown faded.
 */
public class GridImageAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<MedalBean> medals = new ArrayList<MedalBean>();

    public GridImageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Shows a copy of the list, so the caller may keep changing its own. */
    public void setData(List<MedalBean> data) {
        medals.clear();
        if (data != null) {
            medals.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return medals.size();
    }

    @Override
    public Object getItem(int position) {
        return medals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.medal_grid_item, parent, false);
        }
        MedalBean medal = medals.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.medal_icon);
        ImageLoader.getInstance().displayImage(medal.icon, icon);
        icon.setAlpha(medal.got == 1 ? 1f : 0.3f);
        ((TextView) convertView.findViewById(R.id.medal_name)).setText(medal.name);
        return convertView;
    }
}
