/*
 * Keeps the avatar image and name text views of one member row, with its adapter, so recycled rows
 * reach them without repeated lookups.
 */
package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MemberListViewHolder
{

    final MemberListAdapter adapter;

    protected TextView nameView;
    protected ImageView avatarView;

    public MemberListViewHolder(MemberListAdapter adapter, ImageView avatarView, TextView nameView)
    {
        this.adapter = adapter;
        this.nameView = nameView;
        this.avatarView = avatarView;
    }
}
