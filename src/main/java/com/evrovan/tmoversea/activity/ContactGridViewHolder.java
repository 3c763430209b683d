/*
 * Holds the views of one contact grid item so the adapter can fill them: a left area with the
 * avatar, the name, phone and label texts, a right area with a delete icon, and a bottom strip.
 */
package com.evrovan.tmoversea.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 联系人列表项
 */
class ContactGridViewHolder {

    public RelativeLayout rootLayout;
    public RelativeLayout leftLayout;
    public ImageView avatarImage;

    public TextView nameText;
    public TextView phoneText;
    public TextView labelText;

    public RelativeLayout rightLayout;
    public ImageView deleteImage;

    public LinearLayout bottomLayout;

    final ContactGridAdapter owner;

    ContactGridViewHolder(ContactGridAdapter owner) {
        this.owner = owner;
    }

}
