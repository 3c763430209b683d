package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.List;

/**
 * The newest flow items read again (after a screen opened from the flow returned, or an item was
 * handled): they replace the list.
 */
class RefreshCallback implements ResultCallback {
    final FlowMoreFragment fragment;

    RefreshCallback(FlowMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object... results) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.items.clear();
        fragment.items.addAll((List) results[0]);
        fragment.noMore = false;
        fragment.updateEmptyState(false);
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
