/*
 * Applies one page of loaded favourites to MyCollectionDatasActivity's list, its local store and
 * its pull-to-load widget. Page 0 replaces the user's stored records and the in-memory list, while
 * later pages only append. Failures are ignored.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.ChatFavorM1Bean;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.database.CollectionDao;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.ArrayList;

class CollectionLoadListener implements ResultCallback {

    final MyCollectionDatasActivity activity;

    CollectionLoadListener(MyCollectionDatasActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(Object... paramVarArgs) {
        // The first argument must be the page of beans, or the cast fails.
        ArrayList<ChatFavorM1Bean> users = (ArrayList<ChatFavorM1Bean>) paramVarArgs[0];
        if (users.size() > 0) {
            if (activity.pageIndex == 0) {
                CollectionDao.getInstance().clearByUser(activity.userPrefs.getUserId());
                activity.favorList.clear();
            }
            for (int i = 0; i < users.size(); i++) {
                // Only first-page items are written to CollectionDao. A blank chat id is first
                // filled with the user id, an underscore and the current epoch milliseconds, so
                // user 42 gets 42_ followed by that number.
                if (activity.pageIndex == 0) {
                    if (AppUtils.isBlank(users.get(i).getChatid())) {
                        users.get(i).setChatid(activity.userPrefs.getUserId() + "_" + System.currentTimeMillis());
                    }
                    CollectionDao.getInstance().insert(users.get(i));
                }
                activity.favorList.add(users.get(i));
            }
            activity.listView.stopLoadMore();
            // A page of fewer than 10 items, or an empty page, means there is no more data, so
            // pull-to-load is turned off. A page of 7 disables it and a page of 10 keeps it on.
            if (users.size() < 10) {
                activity.listView.setPullLoadEnable(false);
            }
        } else {
            activity.listView.setPullLoadEnable(false);
        }
        activity.adapter.setData(activity.favorList);
        activity.adapter.notifyDataSetChanged();
        activity.hideLoading();
    }

    @Override
    public void onFailure(Object... paramVarArgs) {
    }
}
