/*
 * Handles a tap on an alarm row. If the network is down it shows a short toast and stops;
 * otherwise it asks the adapter's activity to edit the alarm with the bean's index number.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AlarmInfoBean;
import com.evrovan.tmoversea.utils.NetworkUtils;

class AlarmClickListener implements View.OnClickListener {
    final AlarmListAdapter adapter;
    final AlarmInfoBean bean;
    
    AlarmClickListener(AlarmListAdapter adapter, AlarmInfoBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }
    
    @Override
    public void onClick(View v) {
        // The check comes first so no edit screen opens while offline.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(adapter.activity, R.string.common_disconnect_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        
        adapter.activity.startEdit(bean.getIndexNum());
    }
}
