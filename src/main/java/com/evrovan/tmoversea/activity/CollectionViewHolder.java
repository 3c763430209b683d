/*
 * Holds the views of one collection row. MyCollectionDatasAdapter.getView fills it once per
 * inflated row and stores it as the row's tag, so recycled rows reuse these references instead of
 * looking the views up again.
 */
package com.evrovan.tmoversea.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CollectionViewHolder {
    public TextView titleText;
    public TextView nameText;
    public TextView contentText;
    public TextView timeText;
    public ImageView avatar;
    public ImageView playIcon;
    public ImageView extraIcon;
    public ImageView checkIcon;
    public RelativeLayout clickArea;
    public ProgressBar progressBar;
    final MyCollectionDatasAdapter owner;

    CollectionViewHolder(MyCollectionDatasAdapter owner) {
        this.owner = owner;
    }
}
