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
import com.evrovan.tmoversea.bean.StepRankBean;

import java.util.List;

/**
 * A step ranking, best first: each row shows the place (from 1), the avatar, the name and the
 * steps. A null list shows no rows.
 */
public class RankListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<StepRankBean.Order> orders;

    public RankListAdapter(Context context, List<StepRankBean.Order> orders) {
        inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rank_list_item, parent, false);
        }
        StepRankBean.Order order = orders.get(position);
        ((TextView) convertView.findViewById(R.id.rank_place)).setText("" + (position + 1));
        ((TextView) convertView.findViewById(R.id.rank_name)).setText(order.name);
        ((TextView) convertView.findViewById(R.id.rank_step)).setText("" + order.step);
        ImageLoader.getInstance().displayImage(order.avatar,
                (ImageView) convertView.findViewById(R.id.rank_avatar));
        return convertView;
    }
}
