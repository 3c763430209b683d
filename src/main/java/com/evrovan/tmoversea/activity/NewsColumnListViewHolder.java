/*
 * Caches the four child views of a news column row so NewsColumnListAdapter can refill a recycled
 * row without looking them up again.
 */
package com.evrovan.tmoversea.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class NewsColumnListViewHolder {
    
    final NewsColumnListAdapter adapter;
    
    ImageView coverView;
    TextView titleView;
    TextView descriptionView;
    TextView statusView;
    
    public NewsColumnListViewHolder(NewsColumnListAdapter adapter) {
        this.adapter = adapter;
    }
    
}
