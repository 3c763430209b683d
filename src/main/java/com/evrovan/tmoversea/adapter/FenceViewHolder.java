/*
 * Caches the five child views of a fence row, so FenceListAdapter looks them up once per inflated
 * row.
 */
package com.evrovan.tmoversea.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FenceViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView statusText;
    public ImageView snapshot;
    public Button actionButton;
}
