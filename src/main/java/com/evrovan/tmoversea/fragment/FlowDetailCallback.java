package com.evrovan.tmoversea.fragment;

import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.FlowBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * The server took the tapped flow item's detail request (the item is handled there): the flow is
 * read again so the row shows its new state; a failed request says the network is unavailable.
 */
class FlowDetailCallback implements ResultCallback {
    final FlowMoreFragment fragment;
    final FlowBean<?> item;

    FlowDetailCallback(FlowMoreFragment fragment, FlowBean<?> item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onSuccess(Object... results) {
        if (fragment.isAdded()) {
            fragment.refreshItems();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getActivity(), R.string.connectivity_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
