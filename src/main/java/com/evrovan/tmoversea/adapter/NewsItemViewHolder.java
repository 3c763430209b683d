/*
 * Plain holder for one news row's text views and image containers, bound to its NewsItemAdapter.
 * The constructor sets only the owner, and every view field stays null until calling code assigns
 * it.
 */
package com.evrovan.tmoversea.adapter;

import android.view.View;
import android.widget.TextView;

class NewsItemViewHolder {

    public TextView titleView;

    public TextView sourceView;

    public TextView timeView;

    public View singleImageContainer;

    public View threeImageContainer;

    public View albumContainer;

    public View videoContainer;

    public View imagesContainer;

    final NewsItemAdapter owner;

    NewsItemViewHolder(NewsItemAdapter owner) {
        this.owner = owner;
    }

}
