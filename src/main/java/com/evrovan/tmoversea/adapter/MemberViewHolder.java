/*
 * Caches a member row's container, avatar, name, checkbox and hidden icon views.
 */
package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MemberViewHolder {
    public LinearLayout container;
    public ImageView avatar;
    public TextView nameView;
    public ImageView checkBox;
    public ImageView hiddenIcon;
}
