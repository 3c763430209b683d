/*
 * Caches the views of one session row, namely circular avatar, name, content preview, time,
 * message count and status icon, together with the owning session adapter.
 */
package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.views.avatar.CircularImageView;

class SessionViewHolder
{
    CircularImageView avatar;
    TextView nameView;
    TextView contentView;
    TextView timeView;
    TextView countView; // 消息数量
    ImageView statusIcon;
    final SessionListAdapter owner;

    SessionViewHolder(SessionListAdapter sessionlistadapter)
    {
        owner = sessionlistadapter;
    }
}
