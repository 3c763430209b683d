package com.evrovan.tmoversea.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the four child views of one column row; it is stored as the row's tag.
 */
public class NewsColumnViewHolder2 {
    
    final NewsColumnAdapter2 adapter;
    
    ImageView coverView;
    TextView titleView;
    TextView descriptionView;
    TextView statusView;
    
    public NewsColumnViewHolder2(NewsColumnAdapter2 adapter) {
        this.adapter = adapter;
    }
    
}
