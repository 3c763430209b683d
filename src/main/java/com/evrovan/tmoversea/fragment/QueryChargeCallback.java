package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.QueryChargeBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * The server took the query: the service waits a minute for the watch's answer. It did not: the
 * page says so.
 */
final class QueryChargeCallback implements ResultCallback {
    final QueryChargeFragment fragment;
    final QueryChargeBean bean;

    QueryChargeCallback(QueryChargeFragment fragment, QueryChargeBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onSuccess(Object... results) {
        if (fragment.connection.binder != null) {
            fragment.connection.binder.scheduleTimeout(bean, bean.queryType);
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
        if (fragment.isAdded()) {
            fragment.statusText.setText(R.string.charge_query_failed);
        }
    }
}
