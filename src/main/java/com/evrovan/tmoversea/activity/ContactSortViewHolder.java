package com.evrovan.tmoversea.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.bean.ContactBean;

/**
 * 联系人排序列表项
 */
class ContactSortViewHolder {

    /**
     * The contact shown in this row, kept with its views.
     */
    public ContactBean contact;

    public TextView indexText;
    public ImageView iconImage;

    public TextView nameText;
    public TextView phoneText;
    public TextView labelText;

    public ImageView deleteImage;
    public ImageView dragImage;

    /**
     * The sort screen that owns this row.
     */
    final PhoneContactSortActivity activity;

    ContactSortViewHolder(PhoneContactSortActivity activity) {
        this.activity = activity;
    }

}
