/*
 * Routes a tap on an alarm row to the activity reached through the adapter. It toggles the alarm
 * named by the bean's index number, which was captured when the listener was built.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.bean.AlarmInfoBean;

class AlarmItemClickListener implements View.OnClickListener {
    final AlarmInfoBean bean;
    final AlarmListAdapter adapter;

    AlarmItemClickListener(AlarmListAdapter adapter,
                           final AlarmInfoBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.toggleAlarm(bean.getIndexNum());
    }
}
