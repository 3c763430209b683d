/*
 * Opens the activity's options dialog for the long-pressed alarm, found by the bean's index
 * number. Returning false tells Android the long press was not consumed.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.bean.AlarmInfoBean;

class AlarmLongClickListener implements View.OnLongClickListener {
    final AlarmListAdapter adapter;
    final AlarmInfoBean bean;
    
    AlarmLongClickListener(AlarmListAdapter adapter, AlarmInfoBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }
    
    @Override
    public boolean onLongClick(View v) {
        adapter.activity.showOptionsDialog(bean.getIndexNum());
        return false;
    }
}
