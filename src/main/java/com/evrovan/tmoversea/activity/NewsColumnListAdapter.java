/*
 * Backs a list of news columns with the activity's columns list, which the adapter reads on every
 * call rather than holding its own copy. Changes to that list appear only after the adapter is
 * told its data changed. getView reuses recycled rows through a view holder kept in each row's
 * tag. It loads the cover image through the activity's image loader, then fills the title,
 * subscription status and description. The status badge takes its text, colour and background from
 * one of two fixed sets, chosen by isSubscribed.
 */
package com.evrovan.tmoversea.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.NewsColumnBean;

public class NewsColumnListAdapter extends BaseAdapter {
    
    final NewsColumnListActivity activity;
    
    public NewsColumnListAdapter(NewsColumnListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Count, items and ids all come straight from activity.columns, and the id is simply the
        // position.
        return activity.columns.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        NewsColumnBean column = activity.columns.get(position);
        NewsColumnListViewHolder vHolder = null;
        // A new row is inflated and its four child views are looked up once. The holder stored by
        // setTag lets recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_column_list2, null);
            vHolder = new NewsColumnListViewHolder(this);
            vHolder.coverView = (ImageView)convertView.findViewById(R.id.column_cover_view);
            vHolder.titleView = (TextView)convertView.findViewById(R.id.column_title_view);
            vHolder.statusView = (TextView)convertView.findViewById(R.id.column_status_view);
            vHolder.descriptionView = (TextView)convertView.findViewById(R.id.column_description_view);
            convertView.setTag(vHolder);
        } else {
            vHolder = (NewsColumnListViewHolder)convertView.getTag();
        }

        activity.imageLoader.displayImage(column.columnCoverUrl, vHolder.coverView);
        vHolder.titleView.setText(column.columnTitle);

        // Both branches set text, text colour and background, so a recycled row never keeps the
        // other state's styling.
        if (column.isSubscribed) {
            vHolder.statusView.setText(activity.getString(R.string.column_subscribed_status));
            vHolder.statusView.setTextColor(Color.parseColor("#92cd12"));
            vHolder.statusView.setBackgroundResource(R.drawable.subscribed_bg);
        } else {
            vHolder.statusView.setText(activity.getString(R.string.column_unsubscribed_status));
            vHolder.statusView.setTextColor(Color.parseColor("#999999"));
            vHolder.statusView.setBackgroundResource(R.drawable.unsubscribed_bg);
        }

        vHolder.descriptionView.setText(column.columnDescription);
        
        return convertView;
    }
    
}
