/*
 * Once a load succeeds with no favourites, shows the collection screen's empty view and hides
 * loading, treating a null list like an empty one. When items are present, or on failure, it does
 * nothing.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.dataManager.ResultCallback;

class EmptyCheckListener implements ResultCallback {

    final MyCollectionDatasActivity activity;

    EmptyCheckListener(MyCollectionDatasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... paramVarArgs) {
        if (activity.favorList == null || activity.favorList.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.hideLoading();
        }
    }

    @Override
    public void onFailure(Object... paramVarArgs) {
    }
}
