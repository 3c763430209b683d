/*
 * Loads the next page: increments the activity's pageIndex before calling loadData, so loadData
 * sees the new index.
 */
package com.evrovan.tmoversea.activity;

class LoadMoreTask implements Runnable {

    final RefreshListener parent;

    LoadMoreTask(RefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.pageIndex++;
        parent.activity.loadData();
    }
}
