/*
 * Caches one row's views for NewsListAdapter. getView fills the five container fields once when
 * inflating. bindNewsItem reassigns the text views, imageContainer and shareButton from whichever
 * container it shows, so they point into the container bound last.
 */
package com.evrovan.tmoversea.adapter;

import android.view.View;
import android.widget.TextView;

class NewsViewHolder {

    public TextView titleView;
    public TextView sourceView;
    public TextView timeView;

    public View singleImageContainer;
    public View threeImageContainer;
    public View albumContainer;
    public View videoContainer;
    public View videoPlayerContainer;
    public View imageContainer;
    public View shareButton;

    final NewsListAdapter owner;

    NewsViewHolder(NewsListAdapter owner) {
        this.owner = owner;
    }

}
