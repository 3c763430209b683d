/*
 * Caches one ring cell's name label, selection marker and photo view for reuse.
 */
package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RingItemViewHolder {
    public TextView roleNameView;
    public ImageView selectedIndicator;
    public ImageView photoView;
}
