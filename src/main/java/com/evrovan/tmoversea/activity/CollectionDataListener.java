/*
 * Result callback bound to MyCollectionDatasActivity whose success and failure handlers both do
 * nothing, so a request using it has no visible effect.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;

class CollectionDataListener implements ResultCallback {

    final MyCollectionDatasActivity activity;

    CollectionDataListener(MyCollectionDatasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... paramVarArgs) {
    }

    @Override
    public void onFailure(Object... paramVarArgs) {
    }
}
