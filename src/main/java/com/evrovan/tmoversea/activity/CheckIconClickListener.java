/*
 * Click handler for a collection row's check icon. It holds the row's position, icon and bean from
 * bind time and passes them to MyCollectionDatasAdapter.toggleCheck, which flips the selection and
 * refreshes the title bar.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatFavorM1Bean;

class CheckIconClickListener implements View.OnClickListener {
    final MyCollectionDatasAdapter adapter;
    final int position;
    final ImageView icon;
    final ChatFavorM1Bean bean;

    CheckIconClickListener(MyCollectionDatasAdapter adapter,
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
        adapter.toggleCheck(position, icon, bean);
    }
}
