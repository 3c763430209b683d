package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.NewsContentDataBean.SimilarUrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The similar news under a text news page: one title per row. With showAll false at most
 * MAX_ROWS rows show.
 */
public class SimilarNewsAdapter extends BaseAdapter {
    static final int MAX_ROWS = 5;
    private final Context context;
    private final boolean showAll;
    private final List<SimilarUrlInfo> items = new ArrayList<SimilarUrlInfo>();

    public SimilarNewsAdapter(Context context, boolean showAll) {
        this.context = context;
        this.showAll = showAll;
    }

    public void setData(List<SimilarUrlInfo> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return showAll ? items.size() : Math.min(items.size(), MAX_ROWS);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getGid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_similar_news, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(items.get(position).getTitle());
        return convertView;
    }
}
