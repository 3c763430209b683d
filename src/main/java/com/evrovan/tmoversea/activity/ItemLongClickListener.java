/*
 * Long-press handler for a collection row. It opens the item menu through
 * MyCollectionDatasActivity.showItemMenu with the row's position, check icon and bean, but only
 * while the adapter is not in edit mode.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatFavorM1Bean;

class ItemLongClickListener implements View.OnLongClickListener {

    final MyCollectionDatasAdapter adapter;
    final int position;
    final ImageView icon;
    final ChatFavorM1Bean bean;

    ItemLongClickListener(MyCollectionDatasAdapter adapter,
                          int position,
                          ImageView icon,
                          ChatFavorM1Bean bean) {
        this.adapter = adapter;
        this.position = position;
        this.icon = icon;
        this.bean = bean;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!adapter.editMode) {
            MyCollectionDatasActivity.showItemMenu(adapter.activity, adapter.context, position, icon, bean);
        }
        // Returning false leaves the long press unconsumed, so Android may also deliver the row's
        // normal click when the finger lifts.
        return false;
    }
}
