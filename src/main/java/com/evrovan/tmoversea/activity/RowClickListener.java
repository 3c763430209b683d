/*
 * Tap handler for a collection row's clickable area. When the activity's checkable flag is set, it
 * toggles the row's selection through toggleCheck; otherwise the tap does nothing here.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatFavorM1Bean;

class RowClickListener implements View.OnClickListener {
    final MyCollectionDatasAdapter adapter;
    final int position;
    final ImageView icon;
    final ChatFavorM1Bean bean;

    RowClickListener(MyCollectionDatasAdapter adapter,
                     int position,
                     ImageView icon,
                     ChatFavorM1Bean bean) {
        this.adapter = adapter;
        this.position = position;
        this.icon = icon;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The check icon's own listener toggles the selection without this gate.
        if (adapter.activity.checkable) {
            adapter.toggleCheck(position, icon, bean);
        }
    }
}
