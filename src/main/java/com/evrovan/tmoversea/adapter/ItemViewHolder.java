/*
 * Holds the badge, icon, subtitle, title and root views of one settings row, plus its owning
 * panel, so they are looked up once.
 */
package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder
{
    final SettingsPanel owner;
    public ImageView badge;
    public ImageView icon;
    public TextView subtitle;
    public TextView title;
    public RelativeLayout root;
    
    ItemViewHolder( SettingsPanel settingspanel)
    {
        owner = settingspanel;
    }
}
