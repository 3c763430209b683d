/*
 * Caches a friend row's avatar, name and time views, and holds a reference to its adapter.
 */
package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {
    final FriendListAdapter owner;
    public ImageView avatar;
    public TextView nameView;
    public TextView timeView;

    FriendViewHolder(FriendListAdapter adapter){
        owner = adapter;
    }
}
