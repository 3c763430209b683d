/*
 * Click listener bound to one recent-call row. A click passes that row's RecentBean, through the
 * adapter, to the intercept-call fragment's onAddContact.
 */
package com.evrovan.tmoversea.fragment;

import android.view.View;

import com.evrovan.tmoversea.bean.RecentBean;

class RecentItemClickListener implements View.OnClickListener {
    final RecentCallAdapter adapter;
    final RecentBean bean;

    RecentItemClickListener(RecentCallAdapter adapter, RecentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override public void onClick(View v) {
        adapter.fragment.onAddContact(bean);
    }
}
