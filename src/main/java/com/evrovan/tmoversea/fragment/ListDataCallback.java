/*
 * Applies a page of flow items to FlowMoreFragment. Load type 1 is a pull-to-refresh that replaces
 * the items, and any other type is treated as load-more and appends them. Only type 2 checks for
 * the end of the data. The callback updates the list view's refresh or load-more state and the
 * fragment's paging flags, then calls updateEmptyState.
 */
package com.evrovan.tmoversea.fragment;

import android.view.View;

import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.List;

class ListDataCallback implements ResultCallback {
    final int loadType;
    final FlowMoreFragment flowMoreFragment;

    ListDataCallback(FlowMoreFragment flowMoreFragment, int loadType) {
        this.flowMoreFragment = flowMoreFragment;
        this.loadType = loadType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... values) {
        if (!flowMoreFragment.isAdded()) {
            return;
        }
        // values[0] is expected to be the List of new items.
        List itemList = (List) values[0];
        if (loadType == 1) {
            //下拉刷新成功
            flowMoreFragment.listView.finishRefresh();
            // Clearing before the addAll below turns a refresh into a full replacement, and noMore
            // is reset so paging can start again.
            flowMoreFragment.items.clear();
            flowMoreFragment.noMore = false;
            flowMoreFragment.emptyImage.setVisibility(View.GONE);
        } else {
            //加载更多成功
            flowMoreFragment.listView.finishLoadMore();
        }
        flowMoreFragment.items.addAll(itemList);
        if (loadType == 2) {
            // An empty page on load-more marks the end: loading off, noMore on, and the empty
            // image shown. A non-empty page leaves the flags alone.
            if (itemList != null && itemList.size() == 0) {
                //全部加载完成
                flowMoreFragment.loading = false;
                flowMoreFragment.noMore = true;
                flowMoreFragment.emptyImage.setVisibility(View.VISIBLE);
            }
        }

        flowMoreFragment.updateEmptyState(false);
    }

    @Override
    public void onFailure(Object... values) {
        // Other load types fall through both checks on failure, so no list state is changed.
        if (loadType == 1) {
            flowMoreFragment.listView.failRefresh();
        }
        if (loadType == 2) {
            // 加载更多失败
            flowMoreFragment.listView.finishLoadMore();
        }
    }
}
